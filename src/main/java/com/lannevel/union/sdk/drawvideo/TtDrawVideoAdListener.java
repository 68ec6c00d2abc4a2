/*
 * Relays TT feed video events for the scene 1 to 3 layout to the host's video listener, reports
 * pause, completion and errors, and in scene 1 runs the countdown label. Start records the play
 * time and starts TtDrawCountDownTimer from adInfo.videoDuration in milliseconds. Pause cancels it
 * while countdownMillis holds the remainder, and continue starts a new timer from that remainder.
 * The timer lives in DrawVideoAdImpl's static field, so each start replaces whatever countdown was
 * running.
 */
package com.lannevel.union.sdk.drawvideo;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.lannevel.union.sdk.report.AdEventReporter;

final class TtDrawVideoAdListener implements TTFeedAd.VideoAdListener {
    final DrawVideoAdImpl outer;

    TtDrawVideoAdListener(DrawVideoAdImpl drawAd) {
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
        // Reported with source "tt", code 60009 and both codes joined by a colon, so codes 3 and 7
        // give "3:7".
        AdEventReporter.reportError(outer.adInfo.originInfo, "tt", 60009, errorCode + ":" + extraCode);
    }

    @Override
    public void onVideoAdStartPlay(TTFeedAd ad) {
        outer.playStartTime = System.currentTimeMillis();
        if (outer.videoListener != null) {
            outer.videoListener.onVideoAdStartPlay();
        }

        // A 15 000 ms video starts a 15 s countdown that ticks each second; a tick with 9400 ms
        // left shows "9s".
        if (outer.scene == 1 && outer.adInfo != null && outer.adInfo.videoDuration > 0) {
            if (DrawVideoAdImpl.countdownTimer != null) {
                DrawVideoAdImpl.countdownTimer.cancel();
                DrawVideoAdImpl.countdownTimer = null;
            }
            outer.countdownMillis = (long) outer.adInfo.videoDuration;
            DrawVideoAdImpl.countdownTimer = new TtDrawCountDownTimer(this, outer.countdownMillis);
            DrawVideoAdImpl.countdownTimer.start();
        }
    }

    @Override
    public void onVideoAdContinuePlay(TTFeedAd ad) {
        // Pause reports measure from here too, and in scene 1 the countdown restarts from what
        // was left when it paused.
        outer.playStartTime = System.currentTimeMillis();
        if (outer.videoListener != null) {
            outer.videoListener.onVideoAdContinuePlay();
        }
        if (outer.scene == 1 && outer.adInfo != null && outer.countdownMillis > 0) {
            if (DrawVideoAdImpl.countdownTimer != null) {
                DrawVideoAdImpl.countdownTimer.cancel();
            }
            DrawVideoAdImpl.countdownTimer = new TtDrawCountDownTimer(this, outer.countdownMillis);
            DrawVideoAdImpl.countdownTimer.start();
        }

    }

    @Override
    public void onProgressUpdate(long current, long duration) {
        // Progress values are forwarded as the SDK gives them.
        if (outer.videoListener != null) {
            outer.videoListener.onProgressUpdate(current, duration);
        }

    }

    @Override
    public void onVideoAdPaused(TTFeedAd ad) {
        // Sends the time since start or continue and then zeroes it. The countdown is cancelled but
        // its reference is kept until continuing replaces it.
        AdEventReporter.reportVideoPause(outer.adInfo, System.currentTimeMillis() - outer.playStartTime);
        outer.playStartTime = 0;
        if (outer.videoListener != null) {
            outer.videoListener.onVideoAdPaused();
        }

        if (DrawVideoAdImpl.countdownTimer != null) {
            DrawVideoAdImpl.countdownTimer.cancel();
        }

    }

    @Override
    public void onVideoAdComplete(TTFeedAd ad) {
        // Completion is reported before the host is told, and the countdown is left to run out on
        // its own.
        AdEventReporter.reportVideoComplete(outer.adInfo);
        if (outer.videoListener != null) {
            outer.videoListener.onVideoAdComplete();
        }

    }
}
