// Stand-in for the ad module's analytics wrapper: hands each event on to Umeng's MobclickAgent.
package com.renveren.msg.sdk.config;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class EventLogger {

    public static void logEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }
}
