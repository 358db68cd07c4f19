// Stand-in for the Umeng analytics SDK's common init: a no-op; nothing is initialised
// and no analytics service is contacted.
package com.umeng.a;

import android.content.Context;

public class a_2 {

    public static void a(Context context, int deviceType, String pushSecret) {
    }
}
