/*
 * Runs process-wide startup. After the parent application's setup it fetches remote config and the
 * local city, starts a background service, and initialises the analytics, plugin and Facebook
 * SDKs. It then records the first launch time once and logs an "application" event.
 * StickersApplication.appContext is read only after super.onCreate() has run.
 */
package com.elrivik.pro.photo.notify;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.renveren.msg.StickersApplication;
import com.renveren.msg.modules.plugin.PluginLoader;
import com.renveren.msg.modules.service.BackgroundService;
import com.renveren.msg.config.DefaultValues;
import com.renveren.msg.sdk.config.EventLogger;
import com.renveren.msg.config.RemoteConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class PhotoApplication  extends StickersApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        RemoteConfig.fetchRemoteConfig(this);
        RemoteConfig.fetchLocalCity(StickersApplication.appContext);
        startService(new Intent( this, BackgroundService.class));

        MobclickAgent.setScenarioType(PhotoApplication.this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        UMConfigure.init(PhotoApplication.this, UMConfigure.DEVICE_TYPE_PHONE, null);

        PluginLoader.init(getApplicationContext());

        FacebookSdk.sdkInitialize(this, DefaultValues.facebookSdkValue);
        AppEventsLogger.activateApp(this);
        // The "first_time" key is written only when it is missing, so it keeps the timestamp of
        // the very first launch across later starts.
        SharedPreferences prefs = this.getSharedPreferences("first_start", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains("first_time")) {
            editor.putLong("first_time", System.currentTimeMillis());
        }
        // apply() writes in the background; when the key already exists the editor holds no
        // changes and the call has no effect.
        editor.apply();
        EventLogger.logEvent(PhotoApplication.this, "application");
    }

}
