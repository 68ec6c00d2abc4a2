/*
 * Keeps, in a final field, the AdInfo of a loaded layer. LoadCallback.fullScreen creates it,
 * caches it in primaryResults or secondaryResults, and passes it to the listener unless the load
 * was a preload.
 */
package com.lannevel.union.sdk;

import com.lannevel.union.sdk.drawvideo.AdInfo;

/**
 * A loaded full-screen video ad, with the facts of the ad and of the waterfall layer it came from.
 */
public final class UnionFullScreenVideoAd {
    private final AdInfo adInfo;

    public UnionFullScreenVideoAd(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    /** A loaded ad arrives with its facts; a failure arrives as code and message. */
    public interface UnionFullScreenVideoAdListener {
        void onFullScreenVideoAdLoad(UnionFullScreenVideoAd ad);

        void onError(int code, String message);
    }
}
