package com.bytedance.sdk.openadsdk;

import android.content.Context;

import com.stubs.AdRequests;

/**
 * Stand-in for ByteDance's ad SDK (outside code): loads one ad of a kind for a code id, with the
 * app id the network knows the app by. What it serves comes from the request (see AdRequests).
 */
public class TTAdNative {

    public interface LoadListener extends AdRequests.Listener {
    }

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(String adId, TTDrawFeedAd ad);
    }

    public static final int ERROR_TIMEOUT = 40001;

    private final Context context;
    private final String appId;

    public TTAdNative(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public void loadRewardVideoAd(String codeId, LoadListener listener) {
        AdRequests.load(appId, codeId, listener);
    }

    public void loadFullScreenVideoAd(String codeId, LoadListener listener) {
        AdRequests.load(appId, codeId, listener);
    }

    public void loadSplashAd(String codeId, LoadListener listener, int timeout) {
        AdRequests.loadWithin(timeout, ERROR_TIMEOUT, appId, codeId, listener);
    }

    public void loadDrawFeedAd(String codeId, DrawFeedAdListener listener) {
        String adId = AdRequests.serve(appId, codeId);
        if (adId == null) {
            listener.onError(AdRequests.ERROR_CODE, AdRequests.ERROR_MESSAGE);
        } else {
            listener.onDrawFeedAdLoad(adId, new TTDrawFeedAd(context, null, null, null, null, null, 0, 0));
        }
    }
}
