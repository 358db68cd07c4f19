/*
 * Receives a response body, or an error message with its leading "-" removed.
 */
package com.elrivik.pro.photo.wallpagerdate;

public interface ResultCallback {
    void onSuccess(String result);
    void onError(String errorCode);
}
