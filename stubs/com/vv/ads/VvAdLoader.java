package com.vv.ads;

import com.stubs.AdRequests;

/**
 * Stand-in for the vv network's ad SDK (outside code): loads one ad of a kind for a position id,
 * with the app id the network knows the app by. What it serves comes from the request (see
 * AdRequests).
 */
public class VvAdLoader {

    public interface LoadListener extends AdRequests.Listener {
    }

    public static final int ERROR_TIMEOUT = 402;

    private final String appId;

    public VvAdLoader(String appId) {
        this.appId = appId;
    }

    public void loadRewardVideoAd(String posId, LoadListener listener) {
        AdRequests.load(appId, posId, listener);
    }

    public void loadFullScreenVideoAd(String posId, LoadListener listener) {
        AdRequests.load(appId, posId, listener);
    }

    public void loadSplashAd(String posId, long timeoutMillis, LoadListener listener) {
        AdRequests.loadWithin(timeoutMillis, ERROR_TIMEOUT, appId, posId, listener);
    }
}
