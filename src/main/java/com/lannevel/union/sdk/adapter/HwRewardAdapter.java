/*
 * Starts one hw reward load per call, with a new HwAdLoader for the slot's app id.
 * LoadCallback.reward handles the answer under source "hw": it caches the ad, tells the loader,
 * and answers the app.
 */
package com.lannevel.union.sdk.adapter;

import com.hw.ads.HwAdLoader;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;

/** Loads hw reward ads for one waterfall layer each, with the slot's app id and unit id. */
public final class HwRewardAdapter {
    private HwRewardAdapter() {
    }

    public static void loadAd(UnionAdSlot slot, UnionRewardVideoAd.UnionRewardVideoAdListener listener, com.lannevel.union.sdk.waterfall.AdInfo loader, String requestTag, boolean preload) {
        new HwAdLoader(slot.getAppId()).loadRewardVideoAd(slot.getUnitId(), LoadCallback.reward("hw", slot.getAppId(), slot, listener, loader, requestTag, preload));
    }
}
