/*
 * Splash screen that plays a 7-second animation on its layout and, when the animation ends, opens
 * the next screen based on the "from" intent extra, then asks for an ad labelled by that origin.
 * "freeapp" leads to FreeAppActivity with a referrer id extra. "shortcut", "notify", a missing
 * extra and any other value all lead to MainActivity. Each branch finishes this activity before
 * the ad call, so the ad uses the application context.
 */
package com.elrivik.pro.photo.notify;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elrivik.pro.photo.R;
import com.elrivik.pro.photo.wallpagerdate.FreeAppActivity;
import com.renveren.msg.StickersApplication;
import com.renveren.msg.adcache.AdDispatcher;
import com.renveren.msg.adcache.AdEventLabels;
import com.renveren.msg.config.RemoteConfig;

public class SplashActivity extends AppCompatActivity {

    private Animation animation;
    private LinearLayout layout;
    private ImageView logo;
    private boolean navigated;
    /**
     * Holds the launch origin from the "from" extra; it is null when the extra is absent.
     */
    private String from;

    private void navigate() {
        // Putting the constant first in each equals call lets a null origin fall through to the
        // final else branch without a NullPointerException.
        if ("shortcut".equals(this.from)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            AdDispatcher.getInstance().showAd(StickersApplication.appContext, 1, AdEventLabels.fromShortcutLabel);
        }else if("freeapp".equals(this.from)){
            Intent intent=new Intent(this, FreeAppActivity.class);
            // FreeAppActivity receives the referrer id from remote config under the "ztype" key.
            intent.putExtra("ztype", RemoteConfig.getRefererId());
            startActivity(intent);
            finish();
            // Only the freeapp branch reads its ad index from remote config; the other three
            // branches use the fixed index 1.
            AdDispatcher.getInstance().showAd(StickersApplication.appContext, Integer.valueOf(RemoteConfig.getFreeAppAdIndex()), AdEventLabels.fromFreeappLabel);
        }else if("notify".equals(this.from)){
            startActivity(new Intent(this, MainActivity.class));
            finish();
            AdDispatcher.getInstance().showAd(StickersApplication.appContext, 1, AdEventLabels.fromNotifyLabel);
        }else{
            startActivity(new Intent(this, MainActivity.class));
            finish();
            AdDispatcher.getInstance().showAd(StickersApplication.appContext, 1, AdEventLabels.homeLabel);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        this.navigated = false;
        this.from = getIntent().getStringExtra("from");
        this.layout = findViewById(R.id.stick_lin);
        this.logo = findViewById(R.id.splash_logo);
        this.animation = AnimationUtils.loadAnimation(this, R.anim.scale_translate_rotate);
        // This overrides any duration set in the animation resource, so navigation happens about
        // 7000 ms after the animation starts.
        this.animation.setDuration(7000L);
        this.layout.startAnimation(this.animation);
        // onAnimationEnd is the only callback that acts; it hands over to navigate(), and the
        // other two callbacks are left empty.
        this.animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                SplashActivity.this.navigate();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
    }
}
