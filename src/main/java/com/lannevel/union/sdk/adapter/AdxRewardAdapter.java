/*
 * Connects a waterfall layer to the adx manager of the adx SDK that AdUnionTool.init started.
 * Reward loads go through LoadCallback. Draw loads build their own AdInfo first; on success they
 * copy the ad's id, title and duration into it and cache a DrawVideoAdImpl under the slot id. A
 * draw failure is only reported.
 */
package com.lannevel.union.sdk.adapter;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.AdxManager;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.drawvideo.DrawVideoAdImpl;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.waterfall.WaterfallCacheStore;

/**
 * Loads adx ads for one waterfall layer each, with the slot's app id, unit id and rpm. The source
 * ("adx" or "ctest") stays the ad's source and is the tag a failed layer hands back to the loader.
 */
public final class AdxRewardAdapter {
    private AdxRewardAdapter() {
    }

    public static void loadAd(UnionAdSlot slot, String source, UnionRewardVideoAd.UnionRewardVideoAdListener listener, com.lannevel.union.sdk.waterfall.AdInfo loader, boolean preload) {
        // The source is passed twice: once as the AdInfo source, and once as the tag that
        // LoadCallback.onError hands to loader.onRewardVideoError.
        AdTool.getAdTool().getAdxManager().loadRewardVideoAd(slot.getAppId(), slot.getUnitId(), slot.getRpm(), LoadCallback.reward(source, slot.getAppId(), slot, listener, loader, source, preload));
    }

    /** Loads one draw ad into the slot's draw cache. */
    public static void loadDrawAd(final UnionAdSlot slot) {
        final AdInfo adInfo = LoadCallback.layerInfo(slot, "adx", slot.getAppId());
        AdTool.getAdTool().getAdxManager().loadDrawVideoAd(slot.getAppId(), slot.getUnitId(), new AdxManager.DrawVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdEventReporter.reportError(adInfo.originInfo, "adx", code, msg);
            }

            @Override
            public void onDrawVideoAdLoad(LiquidDrawVideoAd ad) {
                adInfo.id = ad.getId();
                adInfo.title = ad.getTitle();
                // The duration is scaled by 1000, so 15 is stored as 15000, the same unit
                // TtRewardAdapter stores.
                adInfo.videoDuration = ad.getDuration() * 1000;
                WaterfallCacheStore.cache(WaterfallCacheStore.drawAds, slot.getSlotId(), new DrawVideoAdImpl(ad, adInfo, slot));
            }
        });
    }
}
