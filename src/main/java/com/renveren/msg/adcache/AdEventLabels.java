/*
 * Holds the string tags used to name ad analytics events, and sends one event through
 * MobclickAgent with a single key/value attribute. InterstitialCache builds its event names from
 * these tags.
 */
package com.renveren.msg.adcache;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class AdEventLabels {

    /**
     * Prefix of the time-based event name that InterstitialCache builds, such as inter_adx_3;
     * aInterAdxLabel is the event name used for every other label.
     */
    public static String interAdxLabel = "inter_adx";
    public static String aInterAdxLabel = "a_inter_adx";
    /**
     * aboutInLabel through fromShortcutLabel are the seven labels that make InterstitialCache use
     * the time-based event name instead of aInterAdxLabel.
     */
    public static String aboutInLabel = "about_in";
    public static String aboutOutLabel= "about_out";
    public static String webInLabel = "web_in";
    public static String webOutLabel = "web_out";
    public static String fromNotifyLabel = "from_notify";
    public static String fromFreeappLabel = "from_freeapp";
    public static String fromShortcutLabel = "from_shortcut";
    public static String homeLabel = "home";
    public static String shopLabel = "shop";
    public static String webLabel = "web";
    public static String mailLabel = "mail";
    public static String exitLabel = "exit";
    public static String aboutLabel = "about";
    public static String boosterLabel = "booster";
    public static String batteryLabel = "battery";
    public static String wifiLabel = "wifi";
    public static String weatherLabel = "weather";
    public static String noLabel = "no";
    public static String wallpaperLabel = "wallpaper";
    public static String wallpaperFirstInLabel = "wallpaper_firstin";
    public static String wallpaperFirstOutLabel = "wallpaper_firstout";
    public static String wallpaperSecondInLabel = "wallpaper_secondin";
    public static String wallpaperSecondOutLabel = "wallpaper_secondout";
    public static String wallpaperThirdInLabel = "wallpaper_thridin";
    public static String wallpaperThirdOutLabel = "wallpaper_thridout";


    public static String wallpaperDetailLabel ="wallpaperdetail";
    public static String RESULT_PAGE = "result_page";


    /**
     * Wraps the pair in a one-entry map, so each call reports exactly one attribute under the
     * event id given as type; callers pass the screen label as key and the action, such as show or
     * click, as value.
     */
    public static void logEvent(Context context, String type, String key, String value){
        HashMap<String, String> mapEvent = new HashMap<String, String>();
        mapEvent.put(key, value);
        MobclickAgent.onEvent(context, type, mapEvent);
    }
}
