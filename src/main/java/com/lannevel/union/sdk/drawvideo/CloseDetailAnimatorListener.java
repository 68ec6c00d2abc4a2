package com.lannevel.union.sdk.drawvideo;

import android.animation.Animator;

final class CloseDetailAnimatorListener implements Animator.AnimatorListener {
    final CloseDetailClickListener owner;
    CloseDetailAnimatorListener(CloseDetailClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only a slide-out that actually reached -1000 restores the detail block. If it was cut
        // short, the translation differs and nothing moves, nor after a release.
        if (owner.outer.drawViewHolder != null && owner.outer.drawViewHolder.rl_ad_detail_card.getTranslationX() == -1000) {
            owner.outer.drawViewHolder.ll_ad_detail.animate().translationX(0).setDuration(300).start();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
