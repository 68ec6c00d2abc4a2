/*
 * Process-wide state shared by all waterfalls: static maps keyed by slot id that loaders and
 * adapters touch from pool threads, hence ConcurrentHashMap for the maps and Vector for queues and
 * ad lists. Queues are consumed from the front, so a queue's order is its load order. The instance
 * holds nothing; getInstance only reaches preloadDrawAdWf.
 */
package com.lannevel.union.sdk.waterfall;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.AdxRewardAdapter;
import com.lannevel.union.sdk.adapter.GdtRewardAdapter;
import com.lannevel.union.sdk.adapter.KsRewardAdapter;
import com.lannevel.union.sdk.adapter.TtRewardAdapter;

import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The waterfalls' shared state, keyed by slot id: the queues of layers still to load, the success
 * counts of bf mode, and the loaded ads.
 */
public final class WaterfallCacheStore {
    private static final WaterfallCacheStore INSTANCE = new WaterfallCacheStore();

    // Reward-video layer queues.
    public static final Map<String, Vector<AdSetting.Data.As.Wf.So>> retryWaterfalls = new ConcurrentHashMap<>();
    public static final Map<String, Vector<AdSetting.Data.As.Wf.So>> biddingWaterfalls = new ConcurrentHashMap<>();
    public static final Map<String, Vector<AdSetting.Data.As.Wf.So>> highWaterfalls = new ConcurrentHashMap<>();
    public static final Map<String, Vector<AdSetting.Data.As.Wf.So>> otherAdWaterfalls = new ConcurrentHashMap<>();
    /** Also the draw-video waterfall that each draw exposure preloads from. */
    public static final Map<String, Vector<AdSetting.Data.As.Wf.So>> serialWaterfalls = new ConcurrentHashMap<>();

    // Full-screen video layer queues.
    public static final Map<String, Vector<AdSetting.Data.As.Wf.So>> retryQueues = new ConcurrentHashMap<>();
    public static final Map<String, Vector<AdSetting.Data.As.Wf.So>> biddingQueues = new ConcurrentHashMap<>();
    public static final Map<String, Vector<AdSetting.Data.As.Wf.So>> serialQueues = new ConcurrentHashMap<>();

    /** Loads that succeeded in bf mode; a slot loaded in that mode starts at 0. */
    public static final Map<String, Integer> successCounts = new ConcurrentHashMap<>();

    public static final Map<String, List<UnionRewardVideoAd>> cachedAds = new ConcurrentHashMap<>();
    public static final Map<String, List<UnionRewardVideoAd>> otherCachedAds = new ConcurrentHashMap<>();
    /** Full-screen ads of tt and gdt. */
    public static final Map<String, List<UnionFullScreenVideoAd>> primaryResults = new ConcurrentHashMap<>();
    /** Full-screen ads of the other networks. */
    public static final Map<String, List<UnionFullScreenVideoAd>> secondaryResults = new ConcurrentHashMap<>();
    /** Preloaded draw-video ads, ready to render. */
    public static final Map<String, List<UnionDrawVideoAd>> drawAds = new ConcurrentHashMap<>();

    private WaterfallCacheStore() {
    }

    public static WaterfallCacheStore getInstance() {
        return INSTANCE;
    }

    /** Adds an ad to the slot's list in one of the maps above. */
    public static synchronized <T> void cache(Map<String, List<T>> ads, String slotId, T ad) {
        List<T> list = ads.get(slotId);
        if (list == null) {
            list = new Vector<>();
            ads.put(slotId, list);
        }
        list.add(ad);
    }

    /**
     * Takes the next layer of the slot's waterfall, writes it onto the slot and has that layer's
     * network load one draw ad into drawAds. Nothing happens with no slot or no layer left.
     */
    public void preloadDrawAdWf(UnionAdSlot slot) {
        if (slot == null) {
            return;
        }
        AdSetting.Data.As.Wf.So layer;
        // Locking on WaterfallRewardVideoAd.class makes the empty check and the remove one step,
        // so two exposures can't take the same layer or call remove(0) on a queue just emptied;
        // other code popping these queues needs the same lock for this to hold.
        synchronized (WaterfallRewardVideoAd.class) {
            Vector<AdSetting.Data.As.Wf.So> layers = serialWaterfalls.get(slot.getSlotId());
            // No queue or no layer left: nothing loads and drawAds keeps what it had.
            if (layers == null || layers.isEmpty()) {
                return;
            }
            layer = layers.remove(0);
        }
        // The caller's slot is changed in place, and later preloads overwrite it again; the ad
        // count is set to 1 so each call asks for one ad.
        slot.setAdCount(1);
        // String concatenation turns the position into the sort text, e.g. 2 becomes "2".
        slot.setWf_sort(layer.getPos() + "");
        slot.setValid_time(layer.getVt());
        slot.setCpm(layer.getCpm());
        slot.setPlacementId(layer.getPi());
        slot.setUnitId(layer.getSi());
        // Any id other than ks, gdt or adx, null included, goes to tt; each branch sets the app id
        // AdUnionTool holds for that network before its adapter loads.
        String source = layer.getId();
        if ("ks".equals(source)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
            KsRewardAdapter.loadDrawAd(slot);
        } else if ("gdt".equals(source)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            GdtRewardAdapter.loadDrawAd(slot);
        } else if ("adx".equals(source)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("adx"));
            AdxRewardAdapter.loadDrawAd(slot);
        } else {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
            TtRewardAdapter.loadDrawAd(slot);
        }
    }
}
