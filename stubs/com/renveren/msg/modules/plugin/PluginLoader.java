// Stand-in for the plug-in framework, which is not rebuilt: init() only logs that
// there are no plug-ins.
package com.renveren.msg.modules.plugin;

import android.content.Context;
import android.util.Log;

public class PluginLoader {

    public static void init(Context context) {
        Log.d("PluginLoader", "no plug-ins");
    }
}
