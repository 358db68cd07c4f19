/*
 * Runs one GET or POST through HttpHelper on a background thread and hands the result back through
 * ResponseHandler to a ResultCallback. run posts the response string as message 1. handleMessage
 * sends strings starting with "-" to onError without the dash, and all others to onSuccess.
 */
package com.elrivik.pro.photo.wallpagerdate;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

public class RequestThread extends Thread {
    private Map<String, String> headers = null;

    private HttpHelper client = new HttpHelper();
    private String url = null;
    private String params = null;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs RequestThread, so
     * it must be built on a thread with a Looper, and callbacks run there.
     */
    private ResponseHandler handler = new ResponseHandler();
    private ResultCallback listener = null;
    private int type = 1;    //1:GET  2:POST
    public RequestThread(String url, String params, int type, ResultCallback listener) {
        this.url = url;
        this.type = type;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void run() {
        super.run();
        Message msg = new Message();
        if(this.headers != null){
            client.setHeaders(this.headers);
        }
        msg.what = 1;
        // Only types 1 and 2 set msg.obj, and handleMessage casts it to a String and calls
        // startsWith on it.
        switch (type){
            case 1:
                msg.obj = client.get(url, params);
                break;
            case 2:
                msg.obj = client.post(url, params);
                break;
        }

        handler.sendMessage(msg);
    }

    private class ResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String result = (String) msg.obj;
                    // For example, "-abc" reaches onError as "abc".
                    if (result.startsWith("-")) {
                        listener.onError(result.substring(1));

                    } else {
                        listener.onSuccess(result);
                    }
            }
        }
    }
}
