package com.lannevel.adx.sdk;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import com.stubs.VideoPlayerView;

/**
 * Stand-in for the adx SDK's draw-video ad (outside code): made with its own id, title and video
 * length in seconds. render() builds its player view full screen and reports it; an ad with no
 * video fails to render. startVideo() starts the player.
 */
public class LiquidDrawVideoAd {

    public interface InteractionListener {
        void onRenderFail(View view, String msg, int errorCode);

        void onRenderSuccess(View view, float width, float height);

        void onAdShow(View view, int type);

        void onAdClicked(View view, int type);
    }

    public static final int RENDER_ERROR_NO_VIDEO = 3001;

    private final Context context;
    private final String id;
    private final String title;
    private final double duration;
    private InteractionListener listener;
    private VideoPlayerView view;

    public LiquidDrawVideoAd(Context context, String id, String title, double duration) {
        this.context = context;
        this.id = id;
        this.title = title;
        this.duration = duration;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public double getDuration() {
        return duration;
    }

    public View getView() {
        return view;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        if (listener == null) {
            return;
        }
        if (duration <= 0) {
            listener.onRenderFail(null, "no video to render", RENDER_ERROR_NO_VIDEO);
            return;
        }
        view = new VideoPlayerView(context, (long) (duration * 1000), new VideoPlayerView.Events() {
            @Override
            public void onStart() {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onResume() {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError() {
            }
        });
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        listener.onRenderSuccess(view, metrics.widthPixels, metrics.heightPixels);
    }

    public void startVideo() {
        if (view != null) {
            view.start();
        }
    }

    public void destroy() {
        listener = null;
        if (view != null) {
            view.pause();
        }
    }
}
