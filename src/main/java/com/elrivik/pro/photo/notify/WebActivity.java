/*
 * Hosts a WebView that loads the URL passed in the "website" extra, uses the "name" extra as the
 * toolbar title, and shows a spinner and a progress bar while pages load. The WebChromeClient
 * drives the loading indicators from progress callbacks. The WebViewClient keeps link navigation
 * inside the WebView, and a key listener makes the back key step through page history before
 * leaving. Leaving through the toolbar or the back key requests an exit ad, and an ad is also
 * placed into the rl_web container on creation. The spinner drawable is started in onStart and
 * stopped in onStop.
 */
package com.elrivik.pro.photo.notify;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.elrivik.pro.photo.R;
import com.elrivik.pro.photo.progress.LoadingSpinner;
import com.elrivik.pro.photo.progress.SpinnerDrawable;
import com.renveren.msg.StickersApplication;
import com.renveren.msg.adcache.AdDispatcher;
import com.renveren.msg.adcache.AdEventLabels;
import com.renveren.msg.config.RemoteConfig;

public class WebActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private ImageView loadingView;
    private ProgressBar progressBar;
    /**
     * Stays true until the first page reaches 100 progress; after that the spinner is not shown
     * again at low progress, so later page loads show only the progress bar.
     */
    boolean loading = true;
    private SpinnerDrawable spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webs);

        String str = getIntent().getStringExtra("name");
        final String websiteurl = getIntent().getStringExtra("website");

        progressBar = findViewById(R.id.progressbar);
        toolbar = findViewById(R.id.toolbar);
        // Because of the string concatenation, a missing "name" extra shows the literal text
        // "null" as the title.
        toolbar.setTitle("" + str);
        setSupportActionBar(toolbar);
        // getSupportActionBar() returns the toolbar set on the line above, so the up arrow it
        // enables belongs to that toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AdDispatcher.getInstance().showAd(StickersApplication.appContext, Integer.valueOf(RemoteConfig.getWebOutAdIndex()), AdEventLabels.webOutLabel);
            }
        });

        Log.v("weburl", "" + websiteurl);

        loadingView = findViewById(R.id.whorl_view);
        // LoadingSpinner holds the animation and the arc drawing; SpinnerDrawable adapts it for
        // the ImageView and passes on its redraw requests.
        spinner = new SpinnerDrawable(new LoadingSpinner(this));
        loadingView.setImageDrawable(spinner);
        final WebView webView = findViewById(R.id.chrome_webView);
        WebSettings settings = webView.getSettings();


        settings.setJavaScriptEnabled(true);                     //enable javascript
        settings.setJavaScriptCanOpenWindowsAutomatically(true); // cann open windows automatiacally using javaScript within WebView.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true); // use wide viewport. Should the webview use a wide viewport.
        settings.setLoadWithOverviewMode(true); //true if the webview should zoom out to fit the page into the view and the zoom controls appear (effective in portrait mode), if setUseWideViewPort(boolean) is true
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        // The two file-URL access settings exist only from API 16, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        //cache
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebClient());

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The bar is reset to 0 and then incremented by progress, so its value ends equal
                // to the latest progress, e.g. 40 becomes 0 and then 40.
                progressBar.setProgress(0);
                FrameLayout progressBarLayout = findViewById(R.id.progressBarLayout);
                progressBarLayout.setVisibility(View.VISIBLE);
                // This is the Activity's window progress, not progressBar; multiplying by 1000
                // maps 0..100 onto that method's 0..10000 range.
                setProgress(progress * 1000);
                progressBar.incrementProgressBy(progress);
                // The spinner appears only during the first load and only while progress is below
                // 50.
                if(progress<50&&loading)
                    loadingView.setVisibility(View.VISIBLE);
                if (progress == 100) {
                    // Calls a page-side JavaScript function named _fully_loaded, then hides both
                    // indicators and ends the first-load state.
                    webView.loadUrl("javascript:_fully_loaded()");
                    progressBarLayout.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    loading = false;
                }
            }
        });
        // A missing or empty URL leaves the WebView blank, while the title, indicators and ad are
        // still set up.
        if (!TextUtils.isEmpty(websiteurl)) {
            webView.loadUrl(websiteurl);
        }
        webView.setWebViewClient(new WebClient());
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so the matching ACTION_UP does not trigger a second
                // step back.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                        AdDispatcher.getInstance().showAd(StickersApplication.appContext, Integer.valueOf(RemoteConfig.getWebOutAdIndex()), AdEventLabels.webOutLabel);
                        finish();

                    }
                }
                return false;
            }
        });

        RelativeLayout ll = this.findViewById(R.id.rl_web);
        AdDispatcher.getInstance().showAd(StickersApplication.appContext, ll, 0, AdEventLabels.webLabel);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The spinner animates only while the activity is visible; onStop cancels it and resets
        // its arc state.
        spinner.start();
    }

    @Override
    protected void onStop() {
        spinner.stop();
        super.onStop();
    }

    private class WebClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link in this same WebView and returns true to mark the navigation as
            // handled, so links do not open in an external browser.
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }
    }
}
