// Stand-in for the Google Mobile Ads SDK's VideoController: no ad network is contacted;
// no video is ever played, so the callbacks are never called.
package com.google.android.gms.ads;

public class VideoController {

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {

        public void onVideoEnd() {
        }
    }
}
