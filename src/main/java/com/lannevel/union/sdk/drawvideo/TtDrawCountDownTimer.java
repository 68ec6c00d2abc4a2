package com.lannevel.union.sdk.drawvideo;

import android.os.CountDownTimer;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;

/**
 * Ticks each second and writes whole seconds left to the compact tt label: 9990 ms shows "9s".
 */
final class TtDrawCountDownTimer extends CountDownTimer {
    final TtDrawVideoAdListener owner;
    TtDrawCountDownTimer(TtDrawVideoAdListener owner, long millisInFuture) {
        super(millisInFuture, 1000);
        this.owner = owner;
    }

    @Override
    public void onTick(long downTime) {
        try {
            // countdownMillis keeps the time left at the last tick. A null holder or label is
            // swallowed by the catch.
            owner.outer.countdownMillis = downTime;
            if (downTime < 0) {
                owner.outer.ttViewHolder.ad_video_time.setText("0s");
            } else {
                owner.outer.ttViewHolder.ad_video_time.setText((downTime / 1000) + "s");
            }
        } catch (Exception e){

        }
        BLogger.d("UAD_LOG" , "downTime=" + downTime);
    }

    @Override
    public void onFinish() {
    }
}
