/*
 * Builds a new GDTAdLoader with the slot's app id for every request and maps gdt's answers onto
 * the SDK's types. Reward and full-screen loads go through LoadCallback and report back to the
 * waterfall loader, while splash loads answer only the app. Native draw loads fill an AdInfo with
 * the ad's id, title and icon, then cache a DrawVideoAdImpl built with the slot's scene under the
 * slot id. A no-ad answer is reported as an error and nothing more.
 */
package com.lannevel.union.sdk.adapter;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.drawvideo.DrawVideoAdImpl;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.waterfall.WaterfallCacheStore;
import com.qq.e.ads.GDTAdLoader;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/** Loads gdt ads for one waterfall layer each, with the slot's app id and unit id. */
public final class GdtRewardAdapter {
    private GdtRewardAdapter() {
    }

    public static void loadAd(UnionAdSlot slot, UnionRewardVideoAd.UnionRewardVideoAdListener listener, com.lannevel.union.sdk.waterfall.AdInfo loader, String requestTag, boolean preload) {
        // LoadCallback hands requestTag back to the loader if this layer fails, which moves the
        // loader on to its next layer.
        new GDTAdLoader(slot.getAppId()).loadRewardVideoAD(slot.getUnitId(), LoadCallback.reward("gdt", slot.getAppId(), slot, listener, loader, requestTag, preload));
    }

    public static void loadFullScreenVideoAd(UnionAdSlot slot, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener, com.lannevel.union.sdk.waterfall.AdInfo loader, String requestTag, boolean preload) {
        new GDTAdLoader(slot.getAppId()).loadFullScreenVideoAD(slot.getUnitId(), LoadCallback.fullScreen("gdt", slot.getAppId(), slot, listener, loader, requestTag, preload));
    }

    public static void loadSplashAd(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, com.lannevel.union.sdk.waterfall.AdInfo loader, String requestTag, long timeout, boolean preload) {
        // The timeout goes to gdt unchanged. The splash callback carries no loader, so a failure
        // reaches the app at once.
        new GDTAdLoader(slot.getAppId()).loadSplashAD(slot.getUnitId(), timeout, LoadCallback.splash("gdt", slot.getAppId(), slot, listener));
    }

    /** Loads one native draw ad into the slot's draw cache. */
    public static void loadDrawAd(final UnionAdSlot slot) {
        final AdInfo adInfo = LoadCallback.layerInfo(slot, "gdt", slot.getAppId());
        new GDTAdLoader(slot.getAppId()).loadNativeUnifiedAD(slot.getUnitId(), new GDTAdLoader.NativeADListener() {
            @Override
            public void onNoAD(int code, String msg) {
                AdEventReporter.reportError(adInfo.originInfo, "gdt", code, msg);
            }

            @Override
            public void onADLoaded(String adId, NativeUnifiedADData ad) {
                adInfo.id = adId;
                adInfo.title = ad.getTitle();
                adInfo.iconUrl = ad.getIconUrl();
                WaterfallCacheStore.cache(WaterfallCacheStore.drawAds, slot.getSlotId(), new DrawVideoAdImpl(ad, adInfo, slot.getScene(), slot));
            }
        });
    }
}
