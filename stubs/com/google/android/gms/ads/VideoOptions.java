// Stand-in for the Google Mobile Ads SDK's VideoOptions: no ad network is contacted;
// no video is ever played, so the options carry nothing.
package com.google.android.gms.ads;

public class VideoOptions {

    private VideoOptions() {
    }

    public static class Builder {

        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
