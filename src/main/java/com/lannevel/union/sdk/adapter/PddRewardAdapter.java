/*
 * Forwards a pdd layer unchanged to SspRewardAdapter. A pdd ad is therefore loaded by SspAdLoader,
 * recorded with source "ssp", and fails through the same ssp path.
 */
package com.lannevel.union.sdk.adapter;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;

/** pdd ads load through the ssp network. */
public final class PddRewardAdapter {
    private PddRewardAdapter() {
    }

    public static void loadAd(UnionAdSlot slot, UnionRewardVideoAd.UnionRewardVideoAdListener listener, com.lannevel.union.sdk.waterfall.AdInfo loader, String requestTag, boolean preload) {
        SspRewardAdapter.loadAd(slot, listener, loader, requestTag, preload);
    }
}
