/*
 * Turns each ad event into one AdTracker.track call with an event name and a string map. The ad
 * events share facts(), which makes a new insertion-ordered map per call, so a caller can add keys
 * of its own, as reportVideoPause does, without reaching another event's fields; reportError
 * builds its map from its arguments alone.
 */
package com.lannevel.union.sdk.report;

import com.lannevel.adx.sdk.tracker.AdTracker;
import com.lannevel.union.sdk.drawvideo.AdInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reports an ad's events to the adx SDK's tracker, each with the ad's facts (id, source, cpm,
 * waterfall sort). A null AdInfo reports the event without them.
 */
public final class AdEventReporter {
    private AdEventReporter() {
    }

    public static void reportClick(AdInfo adInfo) {
        AdTracker.track("click", facts(adInfo));
    }

    public static void reportExpose(AdInfo adInfo) {
        AdTracker.track("expose", facts(adInfo));
    }

    public static void reportShow(AdInfo adInfo) {
        AdTracker.track("show", facts(adInfo));
    }

    public static void reportVideoComplete(AdInfo adInfo) {
        AdTracker.track("video_complete", facts(adInfo));
    }

    public static void reportVideoPause(AdInfo adInfo, long playedMillis) {
        Map<String, String> fields = facts(adInfo);
        // The played time is appended after the shared facts as decimal text, e.g. 12000 becomes
        // "12000" under played_ms; TestSdk.longestPausePlayed reads it back from the tracker's
        // log.
        fields.put("played_ms", String.valueOf(playedMillis));
        AdTracker.track("video_pause", fields);
    }

    public static void reportDownloadStart(AdInfo adInfo) {
        AdTracker.track("download_start", facts(adInfo));
    }

    public static void reportDownloadFinish(AdInfo adInfo) {
        AdTracker.track("download_finish", facts(adInfo));
    }

    public static void reportInstall(AdInfo adInfo) {
        AdTracker.track("install", facts(adInfo));
    }

    public static void reportError(String originInfo, String source, int code, String message) {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("origin", originInfo);
        fields.put("source", source);
        fields.put("code", String.valueOf(code));
        fields.put("message", message);
        AdTracker.track("error", fields);
    }

    private static Map<String, String> facts(AdInfo adInfo) {
        Map<String, String> fields = new LinkedHashMap<>();
        // A null AdInfo gives an empty map; a null field of a present AdInfo is still put, since
        // LinkedHashMap takes null values.
        if (adInfo != null) {
            fields.put("id", adInfo.id);
            fields.put("source", adInfo.source);
            fields.put("cpm", adInfo.cpm);
            fields.put("wf_sort", adInfo.wfSort);
        }
        return fields;
    }
}
