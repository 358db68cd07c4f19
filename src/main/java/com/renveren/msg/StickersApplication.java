/*
 * Keeps the application in static appContext, set in onCreate, for code needing a Context.
 */
package com.renveren.msg;

import android.app.Application;
import android.content.Context;

public class StickersApplication extends Application {
    public static Context appContext;
    @Override
    public void onCreate() {
        super.onCreate();

        appContext = this;
    }


}
