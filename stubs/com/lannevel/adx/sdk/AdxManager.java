package com.lannevel.adx.sdk;

import android.content.Context;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.stubs.AdRequests;

/**
 * Stand-in for the adx SDK's manager (outside code): answers a slot's waterfall facts from the ad
 * settings it was given, and loads adx ads. The adx server is not rebuilt: its stand-in serves
 * what AdRequests serves, and always meets the rpm asked for as a floor.
 */
public class AdxManager {

    public interface LoadListener extends AdRequests.Listener {
    }

    public interface DrawVideoAdListener {
        void onError(int code, String msg);

        void onDrawVideoAdLoad(LiquidDrawVideoAd ad);
    }

    private final Context context;
    private final AdSetting setting;

    AdxManager(Context context, AdSetting setting) {
        this.context = context;
        this.setting = setting;
    }

    private AdSetting.Data.As slot(String slotId) {
        if (setting != null && setting.data != null) {
            for (AdSetting.Data.As as : setting.data.as) {
                if (as.id.equals(slotId)) {
                    return as;
                }
            }
        }
        return null;
    }

    public boolean wfIsBf(String slotId) {
        AdSetting.Data.As as = slot(slotId);
        return as != null && as.bf;
    }

    public int getWfReqCount(String slotId) {
        AdSetting.Data.As as = slot(slotId);
        return as == null ? 0 : as.wfReqCount;
    }

    /** The unit id of the slot's first layer from that source, or null. */
    public String getAdUnitId(String slotId, String source) {
        AdSetting.Data.As as = slot(slotId);
        if (as != null && as.wf != null) {
            for (AdSetting.Data.As.Wf.So so : as.wf.so) {
                if (so.getId().equals(source)) {
                    return so.getSi();
                }
            }
        }
        return null;
    }

    public void loadRewardVideoAd(String appId, String unitId, String rpm, LoadListener listener) {
        AdRequests.load(appId, unitId, listener);
    }

    /** The served ad's title and video length are not known to the request. */
    public void loadDrawVideoAd(String appId, String unitId, DrawVideoAdListener listener) {
        String adId = AdRequests.serve(appId, unitId);
        if (adId == null) {
            listener.onError(AdRequests.ERROR_CODE, AdRequests.ERROR_MESSAGE);
        } else {
            listener.onDrawVideoAdLoad(new LiquidDrawVideoAd(context, adId, null, 0));
        }
    }
}
