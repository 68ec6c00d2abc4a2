/*
 * Creates a TTAdNative per request from AdUnionTool's context and tt app id. It routes reward,
 * full-screen and splash answers through LoadCallback, with that tt app id in originInfo. Draw
 * loads fill their own AdInfo with the ad's id, title, interaction type and duration, then cache a
 * DrawVideoAdImpl under the slot id. Install tracking keeps a map from package name to AdInfo and
 * one package-added receiver; prepareInstall fills the map and the receiver drains it, both under
 * the class lock.
 */
package com.lannevel.union.sdk.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.drawvideo.DrawVideoAdImpl;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.waterfall.WaterfallCacheStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads tt ads for one waterfall layer each. The tt SDK knows the app by the tt app id it was
 * given at init, whatever app id the slot carries (the full-screen and splash loaders set none
 * for tt). Also tracks the install of apps that tt download ads fetched.
 */
public final class TtRewardAdapter {
    /**
     * Keyed by package name. A later prepareInstall for the same package replaces the earlier ad,
     * and an entry stays until that package is added.
     */
    private static final Map<String, AdInfo> pendingInstalls = new HashMap<>();
    /**
     * The context the receiver was last registered on. It is compared by identity, so the receiver
     * is registered once per context.
     */
    private static Context installContext;
    private static final BroadcastReceiver installReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AdInfo installed;
            synchronized (TtRewardAdapter.class) {
                // remove both finds and clears the entry, so a second broadcast for the same
                // package reports nothing, and an intent with no data is ignored. For data
                // "package:com.example.game", the key is "com.example.game".
                installed = intent.getData() == null ? null : pendingInstalls.remove(intent.getData().getSchemeSpecificPart());
            }
            if (installed != null) {
                // The report runs outside the lock, so prepareInstall is not blocked while it
                // runs.
                AdEventReporter.reportInstall(installed);
            }
        }
    };

    private TtRewardAdapter() {
    }

    private static TTAdNative adNative() {
        // If init has not run yet, both the context and the app id passed here are null.
        return new TTAdNative(AdUnionTool.getAdTool().getContext(), AdUnionTool.getAdTool().getAppId("tt"));
    }

    public static void loadAd(UnionAdSlot slot, UnionRewardVideoAd.UnionRewardVideoAdListener listener, com.lannevel.union.sdk.waterfall.AdInfo loader, String requestTag, boolean preload) {
        adNative().loadRewardVideoAd(slot.getUnitId(), LoadCallback.reward("tt", AdUnionTool.getAdTool().getAppId("tt"), slot, listener, loader, requestTag, preload));
    }

    public static void loadFullScreenVideoAd(UnionAdSlot slot, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener, com.lannevel.union.sdk.waterfall.AdInfo loader, String requestTag, boolean preload) {
        adNative().loadFullScreenVideoAd(slot.getUnitId(), LoadCallback.fullScreen("tt", AdUnionTool.getAdTool().getAppId("tt"), slot, listener, loader, requestTag, preload));
    }

    public static void loadSplashAd(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, com.lannevel.union.sdk.waterfall.AdInfo loader, String requestTag, long timeout, boolean preload) {
        // The splash timeout is narrowed to int for the tt call.
        adNative().loadSplashAd(slot.getUnitId(), LoadCallback.splash("tt", AdUnionTool.getAdTool().getAppId("tt"), slot, listener), (int) timeout);
    }

    /** Loads one self-render draw ad into the slot's draw cache. */
    public static void loadDrawAd(final UnionAdSlot slot) {
        final AdInfo adInfo = LoadCallback.layerInfo(slot, "tt", AdUnionTool.getAdTool().getAppId("tt"));
        adNative().loadDrawFeedAd(slot.getUnitId(), new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int code, String message) {
                AdEventReporter.reportError(adInfo.originInfo, "tt", code, message);
            }

            @Override
            public void onDrawFeedAdLoad(String adId, TTDrawFeedAd ad) {
                adInfo.id = adId;
                adInfo.title = ad.getTitle();
                adInfo.proType = ad.getInteractionType();
                // Scaled by 1000, so a 15 from the ad is stored as 15000, the unit the example app
                // also uses.
                adInfo.videoDuration = ad.getVideoDuration() * 1000;
                WaterfallCacheStore.cache(WaterfallCacheStore.drawAds, slot.getSlotId(), new DrawVideoAdImpl(ad, adInfo, slot));
            }
        });
    }

    /**
     * Remembers the package that a download ad fetched; when the system says that package was
     * added, the install is reported for that ad, once.
     */
    public static synchronized void prepareInstall(String packageName, AdInfo adInfo) {
        pendingInstalls.put(packageName, adInfo);
        // Registered once on the SDK's context.
        Context context = AdUnionTool.getAdTool().getContext();
        // The first call registers the receiver. Later calls with the same context only add to the
        // map.
        if (installContext != context) {
            installContext = context;
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addDataScheme("package");
            context.registerReceiver(installReceiver, filter);
        }
    }
}
