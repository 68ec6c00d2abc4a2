/*
 * Turns every network's load callbacks into one object per layer request. It implements each
 * network's load listener with the same onAdLoad and onError, so an adapter hands it straight to
 * its network. Each ad type has a factory that supplies what happens on success and on final
 * failure. The constructor copies the layer facts into an AdInfo right away, so later writes to
 * the shared slot do not change an answer still in flight.
 */
package com.lannevel.union.sdk.adapter;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.hw.ads.HwAdLoader;
import com.kwad.sdk.api.KsLoadManager;
import com.lannevel.adx.sdk.AdxManager;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.waterfall.WaterfallCacheStore;
import com.op.ads.OpAdLoader;
import com.qq.e.ads.GDTAdLoader;
import com.ssp.ads.SspAdLoader;
import com.vv.ads.VvAdLoader;

import java.util.Collections;

/**
 * What every adapter does with its network's answer for one layer. The facts of the layer are
 * taken off the slot when the load starts. A loaded ad is wrapped with them and its id, cached,
 * and handed to the loader and, unless preloading, to the app. A failure is reported and moves
 * the loader on to its next layer; the app hears it once the loader has no layer left.
 */
abstract class LoadCallback implements TTAdNative.LoadListener, KsLoadManager.LoadListener, GDTAdLoader.LoadListener,
        SspAdLoader.LoadListener, VvAdLoader.LoadListener, OpAdLoader.LoadListener, HwAdLoader.LoadListener,
        AdxManager.LoadListener {
    final UnionAdSlot slot;
    final AdInfo adInfo;
    /**
     * Null only for splash loads, and onError then treats the layer as the last one.
     */
    final com.lannevel.union.sdk.waterfall.AdInfo loader;
    final String requestTag;
    final boolean preload;

    LoadCallback(String source, String appId, UnionAdSlot slot, com.lannevel.union.sdk.waterfall.AdInfo loader, String requestTag, boolean preload) {
        this.slot = slot;
        this.adInfo = layerInfo(slot, source, appId);
        this.loader = loader;
        this.requestTag = requestTag;
        this.preload = preload;
    }

    /** The facts of the layer that the loader wrote onto the slot, loaded with that app id. */
    static AdInfo layerInfo(UnionAdSlot slot, String source, String appId) {
        AdInfo adInfo = new AdInfo();
        adInfo.source = source;
        adInfo.cpm = slot.getCpm();
        adInfo.wfSort = slot.getWf_sort();
        adInfo.validityMillis = slot.getValid_time();
        // For app id "5012345" and unit id "945001234" this gives "5012345/945001234". The example
        // app recovers the unit id from the text after the slash.
        adInfo.originInfo = appId + "/" + slot.getUnitId();
        return adInfo;
    }

    abstract void loaded();

    abstract void tellError(int code, String message);

    @Override
    public void onAdLoad(String adId) {
        // The id is set before loaded() runs, because the subclasses wrap adInfo and toLoader
        // passes adInfo.id on.
        adInfo.id = adId;
        loaded();
    }

    /** Tells the loader what it loaded, and has it wait for the rest of its round. */
    void toLoader(UnionRewardVideoAd ad) {
        // The id goes to the loader as a one-element list.
        loader.onRewardVideoLoaded(Collections.singletonList(adInfo.id), ad);
        loader.waitForCache();
    }

    @Override
    public void onError(int code, String message) {
        AdEventReporter.reportError(adInfo.originInfo, adInfo.source, code, message);
        // lastLayer is taken before the loader is told, so it reflects the loader's state at the
        // moment this layer failed. With no loader, as for splash, the error always reaches the
        // app.
        boolean lastLayer = loader == null || loader.isCacheEmpty();
        if (loader != null) {
            loader.onRewardVideoError(requestTag);
        }
        if (lastLayer) {
            tellError(code, message);
        }
    }

    static LoadCallback reward(String source, String appId, UnionAdSlot slot, final UnionRewardVideoAd.UnionRewardVideoAdListener listener,
                               com.lannevel.union.sdk.waterfall.AdInfo loader, String requestTag, boolean preload) {
        return new LoadCallback(source, appId, slot, loader, requestTag, preload) {
            @Override
            void loaded() {
                UnionRewardVideoAd ad = new UnionRewardVideoAd(adInfo);
                // Slots marked otherAD cache into otherCachedAds and all others into cachedAds,
                // both keyed by slot id.
                WaterfallCacheStore.cache(slot.isOtherAD() ? WaterfallCacheStore.otherCachedAds : WaterfallCacheStore.cachedAds, slot.getSlotId(), ad);
                // The cache and the loader are told before the app, so the ad is already stored
                // when the listener sees it. A preload stops after the loader.
                toLoader(ad);
                if (!this.preload) {
                    listener.onRewardVideoAdLoad(ad);
                }
            }

            @Override
            void tellError(int code, String message) {
                listener.onError(code, message);
            }
        };
    }

    static LoadCallback fullScreen(String source, String appId, UnionAdSlot slot, final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener,
                                   com.lannevel.union.sdk.waterfall.AdInfo loader, String requestTag, boolean preload) {
        return new LoadCallback(source, appId, slot, loader, requestTag, preload) {
            @Override
            void loaded() {
                UnionFullScreenVideoAd ad = new UnionFullScreenVideoAd(adInfo);
                // Only tt and gdt count as primary; ks, ssp and any other source go to
                // secondaryResults.
                boolean primary = "tt".equals(adInfo.source) || "gdt".equals(adInfo.source);
                WaterfallCacheStore.cache(primary ? WaterfallCacheStore.primaryResults : WaterfallCacheStore.secondaryResults, slot.getSlotId(), ad);
                // The loader gets the id but no ad object here, since toLoader's parameter is a
                // reward ad.
                toLoader(null);
                if (!this.preload) {
                    listener.onFullScreenVideoAdLoad(ad);
                }
            }

            @Override
            void tellError(int code, String message) {
                listener.onError(code, message);
            }
        };
    }

    /** A splash ad is given no loader: it only answers the app. */
    static LoadCallback splash(String source, String appId, UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener) {
        // With no loader, no tag and preload false, loaded() always answers the app and onError
        // always calls tellError.
        return new LoadCallback(source, appId, slot, null, null, false) {
            @Override
            void loaded() {
                listener.onSplashAdLoad(new UnionSplashAd(adInfo));
            }

            @Override
            void tellError(int code, String message) {
                listener.onError(code, message);
            }
        };
    }
}
