package com.qq.e.ads;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.stubs.AdRequests;

/**
 * Stand-in for Tencent's ad SDK (outside code): loads one ad of a kind for a position id, with the
 * app id the network knows the app by. What it serves comes from the request (see AdRequests).
 */
public class GDTAdLoader {

    public interface LoadListener extends AdRequests.Listener {
    }

    public interface NativeADListener {
        void onNoAD(int code, String msg);

        void onADLoaded(String adId, NativeUnifiedADData ad);
    }

    public static final int ERROR_TIMEOUT = 4011;

    private final String appId;

    public GDTAdLoader(String appId) {
        this.appId = appId;
    }

    public void loadRewardVideoAD(String posId, LoadListener listener) {
        AdRequests.load(appId, posId, listener);
    }

    public void loadFullScreenVideoAD(String posId, LoadListener listener) {
        AdRequests.load(appId, posId, listener);
    }

    public void loadSplashAD(String posId, long timeoutMillis, LoadListener listener) {
        AdRequests.loadWithin(timeoutMillis, ERROR_TIMEOUT, appId, posId, listener);
    }

    /** The served ad's facts are not known to the request: a landing video ad of no length. */
    public void loadNativeUnifiedAD(String posId, NativeADListener listener) {
        String adId = AdRequests.serve(appId, posId);
        if (adId == null) {
            listener.onNoAD(AdRequests.ERROR_CODE, AdRequests.ERROR_MESSAGE);
        } else {
            listener.onADLoaded(adId, new NativeUnifiedADData(null, null, null, false, 2, 0));
        }
    }
}
