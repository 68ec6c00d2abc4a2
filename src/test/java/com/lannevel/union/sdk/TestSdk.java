/*
 * Test helpers: init starts the SDK on the Robolectric application with an app id per network,
 * app-<name>, and the given slots, then empties every static map of WaterfallCacheStore so one
 * test's queues, counts and ads don't leak into the next. The rest builds a resumed activity,
 * moves time in frame steps, reads reported pause times from the tracker's log and makes AdInfo,
 * slot and layer values with fixed facts.
 */
package com.lannevel.union.sdk;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.AdTracker;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.waterfall.WaterfallCacheStore;

import android.app.Activity;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/** Starts the SDK as an app does, and makes the facts the tests use. */
public final class TestSdk {
    private TestSdk() {
    }

    public static void init(AdSetting.Data.As... slots) {
        Map<String, String> appIds = new HashMap<>();
        for (String source : new String[]{"tt", "gdt", "ks", "ssp", "vv", "op", "hw", "adx", "pdd"}) {
            appIds.put(source, "app-" + source);
        }
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication(), appIds, new AdSetting(new AdSetting.Data(slots)));
        // Clearing follows init, so anything init put into these maps is dropped as well.
        for (Map<?, ?> map : new Map<?, ?>[]{WaterfallCacheStore.retryWaterfalls, WaterfallCacheStore.biddingWaterfalls,
                WaterfallCacheStore.highWaterfalls, WaterfallCacheStore.otherAdWaterfalls, WaterfallCacheStore.serialWaterfalls,
                WaterfallCacheStore.retryQueues, WaterfallCacheStore.biddingQueues, WaterfallCacheStore.serialQueues,
                WaterfallCacheStore.successCounts, WaterfallCacheStore.cachedAds, WaterfallCacheStore.otherCachedAds,
                WaterfallCacheStore.primaryResults, WaterfallCacheStore.secondaryResults, WaterfallCacheStore.drawAds}) {
            map.clear();
        }
    }

    /**
     * A resumed activity whose window is on screen. Frames are drawn only as time passes, so
     * animations run at their own pace.
     */
    public static ActivityController<Activity> resumedActivity() {
        // Pausing comes before the activity is built, so its first frames already wait for idle;
        // idle(16) then gives the window its first frame.
        ShadowChoreographer.setPaused(true);
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        idle(16);
        return activity;
    }

    /** Lets time pass a frame at a time, as on a device. */
    public static void idle(long millis) {
        // Steps of at most 16 ms: idle(40) advances 16, 16 and 8; idle(0) advances nothing.
        for (long passed = 0; passed < millis; passed += 16) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, millis - passed)));
        }
    }

    /** The longest played time that a video pause reported to the tracker, in ms. */
    public static long longestPausePlayed() {
        long longest = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AdTracker.TAG)) {
            // Only messages beginning with the event name and a space count; with none, the result
            // is 0.
            if (item.msg.startsWith("video_pause ")) {
                // The regex keeps the digits after played_ms=, e.g. played_ms=3200 gives 3200; a
                // matching message without that key is left whole and parseLong throws.
                longest = Math.max(longest, Long.parseLong(item.msg.replaceAll(".*played_ms=(\\d+).*", "$1")));
            }
        }
        return longest;
    }

    /**
     * The duration is stored in ms as given, and originInfo uses the same app-<source> app id that
     * init registers.
     */
    public static AdInfo adInfo(String source, double videoDurationMillis) {
        AdInfo info = new AdInfo();
        info.id = source + "-ad";
        info.title = "夏日清凉";
        info.cpm = "35";
        info.wfSort = "2";
        info.source = source;
        info.videoDuration = videoDurationMillis;
        info.originInfo = "app-" + source + "/unit";
        info.packageName = "com.example.game";
        info.appName = "清凉小游戏";
        return info;
    }

    public static UnionAdSlot slot(String slotId, int scene) {
        UnionAdSlot slot = new UnionAdSlot();
        slot.setSlotId(slotId);
        slot.setScene(scene);
        slot.setReq_count(1);
        return slot;
    }

    public static AdSetting.Data.As.Wf.So layer(String source, String unitId, int pos) {
        // The unit id also forms pl-<unitId>, and the position forms "1" followed by it, e.g. 2
        // gives "12".
        return new AdSetting.Data.As.Wf.So(source, unitId, "pl-" + unitId, pos, 600000, "1" + pos, "0");
    }

    public static void queue(Map<String, Vector<AdSetting.Data.As.Wf.So>> queues, String slotId, AdSetting.Data.As.Wf.So... layers) {
        Vector<AdSetting.Data.As.Wf.So> vector = new Vector<>();
        for (AdSetting.Data.As.Wf.So layer : layers) {
            vector.add(layer);
        }
        // put replaces the slot's queue, so the store holds exactly these layers, the first to be
        // taken first.
        queues.put(slotId, vector);
    }
}
