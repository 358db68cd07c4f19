/*
 * Sends GET and POST requests through HttpURLConnection and returns either the response body or an
 * error string. Both methods read a 200 response as UTF-8 and join its lines with no separator.
 * Any other status, or an I/O failure, returns a message starting with "-", which RequestThread
 * uses to tell errors from bodies. Timeouts default to 15000 ms while their fields stay -1, and
 * headers given to setHeaders apply only to get.
 */
package com.elrivik.pro.photo.wallpagerdate;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

public class HttpHelper {

    /**
     * -1 means unset, and requests then use 15000 ms.
     */
    private int connectTimeout = -1;
    private int readTimeout = -1;
    /**
     * When non-null, these replace the default JSON Content-Type on GET requests; post ignores
     * them.
     */
    private Map<String, String> headers = null;

    public String get(String url, String params) {
        try {
            // params is appended as is, so the caller supplies the "?" and any URL encoding, for
            // example params "?page=2".
            URL server = new URL(url + params);
            HttpURLConnection con = (HttpURLConnection) server
                    .openConnection();

            // A custom map replaces the default entirely, so a map without Content-Type sends no
            // Content-Type at all.
            if(headers == null){
                con.setRequestProperty("Content-Type",
                        "application/json;charset=UTF-8");
            }else{
                Iterator<Map.Entry<String, String>> it = headers.entrySet().iterator();
                while(it.hasNext()){
                    Map.Entry<String, String> header = it.next();
                    con.setRequestProperty(header.getKey(), header.getValue());
                }
            }

            con.setRequestMethod("GET");
            con.setDoInput(true);
            con.setReadTimeout(readTimeout == -1 ? 15000 : readTimeout);
            con.setConnectTimeout(connectTimeout == -1 ? 15000 : connectTimeout);

            // getResponseCode opens the connection, so headers, method and timeouts must already
            // be set at this point.
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inStream = con.getInputStream();
                InputStreamReader isr = new InputStreamReader(inStream, "UTF-8");
                BufferedReader br = new BufferedReader(isr);
                StringBuilder builder = new StringBuilder();
                String line;
                // readLine strips line breaks, so a body "a\nb" comes back as "ab".
                while ((line = br.readLine()) != null) {
                    builder.append(line);
                }
                br.close();
                isr.close();
                inStream.close();
                con.disconnect();
                return builder.toString();
            }else{
                // The leading "-" marks the string as an error, and the status code follows, so a
                // 404 response yields a message ending in 404.
                return "-网络连接错误码" + con.getResponseCode();
            }
        } catch(MalformedURLException e){
            e.printStackTrace();
            return "-未能创建URL对象";

        }catch (IOException e) {
            e.printStackTrace();
            return "-不能HttpURLConnection对象";
        }
    }

    public void setHeaders(Map<String, String> headers){
        this.headers = headers;
    }

    /**
     * Always sends a JSON Content-Type and writes params as the UTF-8 request body.
     */
    public String post(String url, String params) {
        try {
            URL server = new URL(url);
            HttpURLConnection con = (HttpURLConnection) server
                    .openConnection();
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type",
                    "application/json;charset=UTF-8");
            con.setDoInput(true);
            con.setDoOutput(true);

            con.setReadTimeout(readTimeout == -1 ? 15000 : readTimeout);
            con.setConnectTimeout(connectTimeout == -1 ? 15000 : connectTimeout);

            // The body must be written and the stream closed before getResponseCode reads the
            // reply.
            OutputStream os = con.getOutputStream();
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os,
                    "UTF-8"));
            bw.write(params);
            bw.flush();
            bw.close();
            os.close();

            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inStream = con.getInputStream();
                InputStreamReader isr = new InputStreamReader(inStream, "UTF-8");
                BufferedReader br = new BufferedReader(isr);
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    builder.append(line);
                }
                br.close();
                isr.close();
                inStream.close();
                con.disconnect();
                return builder.toString();
            }else{
                // The same "-" error convention as get, so callers handle both methods alike.
                return "-网络连接错误码" + con.getResponseCode();
            }
        } catch(MalformedURLException e){
            e.printStackTrace();
            return "-不能创建URL对象";
        }catch (IOException e) {
            e.printStackTrace();
            return "-不能创建HttpURLConnection对象";
        }
    }
}
