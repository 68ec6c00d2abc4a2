/*
 * Starts one op reward load per call, with a new OpAdLoader for the slot's app id.
 * LoadCallback.reward handles the answer under source "op": it caches the ad, tells the loader,
 * and answers the app.
 */
package com.lannevel.union.sdk.adapter;

import com.op.ads.OpAdLoader;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;

/** Loads op reward ads for one waterfall layer each, with the slot's app id and unit id. */
public final class OpRewardAdapter {
    private OpRewardAdapter() {
    }

    public static void loadAd(UnionAdSlot slot, UnionRewardVideoAd.UnionRewardVideoAdListener listener, com.lannevel.union.sdk.waterfall.AdInfo loader, String requestTag, boolean preload) {
        new OpAdLoader(slot.getAppId()).loadRewardVideoAd(slot.getUnitId(), LoadCallback.reward("op", slot.getAppId(), slot, listener, loader, requestTag, preload));
    }
}
