/*
 * Shows a hidden info block 500 ms after run() is called, sliding it up over 400 ms from one of
 * its own heights below its place. DrawVideoAdImpl and TtDrawInteractionListener post it 3 s after
 * exposure in scene 3, so the block appears 3.5 s after exposure.
 */
package com.lannevel.union.sdk.drawvideo;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

final class SlideInRunnable implements Runnable {
    final DrawVideoAdImpl drawAd;
    final RelativeLayout layout;
    SlideInRunnable(DrawVideoAdImpl drawAd, RelativeLayout layout) {
        this.drawAd = drawAd;
        this.layout = layout;
    }

    @Override
    public void run() {
        if (layout != null) {
            final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            animation.setDuration(400);
            layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    layout.setVisibility(View.VISIBLE);
                    layout.startAnimation(animation);
                }
            }, 500);
        }
    }
}
