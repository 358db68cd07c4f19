package com.renveren.msg.ads.config;

import android.content.Context;

/** Stored flags of the ad module. */
public class StickersSp {

    /** Whether the user has paid; false unless stored. */
    public static boolean getIsPay(Context context) {
        return context.getSharedPreferences("stickers_sp", Context.MODE_PRIVATE).getBoolean("is_pay", false);
    }
}
