/*
 * Slides the detail card 1000 px to the left over 300 ms when the close button is tapped.
 * CloseDetailAnimatorListener then slides the detail block back to 0.
 */
package com.lannevel.union.sdk.drawvideo;

import android.view.View;

final class CloseDetailClickListener implements View.OnClickListener {
    final DrawVideoAdImpl outer;

    CloseDetailClickListener(DrawVideoAdImpl drawAd) {
        this.outer = drawAd;
    }

    @Override
    public void onClick(View v) {

        outer.drawViewHolder.rl_ad_detail_card.animate().translationX(-1000).setDuration(300).setListener(new CloseDetailAnimatorListener(this)).start();
    }
}
