/*
 * Relays TT express video events to the host's video listener and reports pause time, completion
 * and errors; it runs no countdown. Start and continue record playStartTime, and pause reports the
 * time since then and resets it to 0. For example, continue at 20 000 and pause at 26 000 reports
 * 6000 ms.
 */
package com.lannevel.union.sdk.drawvideo;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.union.sdk.report.AdEventReporter;

final class TtExpressVideoListener implements TTNativeExpressAd.ExpressVideoAdListener {
    final DrawVideoAdImpl outer;

    TtExpressVideoListener(DrawVideoAdImpl drawAd) {
        this.outer = drawAd;
    }

    @Override
    public void onVideoLoad() {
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
    public void onVideoAdStartPlay() {
        // Pause reports measure play time from this moment.
        outer.playStartTime = System.currentTimeMillis();
        if (outer.videoListener != null) {
            outer.videoListener.onVideoAdStartPlay();
        }

    }

    @Override
    public void onVideoAdPaused() {
        AdEventReporter.reportVideoPause(outer.adInfo, System.currentTimeMillis() - outer.playStartTime);
        outer.playStartTime = 0;
        if (outer.videoListener != null) {
            outer.videoListener.onVideoAdPaused();
        }

    }

    @Override
    public void onVideoAdContinuePlay() {
        // Pause reports measure from here too, so each pause sends the time played since the last
        // start or continue.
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
    public void onVideoAdComplete() {
        // Completion is reported before the host is told.
        AdEventReporter.reportVideoComplete(outer.adInfo);
        if (outer.videoListener != null) {
            outer.videoListener.onVideoAdComplete();
        }

    }

    /**
     * Retry clicks are ignored.
     */
    @Override
    public void onClickRetry() {

    }
}
