/*
 * LoadCallback.splash wraps the loaded layer's AdInfo in this class and hands it straight to the
 * listener. Unlike the other two ad types, it is never cached or given to a waterfall loader.
 */
package com.lannevel.union.sdk;

import com.lannevel.union.sdk.drawvideo.AdInfo;

/**
 * A loaded splash ad, with the facts of the ad and of the waterfall layer it came from.
 */
public final class UnionSplashAd {
    private final AdInfo adInfo;

    public UnionSplashAd(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    /** A loaded ad arrives with its facts; a failure arrives as code and message. */
    public interface UnionSplashAdListener {
        void onSplashAdLoad(UnionSplashAd ad);

        void onError(int code, String message);
    }
}
