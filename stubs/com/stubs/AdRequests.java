package com.stubs;

/**
 * Stand-in for the ad networks' servers (outside services, not rebuilt): what a network's loader
 * answers for one request. It refuses a request without an app id or a unit id, and otherwise
 * serves an ad whose id is made from the unit id and a running number.
 */
public final class AdRequests {

    /** How a network's loader answers: each network's load listener is one of these. */
    public interface Listener {
        void onError(int code, String message);

        void onAdLoad(String adId);
    }

    public static final int ERROR_CODE = 40000;
    public static final String ERROR_MESSAGE = "app id or unit id is empty";
    private static int served;

    private AdRequests() {
    }

    /** The id of the ad served for this request, or null when the request is refused. */
    public static synchronized String serve(String appId, String unitId) {
        if (appId == null || appId.isEmpty() || unitId == null || unitId.isEmpty()) {
            return null;
        }
        return unitId + "-" + (++served);
    }

    public static void load(String appId, String unitId, Listener listener) {
        String adId = serve(appId, unitId);
        if (adId == null) {
            listener.onError(ERROR_CODE, ERROR_MESSAGE);
        } else {
            listener.onAdLoad(adId);
        }
    }

    /** A splash request waits at most its timeout; served at once, it fails only with no time at all. */
    public static void loadWithin(long timeoutMillis, int timeoutCode, String appId, String unitId, Listener listener) {
        if (timeoutMillis <= 0) {
            listener.onError(timeoutCode, "splash load timed out");
            return;
        }
        load(appId, unitId, listener);
    }
}
