package com.lannevel.adx.sdk.tracker;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;

import java.util.Map;

/**
 * Stand-in for the adx SDK's event tracker (outside code): it sends nothing anywhere, it writes
 * each event it gets, with its fields, to the log under TAG.
 */
public final class AdTracker {
    public static final String TAG = "UAD_TRACK";

    private AdTracker() {
    }

    public static void track(String event, Map<String, String> fields) {
        BLogger.d(TAG, event + " " + fields);
    }
}
