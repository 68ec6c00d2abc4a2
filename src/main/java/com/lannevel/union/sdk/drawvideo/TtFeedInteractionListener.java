/*
 * Relays the tt native ad's callbacks to a DrawVideoAdImpl by reading its adInfo,
 * interactionListener and adSlot fields at callback time, so a later change to them, such as a
 * cleared listener, takes effect on the next event.
 */
package com.lannevel.union.sdk.drawvideo;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.waterfall.WaterfallCacheStore;

/**
 * Interaction listener for the tt detail-card layout. onAdClicked does nothing, and only creative
 * clicks are reported.
 */
final class TtFeedInteractionListener implements TTNativeAd.AdInteractionListener {
    final DrawVideoAdImpl outer;

    TtFeedInteractionListener(DrawVideoAdImpl drawAd) {
        this.outer = drawAd;
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ttNativeAd) {

    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
        // The click is tracked before the app's listener runs, and also when none is set; the
        // position given to onAdClick is always 0.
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
        // Exposure is reported and a preload requested for the same slot even when no listener is
        // set.
        AdEventReporter.reportExpose(outer.adInfo);
        AdEventReporter.reportShow(outer.adInfo);
        WaterfallCacheStore.getInstance().preloadDrawAdWf(outer.adSlot);

    }
}
