package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.stubs.VideoPlayerView;

/**
 * Stand-in for Kuaishou's ad SDK (outside code): a draw ad that builds its own view, with a video
 * of the given length. The view on screen is an exposure, a click on it a click, and its player
 * reports to the interaction listener.
 */
public class KsDrawAd {

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayEnd();

        void onVideoPlayError();

        void onVideoPlayResume();

        void onVideoPlayPause();

        void onVideoPlayStart();
    }

    private final long videoDurationMillis;
    private AdInteractionListener listener;
    private FrameLayout drawView;

    public KsDrawAd(long videoDurationMillis) {
        this.videoDurationMillis = videoDurationMillis;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** The ad's view, built once on the given context; null without one. */
    public View getDrawView(Context context) {
        if (drawView != null || context == null) {
            return drawView;
        }
        drawView = new FrameLayout(context);
        drawView.addView(new VideoPlayerView(context, videoDurationMillis, new VideoPlayerView.Events() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onVideoPlayStart();
                }
            }

            @Override
            public void onPause() {
                if (listener != null) {
                    listener.onVideoPlayPause();
                }
            }

            @Override
            public void onResume() {
                if (listener != null) {
                    listener.onVideoPlayResume();
                }
            }

            @Override
            public void onComplete() {
                if (listener != null) {
                    listener.onVideoPlayEnd();
                }
            }

            @Override
            public void onError() {
                if (listener != null) {
                    listener.onVideoPlayError();
                }
            }
        }));
        drawView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
        VideoPlayerView.whenShown(drawView, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        });
        return drawView;
    }
}
