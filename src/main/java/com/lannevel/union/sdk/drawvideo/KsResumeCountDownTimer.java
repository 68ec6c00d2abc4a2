package com.lannevel.union.sdk.drawvideo;

import android.os.CountDownTimer;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;

/**
 * Restarts the ks countdown from the remaining countdownMillis and writes whole seconds left each
 * second.
 */
final class KsResumeCountDownTimer extends CountDownTimer {
    final KsInteractionListener owner;
    KsResumeCountDownTimer(KsInteractionListener owner, long millisInFuture) {
        super(millisInFuture, 1000);
        this.owner = owner;
    }

    @Override
    public void onTick(long downTime) {
        try {
            // countdownMillis keeps the time left at the last tick. A null ksViewHolder or label is
            // swallowed by the catch.
            owner.outer.countdownMillis = downTime;
            if (downTime < 0) {
                owner.outer.ksViewHolder.ad_video_time.setText("0s");
            } else {
                owner.outer.ksViewHolder.ad_video_time.setText((downTime / 1000) + "s");
            }
        } catch (Exception e){

        }
        BLogger.d("UAD_LOG" , "downTime=" + downTime);
    }

    @Override
    public void onFinish() {
    }
}
