/*
 * LoadCallback.reward wraps a loaded layer's AdInfo in this class. The same instance goes into the
 * slot's reward cache, to the waterfall loader, and to the listener unless the load was a preload.
 */
package com.lannevel.union.sdk;

import com.lannevel.union.sdk.drawvideo.AdInfo;

/**
 * A loaded reward-video ad, with the facts of the ad and of the waterfall layer it came from.
 */
public final class UnionRewardVideoAd {
    private final AdInfo adInfo;

    public UnionRewardVideoAd(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    /** A loaded ad arrives with its facts; a failure arrives as code and message. */
    public interface UnionRewardVideoAdListener {
        void onRewardVideoAdLoad(UnionRewardVideoAd ad);

        void onError(int code, String message);
    }
}
