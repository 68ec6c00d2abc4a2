/*
 * Creates a new SspAdLoader for the slot's app id on each request and starts a reward or
 * full-screen load on the slot's unit id, with a LoadCallback tagged "ssp". Pdd layers arrive here
 * too, through PddRewardAdapter.
 */
package com.lannevel.union.sdk.adapter;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.ssp.ads.SspAdLoader;

/** Loads ssp ads for one waterfall layer each, with the slot's app id and unit id. */
public final class SspRewardAdapter {
    private SspRewardAdapter() {
    }

    public static void loadAd(UnionAdSlot slot, UnionRewardVideoAd.UnionRewardVideoAdListener listener, com.lannevel.union.sdk.waterfall.AdInfo loader, String requestTag, boolean preload) {
        new SspAdLoader(slot.getAppId()).loadRewardVideoAd(slot.getUnitId(), LoadCallback.reward("ssp", slot.getAppId(), slot, listener, loader, requestTag, preload));
    }

    public static void loadFullScreenVideoAd(UnionAdSlot slot, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener, com.lannevel.union.sdk.waterfall.AdInfo loader, String requestTag, boolean preload) {
        // Ssp full-screen results land in secondaryResults, because LoadCallback.fullScreen
        // reserves primaryResults for tt and gdt.
        new SspAdLoader(slot.getAppId()).loadFullScreenVideoAd(slot.getUnitId(), LoadCallback.fullScreen("ssp", slot.getAppId(), slot, listener, loader, requestTag, preload));
    }
}
