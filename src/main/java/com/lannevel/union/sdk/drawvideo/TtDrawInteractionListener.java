/*
 * Relays TT feed interaction for the scene 1 to 3 layout. Creative clicks are reported and
 * forwarded with the clicked view, and plain clicks are ignored. Exposure is forwarded, reported
 * as expose and show, and triggers a waterfall preload for the slot; in scene 3 it also schedules
 * the info block to slide in after 3 s.
 */
package com.lannevel.union.sdk.drawvideo;

import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.waterfall.WaterfallCacheStore;

final class TtDrawInteractionListener implements TTNativeAd.AdInteractionListener {
    final DrawVideoAdImpl outer;

    TtDrawInteractionListener(DrawVideoAdImpl drawAd) {
        this.outer = drawAd;
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ttNativeAd) {

    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
        AdEventReporter.reportClick(outer.adInfo);
        if (outer.interactionListener != null) {
            outer.interactionListener.onAdClick(view, 0);
        }

    }

    @Override
    public void onAdShow(TTNativeAd ttNativeAd) {
        if (outer.interactionListener != null) {
            outer.interactionListener.onAdShow(null, 0);
        }
        AdEventReporter.reportExpose(outer.adInfo);
        AdEventReporter.reportShow(outer.adInfo);
        WaterfallCacheStore.getInstance().preloadDrawAdWf(outer.adSlot);

        //延迟显示广告信息
        if (outer.ttViewHolder == null) {
            // A released ad, or one built with the detail-card layout, has no ttViewHolder to
            // animate.
            return;
        }

        try {
            if (outer.scene == 3) {
                RelativeLayout layout = outer.ttViewHolder.adInfoContainer;
                layout.postDelayed(new SlideInRunnable(outer, layout), 3000);
            }
        } catch (Exception e) {

        }
    }

}
