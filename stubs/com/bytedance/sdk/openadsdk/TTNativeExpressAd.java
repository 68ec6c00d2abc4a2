package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.stubs.VideoPlayerView;

/**
 * Stand-in for ByteDance's ad SDK (outside code): an express ad that the network renders into its
 * own view of the size it was made for. render() fails for an ad with no video; the view on
 * screen is an exposure, a click on it a click (and, for a download ad, the app's download).
 */
public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    public static final int RENDER_ERROR_NO_VIDEO = 107;

    private final Context context;
    private final String appName;
    private final int interactionType;
    private final double videoDuration;
    private final float width;
    private final float height;
    private boolean canInterruptVideoPlay;
    private ExpressAdInteractionListener interactionListener;
    private ExpressVideoAdListener videoListener;
    private TTAppDownloadListener downloadListener;
    private FrameLayout expressView;

    public TTNativeExpressAd(Context context, String appName, int interactionType, double videoDuration, float width, float height) {
        this.context = context;
        this.appName = appName;
        this.interactionType = interactionType;
        this.videoDuration = videoDuration;
        this.width = width;
        this.height = height;
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
        canInterruptVideoPlay = canInterrupt;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        videoListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public View getExpressAdView() {
        return expressView;
    }

    public void render() {
        if (interactionListener == null) {
            return;
        }
        if (videoDuration <= 0) {
            interactionListener.onRenderFail(null, "no video to render", RENDER_ERROR_NO_VIDEO);
            return;
        }
        expressView = new FrameLayout(context);
        VideoPlayerView player = new VideoPlayerView(context, (long) (videoDuration * 1000), new VideoPlayerView.Events() {
            @Override
            public void onStart() {
                if (videoListener != null) {
                    videoListener.onVideoLoad();
                    videoListener.onVideoAdStartPlay();
                }
            }

            @Override
            public void onPause() {
                if (videoListener != null) {
                    videoListener.onVideoAdPaused();
                }
            }

            @Override
            public void onResume() {
                if (videoListener != null) {
                    videoListener.onVideoAdContinuePlay();
                }
            }

            @Override
            public void onComplete() {
                if (videoListener != null) {
                    videoListener.onVideoAdComplete();
                }
            }

            // A player error is dropped here, so onVideoError never reaches the listener, and
            // neither onProgressUpdate nor onClickRetry is ever called. The SDK, by contrast,
            // reports video errors and playback progress to ExpressVideoAdListener.
            @Override
            public void onError() {
            }
        });
        player.setPausable(canInterruptVideoPlay);
        expressView.addView(player);
        expressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interactionListener != null) {
                    interactionListener.onAdClicked(v, interactionType);
                }
                TTNativeAd.download(interactionType, downloadListener, appName);
            }
        });
        VideoPlayerView.whenShown(expressView, new Runnable() {
            @Override
            public void run() {
                if (interactionListener != null) {
                    interactionListener.onAdShow(expressView, interactionType);
                }
            }
        });
        interactionListener.onRenderSuccess(expressView, width, height);
    }

    public void destroy() {
        interactionListener = null;
        videoListener = null;
        downloadListener = null;
    }
}
