/*
 * A mutable bag of request and layer values with plain getters and setters. The app fills it, then
 * each layer's values overwrite the previous ones, so one slot object carries only the layer
 * currently loading.
 */
package com.lannevel.union.sdk;

/**
 * One ad request's slot. The app describes the slot (id, scene, request and retry counts, and
 * which of its waterfall queues to take); the waterfall loaders write the layer being loaded onto
 * it (count, sort, switch, valid time in ms, cpm, placement, rpm, unit and app id) before they hand
 * it to a network adapter, which reads them.
 */
public class UnionAdSlot {
    /**
     * Loaded ads are cached under this id in WaterfallCacheStore, both by LoadCallback and by the
     * draw adapters.
     */
    private String slotId;
    /**
     * The gdt and ks draw adapters pass it into DrawVideoAdImpl.
     */
    private int scene;
    private int req_count;
    private int rty_cn;
    private boolean bidding;
    private boolean high;
    /**
     * LoadCallback.reward caches into otherCachedAds when this is true and into cachedAds
     * otherwise.
     */
    private boolean otherAD;
    private int adCount;
    /**
     * LoadCallback.layerInfo copies it into AdInfo.wfSort.
     */
    private String wf_sort;
    private String wf_switch;
    /**
     * Milliseconds, copied to AdInfo.validityMillis by layerInfo. For example, 1800000 is 30
     * minutes.
     */
    private long valid_time;
    /**
     * Kept as text and copied unparsed into AdInfo.cpm.
     */
    private String cpm;
    private String placementId;
    /**
     * AdxRewardAdapter sends it, with the app id and unit id, to the adx reward load.
     */
    private String rpm;
    /**
     * Every adapter loads with this id, and layerInfo appends it after the app id and a slash to
     * form originInfo.
     */
    private String unitId;
    /**
     * Every adapter reads this except tt's, which uses the tt app id given to AdUnionTool.init.
     */
    private String appId;

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public int getReq_count() {
        return req_count;
    }

    public void setReq_count(int req_count) {
        this.req_count = req_count;
    }

    public int getRty_cn() {
        return rty_cn;
    }

    public void setRty_cn(int rty_cn) {
        this.rty_cn = rty_cn;
    }

    public boolean isBidding() {
        return bidding;
    }

    public void setBidding(boolean bidding) {
        this.bidding = bidding;
    }

    public boolean isHigh() {
        return high;
    }

    public void setHigh(boolean high) {
        this.high = high;
    }

    public boolean isOtherAD() {
        return otherAD;
    }

    public void setOtherAD(boolean otherAD) {
        this.otherAD = otherAD;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public String getWf_sort() {
        return wf_sort;
    }

    public void setWf_sort(String wf_sort) {
        this.wf_sort = wf_sort;
    }

    public void setWf_switch(String wf_switch) {
        this.wf_switch = wf_switch;
    }

    public long getValid_time() {
        return valid_time;
    }

    public void setValid_time(long valid_time) {
        this.valid_time = valid_time;
    }

    public String getCpm() {
        return cpm;
    }

    public void setCpm(String cpm) {
        this.cpm = cpm;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getRpm() {
        return rpm;
    }

    public void setRpm(String rpm) {
        this.rpm = rpm;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
