/*
 * Relays TT feed video events for the detail-card layout, used outside scenes 1 to 3, to the
 * host's video listener. It also reports pause time, completion and errors, and runs no countdown.
 */
package com.lannevel.union.sdk.drawvideo;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.lannevel.union.sdk.report.AdEventReporter;

final class TtFeedVideoAdListener implements TTFeedAd.VideoAdListener {
    final DrawVideoAdImpl outer;

    TtFeedVideoAdListener(DrawVideoAdImpl drawAd) {
        this.outer = drawAd;
    }

    @Override
    public void onVideoLoad(TTFeedAd ad) {
        if (outer.videoListener != null) {
            outer.videoListener.onVideoLoad();
        }
    }

    @Override
    public void onVideoError(int errorCode, int extraCode) {
        if (outer.videoListener != null) {
            outer.videoListener.onVideoError(errorCode, extraCode);
        }
        // Reported with source "tt" and code 60009; the text joins both codes with a colon.
        AdEventReporter.reportError(outer.adInfo.originInfo, "tt", 60009, errorCode + ":" + extraCode);
    }

    @Override
    public void onVideoAdStartPlay(TTFeedAd ad) {
        // Start and continue set playStartTime, and pause sends now minus it before resetting it
        // to 0.
        outer.playStartTime = System.currentTimeMillis();
        if (outer.videoListener != null) {
            outer.videoListener.onVideoAdStartPlay();
        }

    }

    @Override
    public void onVideoAdContinuePlay(TTFeedAd ad) {
        // Pause reports measure from here too.
        outer.playStartTime = System.currentTimeMillis();
        if (outer.videoListener != null) {
            outer.videoListener.onVideoAdContinuePlay();
        }

    }

    @Override
    public void onProgressUpdate(long current, long duration) {
        if (outer.videoListener != null) {
            outer.videoListener.onProgressUpdate(current, duration);
        }

    }

    @Override
    public void onVideoAdPaused(TTFeedAd ad) {
        // Starting at 5000 and pausing at 9000 reports 4000 ms.
        AdEventReporter.reportVideoPause(outer.adInfo, System.currentTimeMillis() - outer.playStartTime);
        outer.playStartTime = 0;
        if (outer.videoListener != null) {
            outer.videoListener.onVideoAdPaused();
        }

    }

    @Override
    public void onVideoAdComplete(TTFeedAd ad) {
        // Completion is reported before the host is told.
        AdEventReporter.reportVideoComplete(outer.adInfo);
        if (outer.videoListener != null) {
            outer.videoListener.onVideoAdComplete();
        }

    }
}
