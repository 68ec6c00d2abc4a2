package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import com.stubs.VideoPlayerView;

/**
 * Stand-in for ByteDance's ad SDK (outside code): a feed ad with a video of the given length,
 * whose player reports to the video listener.
 */
public class TTFeedAd extends TTNativeAd {

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }

    public static final int VIDEO_ERROR_NO_VIDEO = -1;

    private final String coverUrl;
    private final double videoDuration;
    private VideoAdListener videoListener;
    boolean canInterruptVideoPlay;
    private VideoPlayerView player;

    TTFeedAd(Context context, String title, String description, String iconUrl, String coverUrl, String buttonText, int interactionType, double videoDuration) {
        super(context, title, description, iconUrl, buttonText, interactionType);
        this.coverUrl = coverUrl;
        this.videoDuration = videoDuration;
    }

    /** In seconds. */
    public double getVideoDuration() {
        return videoDuration;
    }

    public TTImage getVideoCoverImage() {
        return coverUrl == null ? null : new TTImage(coverUrl);
    }

    public void setVideoAdListener(VideoAdListener listener) {
        videoListener = listener;
    }

    public View getAdView() {
        if (player == null) {
            // The player's events never call onProgressUpdate, so the listener gets no progress
            // updates while the video plays, unlike the SDK, whose feed video reports its progress
            // during playback.
            player = new VideoPlayerView(context, (long) (videoDuration * 1000), new VideoPlayerView.Events() {
                @Override
                public void onStart() {
                    if (videoListener != null) {
                        videoListener.onVideoLoad(TTFeedAd.this);
                        videoListener.onVideoAdStartPlay(TTFeedAd.this);
                    }
                }

                @Override
                public void onPause() {
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused(TTFeedAd.this);
                    }
                }

                @Override
                public void onResume() {
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay(TTFeedAd.this);
                    }
                }

                @Override
                public void onComplete() {
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete(TTFeedAd.this);
                    }
                }

                @Override
                public void onError() {
                    if (videoListener != null) {
                        videoListener.onVideoError(VIDEO_ERROR_NO_VIDEO, 0);
                    }
                }
            });
        }
        player.setPausable(canInterruptVideoPlay);
        return player;
    }

    @Override
    public void destroy() {
        super.destroy();
        videoListener = null;
    }
}
