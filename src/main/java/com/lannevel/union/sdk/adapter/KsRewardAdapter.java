/*
 * Maps ks answers onto the SDK's types, with a new KsLoadManager per request. Reward and
 * full-screen loads go through LoadCallback, which caches the ad and tells the waterfall loader
 * and, unless preloading, the listener. Draw loads set only the ad id on their AdInfo before
 * caching a DrawVideoAdImpl with the slot's scene under the slot id. A draw failure is reported
 * but is passed to no loader or listener.
 */
package com.lannevel.union.sdk.adapter;

import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.drawvideo.DrawVideoAdImpl;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.waterfall.WaterfallCacheStore;

/** Loads ks ads for one waterfall layer each, with the slot's app id and unit id. */
public final class KsRewardAdapter {
    private KsRewardAdapter() {
    }

    public static void loadAd(UnionAdSlot slot, UnionRewardVideoAd.UnionRewardVideoAdListener listener, com.lannevel.union.sdk.waterfall.AdInfo loader, String requestTag, boolean preload) {
        new KsLoadManager(slot.getAppId()).loadRewardVideoAd(slot.getUnitId(), LoadCallback.reward("ks", slot.getAppId(), slot, listener, loader, requestTag, preload));
    }

    public static void loadFullScreenVideoAd(UnionAdSlot slot, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener, com.lannevel.union.sdk.waterfall.AdInfo loader, String requestTag, boolean preload) {
        // A ks full-screen ad is cached in secondaryResults, because LoadCallback.fullScreen
        // reserves primaryResults for tt and gdt.
        new KsLoadManager(slot.getAppId()).loadFullScreenVideoAd(slot.getUnitId(), LoadCallback.fullScreen("ks", slot.getAppId(), slot, listener, loader, requestTag, preload));
    }

    /** Loads one draw ad into the slot's draw cache. */
    public static void loadDrawAd(final UnionAdSlot slot) {
        // The AdInfo is built before the request, so it keeps the slot's layer values as they were
        // when the load began.
        final AdInfo adInfo = LoadCallback.layerInfo(slot, "ks", slot.getAppId());
        new KsLoadManager(slot.getAppId()).loadDrawAd(slot.getUnitId(), new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdEventReporter.reportError(adInfo.originInfo, "ks", code, msg);
            }

            @Override
            public void onDrawAdLoad(String adId, KsDrawAd ad) {
                adInfo.id = adId;
                WaterfallCacheStore.cache(WaterfallCacheStore.drawAds, slot.getSlotId(), new DrawVideoAdImpl(ad, adInfo, slot.getScene(), slot));
            }
        });
    }
}
