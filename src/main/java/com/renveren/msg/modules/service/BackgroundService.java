package com.renveren.msg.modules.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Plain started service that keeps the app's process alive; it binds to nothing. */
public class BackgroundService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
