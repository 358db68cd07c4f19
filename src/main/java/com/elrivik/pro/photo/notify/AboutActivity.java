/*
 * Shows the about screen, places an ad into a native-ad container when it is created, and opens an
 * external policy page when the policy text is tapped. Leaving the screen, by the back key or by
 * tapping the toolbar, finishes the activity and then asks the shared ad dispatcher for an exit ad
 * whose index comes from remote config.
 */
package com.elrivik.pro.photo.notify;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrivik.pro.photo.R;
import com.renveren.msg.StickersApplication;
import com.renveren.msg.adcache.AdDispatcher;
import com.renveren.msg.adcache.AdEventLabels;
import com.renveren.msg.config.RemoteConfig;

public class AboutActivity extends AppCompatActivity {

    private RelativeLayout toolbar;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after the superclass has begun finishing the activity, so it passes the
        // application context rather than this activity.
        AdDispatcher.getInstance().showAd(StickersApplication.appContext, Integer.valueOf(RemoteConfig.getAboutOutAdIndex()), AdEventLabels.aboutOutLabel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        this.toolbar=findViewById(R.id.toolbar);
        // Tapping anywhere on the toolbar acts as a close control, with the same exit ad as
        // onBackPressed.
        this.toolbar.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                AboutActivity.this.finish();
                AdDispatcher.getInstance().showAd(StickersApplication.appContext, Integer.valueOf(RemoteConfig.getAboutOutAdIndex()), AdEventLabels.aboutOutLabel);
            }
        });
        RelativeLayout  ll = this.findViewById(R.id.rl_about_adx_native);
        TextView policy = this.findViewById(R.id.about_policy);
        // The activity itself is the context here, unlike the exit ads, because this ad goes into
        // this screen's own layout, at slot index 0.
        AdDispatcher.getInstance().showAd(AboutActivity.this, ll, 0, AdEventLabels.aboutLabel);
        policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW gives the URL to whatever installed app handles web links, so the
                // page opens outside this activity.
                Intent webAction = new Intent(Intent.ACTION_VIEW);
                webAction.setData(Uri.parse("https://policy-pages.example/"));
                startActivity(webAction);
            }
        });

    }
}
