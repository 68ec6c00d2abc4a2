/*
 * Fills a splash slot from a single fallback network, chosen from the ADX name it is given. loadAd
 * marks the object used and picks gdt when the ADX was "tt", otherwise tt. loadFromSource then
 * sets the slot's app and unit ids and calls the matching adapter with no AdInfo callback, so no
 * further fallback follows. The AdInfo reward and wait methods do nothing here.
 */
package com.lannevel.union.sdk.waterfall;

import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adapter.GdtRewardAdapter;
import com.lannevel.union.sdk.adapter.TtRewardAdapter;
import com.lannevel.union.sdk.adapter.VvRewardAdapter;

import java.util.List;

public final class WaterSplashAd implements AdInfo {
    /**
     * Set by the first loadAd and never cleared.
     */
    private boolean loaded;
    private UnionSplashAd.UnionSplashAdListener listener;
    private UnionAdSlot slot;
    private long timeout;

    public WaterSplashAd(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, long timeout) {
        this.slot = slot;
        this.listener = listener;
        this.timeout = timeout;
    }

    /**
     * No-op; splash loads never wait on a cache.
     */
    @Override
    public final void waitForCache() {

    }

    /**
     * No-op; failures are not chained to another source.
     */
    @Override
    public final void onRewardVideoError(String error) {

    }

    /**
     * Reports empty once a fallback has been started, so a second fill is not attempted.
     */
    @Override
    public final boolean isCacheEmpty() {
        return loaded;
    }

    @Override
    public final void loadAd(String adx) {
        loaded = true;
        String source;
        // The match ignores case and treats null as not matching. "TT" gives gdt, and null or any
        // other value gives tt; "__sdk__vv" is never chosen here.
        if ("tt".equalsIgnoreCase(adx)) {
            source = "__sdk__gdt";
        } else {
            source = "__sdk__tt";
        }
        loadFromSource(source, adx);
    }

    /**
     * The adx value passes through as the request tag, with the constructor's timeout, and null
     * goes in the adapter's AdInfo argument.
     */
    @Override
    public final void loadFromSource(String source, String adx) {
        if (slot == null || listener == null) {
            return;
        }
        Log.d("UAD_LOG", "开屏广告位 " + slot.getSlotId() + " 用 " + source + " 补余");
        // Each fallback requests a single ad.
        slot.setAdCount(1);
        if ("__sdk__gdt".equals(source)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
            GdtRewardAdapter.loadSplashAd(slot, listener, null, adx, timeout, false);
        } else if ("__sdk__vv".equals(source)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("vv"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "vv"));
            VvRewardAdapter.loadSplashAd(slot, listener, null, adx, timeout, false);
        } else {
            // The tt branch sets only the unit id and leaves the slot's app id as it was.
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
            TtRewardAdapter.loadSplashAd(slot, listener, null, adx, timeout, false);
        }

    }

    /**
     * No-op; splash ads do not go through reward video callbacks.
     */
    @Override
    public final void onRewardVideoLoaded(List<String> requestIds, UnionRewardVideoAd ad) {

    }
}
