package com.lannevel.union.sdk.drawvideo;

/**
 * Selects the action button 5 s after the detail animation starts, which is 2 s after it appears.
 */
final class SelectButtonRunnable implements Runnable {
    final ShowDetailAnimatorListener owner;
    SelectButtonRunnable(ShowDetailAnimatorListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The ad may have been released since the animation started.
        if (owner.outer.drawViewHolder == null) {
            return;
        }
        owner.outer.drawViewHolder.btn_video_ad_action.setSelected(true);
    }
}
