/*
 * Starts one vv load per call, each on a new VvAdLoader built from the slot's app id, so the
 * caller must already have written the layer's app id and unit id onto the slot. Every load gets a
 * callback from LoadCallback for its ad kind, tagged with the source "vv" and the app id. Reward
 * and full-screen loads also pass the waterfall loader, request tag and preload flag to that
 * callback so the outcome can reach the waterfall; the splash load passes only its listener and
 * sends its timeout to the vv loader.
 */
package com.lannevel.union.sdk.adapter;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.vv.ads.VvAdLoader;

/** Loads vv ads for one waterfall layer each, with the slot's app id and unit id. */
public final class VvRewardAdapter {
    private VvRewardAdapter() {
    }

    public static void loadAd(UnionAdSlot slot, UnionRewardVideoAd.UnionRewardVideoAdListener listener, com.lannevel.union.sdk.waterfall.AdInfo loader, String requestTag, boolean preload) {
        new VvAdLoader(slot.getAppId()).loadRewardVideoAd(slot.getUnitId(), LoadCallback.reward("vv", slot.getAppId(), slot, listener, loader, requestTag, preload));
    }

    public static void loadFullScreenVideoAd(UnionAdSlot slot, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener, com.lannevel.union.sdk.waterfall.AdInfo loader, String requestTag, boolean preload) {
        new VvAdLoader(slot.getAppId()).loadFullScreenVideoAd(slot.getUnitId(), LoadCallback.fullScreen("vv", slot.getAppId(), slot, listener, loader, requestTag, preload));
    }

    public static void loadSplashAd(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, com.lannevel.union.sdk.waterfall.AdInfo loader, String requestTag, long timeout, boolean preload) {
        new VvAdLoader(slot.getAppId()).loadSplashAd(slot.getUnitId(), timeout, LoadCallback.splash("vv", slot.getAppId(), slot, listener));
    }
}
