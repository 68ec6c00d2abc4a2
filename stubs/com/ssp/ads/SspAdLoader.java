package com.ssp.ads;

import com.stubs.AdRequests;

/**
 * Stand-in for the ssp network's ad SDK (outside code): loads one ad of a kind for a position id,
 * with the app id the network knows the app by. What it serves comes from the request (see
 * AdRequests).
 */
public class SspAdLoader {

    public interface LoadListener extends AdRequests.Listener {
    }

    private final String appId;

    public SspAdLoader(String appId) {
        this.appId = appId;
    }

    public void loadRewardVideoAd(String posId, LoadListener listener) {
        AdRequests.load(appId, posId, listener);
    }

    public void loadFullScreenVideoAd(String posId, LoadListener listener) {
        AdRequests.load(appId, posId, listener);
    }
}
