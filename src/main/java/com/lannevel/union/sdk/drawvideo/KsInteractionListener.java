/*
 * Relays KS draw-ad callbacks to the owning DrawVideoAdImpl, forwarding each event to the host's
 * interaction or video listener and sending the matching report. Exposure also preloads the next
 * draw ad for the slot. In scene 1 it drives the shared static countdown. Start creates
 * KsStartCountDownTimer from the full duration, pause cancels it while countdownMillis keeps the
 * remainder, and resume creates KsResumeCountDownTimer from that remainder.
 */
package com.lannevel.union.sdk.drawvideo;

import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.waterfall.WaterfallCacheStore;

final class KsInteractionListener implements KsDrawAd.AdInteractionListener {
    final DrawVideoAdImpl outer;

    KsInteractionListener(DrawVideoAdImpl drawAd) {
        this.outer = drawAd;
    }

    @Override
    public void onAdClicked() {
        // 广告点击回调
        if (outer.interactionListener != null) {
            outer.interactionListener.onAdClick(null, 0);
        }
        AdEventReporter.reportClick(outer.adInfo);
    }

    @Override
    public void onAdShow() {
        // 广告曝光回调
        if (outer.interactionListener != null) {
            outer.interactionListener.onAdShow(null, 0);
        }
        // 广告展示曝光上报
        AdEventReporter.reportExpose(outer.adInfo);
        AdEventReporter.reportShow(outer.adInfo);
        WaterfallCacheStore.getInstance().preloadDrawAdWf(outer.adSlot);
    }

    @Override
    public void onVideoPlayEnd() {
        // 视频播放结束回调
        AdEventReporter.reportVideoComplete(outer.adInfo);
        if (outer.videoListener != null) {
            outer.videoListener.onVideoAdComplete();
        }
    }

    @Override
    public void onVideoPlayError() {
        if (outer.videoListener != null) {
            // The KS callback carries no error details, so a fixed 403 is sent as both codes and
            // in the report text "403:403".
            outer.videoListener.onVideoError(403, 403);
        }
        AdEventReporter.reportError(outer.adInfo.originInfo, "ks", 60009, 403 + ":" + 403);
    }

    @Override
    public void onVideoPlayResume() {
        BLogger.d("UAD_LOG", "onVideoPlayResume");
        // Pause reports measure play time from this moment.
        outer.playStartTime = System.currentTimeMillis();
        // 视频继续播放回调
        if (outer.videoListener != null) {
            outer.videoListener.onVideoAdContinuePlay();
        }

        // Resume needs time left in countdownMillis, which the start timer's ticks keep current.
        // With none left, no new timer is made.
        if (outer.scene == 1 && outer.adInfo != null && outer.countdownMillis > 0) {
            if (DrawVideoAdImpl.countdownTimer != null) {
                DrawVideoAdImpl.countdownTimer.cancel();
                DrawVideoAdImpl.countdownTimer = null;
            }
            DrawVideoAdImpl.countdownTimer = new KsResumeCountDownTimer(this, outer.countdownMillis);
            DrawVideoAdImpl.countdownTimer.start();
        }
    }

    @Override
    public void onVideoPlayPause() {
        // 视频暂停回调
        BLogger.d("UAD_LOG", "onVideoPlayPause");
        // Reports the play time since the last start or resume, then resets the start time to 0.
        AdEventReporter.reportVideoPause(outer.adInfo, System.currentTimeMillis() - outer.playStartTime);
        outer.playStartTime = 0;
        if (outer.videoListener != null) {
            outer.videoListener.onVideoAdPaused();
        }
        if (DrawVideoAdImpl.countdownTimer != null) {
            // The timer is cancelled but not cleared, so resume finds it and replaces it.
            DrawVideoAdImpl.countdownTimer.cancel();
        }
    }

    @Override
    public void onVideoPlayStart() {
        // 视频开始播放回调
        outer.playStartTime = System.currentTimeMillis();
        if (outer.videoListener != null) {
            outer.videoListener.onVideoAdStartPlay();
        }
        BLogger.d("UAD_LOG", "onVideoPlayStart");

        if (outer.scene == 1 && outer.adInfo != null && outer.adInfo.videoDuration > 0) {
            if (DrawVideoAdImpl.countdownTimer != null) {
                DrawVideoAdImpl.countdownTimer.cancel();
                DrawVideoAdImpl.countdownTimer = null;
            }
            // videoDuration is in milliseconds, so 15 000 counts down 15 s in 1000 ms ticks.
            outer.countdownMillis = (long) outer.adInfo.videoDuration;
            DrawVideoAdImpl.countdownTimer = new KsStartCountDownTimer(this, outer.countdownMillis);
            DrawVideoAdImpl.countdownTimer.start();
        }
    }
}
