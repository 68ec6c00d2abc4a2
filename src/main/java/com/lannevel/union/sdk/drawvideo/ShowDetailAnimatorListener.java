package com.lannevel.union.sdk.drawvideo;

import android.animation.Animator;
import android.os.Handler;
import android.view.View;

final class ShowDetailAnimatorListener implements Animator.AnimatorListener {
    final DrawVideoAdImpl outer;
    ShowDetailAnimatorListener(DrawVideoAdImpl drawAd) {
        this.outer = drawAd;
    }

    /**
     * new Handler() binds to the looper of the thread that starts the animation. Both delays count
     * from the start of the animation, not its end.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        //按钮3秒后显示，5秒后选中
        new Handler().postDelayed(new ShowButtonRunnable(this), 3 * 1000);

        new Handler().postDelayed(new SelectButtonRunnable(this), 5 * 1000);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // When the detail block animation ends, the card that render() parked at -1000 slides in
        // to 0 over 300 ms. A release, which cancels the animation, leaves nothing to slide.
        if (outer.drawViewHolder == null) {
            return;
        }
        outer.drawViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
        outer.drawViewHolder.rl_ad_detail_card.animate().translationX(0).setDuration(300).start();

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
