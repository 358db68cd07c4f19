/*
 * Shows a native ad from index 0 of the native order in rl_exit_native, then waits for one of two
 * buttons.
 */
package com.renveren.msg.exit;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.renveren.msg.R;
import com.renveren.msg.adcache.AdDispatcher;
import com.renveren.msg.adcache.AdEventLabels;

/**
 * Asks before leaving. Exit answers 100, which closes the screen that started this one; cancel
 * only closes this screen.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        // Passing this activity lets the dispatcher hand it to the native cache as an Activity;
        // under the default order, index 0 is NativeAdCache.
        AdDispatcher.getInstance().showAd(this, findViewById(R.id.rl_exit_native), 0, AdEventLabels.exitLabel);
        findViewById(R.id.exit_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a caller that started this screen for a result receives 100; cancel leaves
                // the default canceled result.
                setResult(100);
                finish();
            }
        });
        findViewById(R.id.exit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
