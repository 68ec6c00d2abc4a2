/*
 * Relays TT express callbacks to the host's interaction listener, passing view and type through
 * unchanged. Clicks are also reported, and exposure is reported as expose and show and preloads
 * the next draw ad for the slot. Render success and failure reach the host only through here,
 * since setInteractionListener reports nothing itself for express ads.
 */
package com.lannevel.union.sdk.drawvideo;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.waterfall.WaterfallCacheStore;

final class TtExpressInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    final DrawVideoAdImpl outer;

    TtExpressInteractionListener(DrawVideoAdImpl drawAd) {
        this.outer = drawAd;
    }

    @Override
    public void onAdClicked(View view, int type) {
        // 广告点击回调
        if (outer.interactionListener != null) {
            outer.interactionListener.onAdClick(view, type);
        }
        AdEventReporter.reportClick(outer.adInfo);
    }

    @Override
    public void onAdShow(View view, int type) {
        // 广告曝光回调
        if (outer.interactionListener != null) {
            outer.interactionListener.onAdShow(view, type);
        }
        // 广告展示曝光上报
        AdEventReporter.reportExpose(outer.adInfo);
        AdEventReporter.reportShow(outer.adInfo);
        WaterfallCacheStore.getInstance().preloadDrawAdWf(outer.adSlot);
    }

    @Override
    public void onRenderFail(View view, String msg, int errorCode) {
        //广告渲染失败回调
        if (outer.interactionListener != null) {
            outer.interactionListener.onRenderFail(view, msg, errorCode);
        }
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        //广告渲染成功回调
        if (outer.interactionListener != null) {
            outer.interactionListener.onRenderSuccess(view, width, height);
        }
    }
}
