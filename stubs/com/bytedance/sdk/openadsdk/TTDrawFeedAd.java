package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for ByteDance's ad SDK (outside code): a full-screen draw feed ad, made with its own
 * facts (video length in seconds, interaction type 4 for a download ad).
 */
public class TTDrawFeedAd extends TTFeedAd {

    public TTDrawFeedAd(Context context, String title, String description, String iconUrl, String coverUrl, String buttonText, int interactionType, double videoDuration) {
        super(context, title, description, iconUrl, coverUrl, buttonText, interactionType, videoDuration);
    }

    /** Lets a tap on the video pause and resume it. */
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
        canInterruptVideoPlay = canInterrupt;
    }
}
