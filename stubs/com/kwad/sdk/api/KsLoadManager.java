package com.kwad.sdk.api;

import com.stubs.AdRequests;

/**
 * Stand-in for Kuaishou's ad SDK (outside code): loads one ad of a kind for a position id, with
 * the app id the network knows the app by. What it serves comes from the request (see AdRequests).
 */
public class KsLoadManager {

    public interface LoadListener extends AdRequests.Listener {
    }

    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(String adId, KsDrawAd ad);
    }

    private final String appId;

    public KsLoadManager(String appId) {
        this.appId = appId;
    }

    public void loadRewardVideoAd(String posId, LoadListener listener) {
        AdRequests.load(appId, posId, listener);
    }

    public void loadFullScreenVideoAd(String posId, LoadListener listener) {
        AdRequests.load(appId, posId, listener);
    }

    /** The served draw ad's video length is not known to the request: it plays as one of none. */
    public void loadDrawAd(String posId, DrawAdListener listener) {
        String adId = AdRequests.serve(appId, posId);
        if (adId == null) {
            listener.onError(AdRequests.ERROR_CODE, AdRequests.ERROR_MESSAGE);
        } else {
            listener.onDrawAdLoad(adId, new KsDrawAd(0));
        }
    }
}
