package com.lannevel.union.sdk.drawvideo;

import android.view.View;

/**
 * Shows the action button 3 s after the detail animation starts.
 */
final class ShowButtonRunnable implements Runnable {
    final ShowDetailAnimatorListener owner;
    ShowButtonRunnable(ShowDetailAnimatorListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The ad may have been released since the animation started.
        if (owner.outer.drawViewHolder == null) {
            return;
        }
        owner.outer.drawViewHolder.btn_video_ad_action.setVisibility(View.VISIBLE);
    }
}
