package com.hw.ads;

import com.stubs.AdRequests;

/**
 * Stand-in for the hw network's ad SDK (outside code): loads one reward ad for a position id, with
 * the app id the network knows the app by. What it serves comes from the request (see AdRequests).
 */
public class HwAdLoader {

    public interface LoadListener extends AdRequests.Listener {
    }

    private final String appId;

    public HwAdLoader(String appId) {
        this.appId = appId;
    }

    public void loadRewardVideoAd(String posId, LoadListener listener) {
        AdRequests.load(appId, posId, listener);
    }
}
