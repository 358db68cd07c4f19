package com.renveren.msg.host;

import android.support.v7.app.AppCompatActivity;

/** Screen that hosts a result-page ad; NativeAdCache closes it for ResultActivity. */
public class HostActivity extends AppCompatActivity {
}
