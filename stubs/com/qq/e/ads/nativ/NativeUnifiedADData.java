package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;
import com.stubs.VideoPlayerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Tencent's ad SDK (outside code): a native ad made with its own facts (pattern type
 * 2 is a video ad, of the given length). The bound container on screen is an exposure, a click on
 * a bound view a click; the media view's player reports to the media listener. The app status
 * of a download ad changes when the network's downloader says so (setAppStatus).
 */
public class NativeUnifiedADData {
    public static final int VIDEO_ERROR_NO_VIDEO = 5001;

    private final String title;
    private final String iconUrl;
    private final String appName;
    private final boolean appAd;
    private final int adPatternType;
    private final long videoDurationMillis;
    private NativeADEventListener eventListener;
    private NativeADMediaListener mediaListener;
    private VideoPlayerView player;
    private int appStatus;
    private int progress;

    public NativeUnifiedADData(String title, String iconUrl, String appName, boolean appAd, int adPatternType, long videoDurationMillis) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.appName = appName;
        this.appAd = appAd;
        this.adPatternType = adPatternType;
        this.videoDurationMillis = videoDurationMillis;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isAppAd() {
        return appAd;
    }

    public int getAdPatternType() {
        return adPatternType;
    }

    public AppMiitInfo getAppMiitInfo() {
        return appName == null ? null : new AppMiitInfo(appName);
    }

    public int getAppStatus() {
        return appStatus;
    }

    public int getProgress() {
        return progress;
    }

    /** The network's downloader reports a new status of the ad's app, with its progress. */
    public void setAppStatus(int appStatus, int progress) {
        this.appStatus = appStatus;
        this.progress = progress;
        if (eventListener != null) {
            eventListener.onADStatusChanged();
        }
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    /**
     * The logoParams argument and the context are ignored here, so no network logo is ever added
     * to the container, unlike Tencent's SDK, where bindAdToView places its ad logo in the
     * container at the given layout params.
     */
    public void bindAdToView(Context context, ViewGroup container, FrameLayout.LayoutParams logoParams, List<View> clickViews, List<View> creativeViews) {
        List<View> views = new ArrayList<>(clickViews);
        views.addAll(creativeViews);
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventListener != null) {
                        eventListener.onADClicked();
                    }
                }
            });
        }
        VideoPlayerView.whenShown(container, new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onADExposed();
                }
            }
        });
    }

    public void bindMediaView(ViewGroup mediaView, VideoOption option, NativeADMediaListener listener) {
        mediaListener = listener;
        listener.onVideoInit();
        player = new VideoPlayerView(mediaView.getContext(), videoDurationMillis, new VideoPlayerView.Events() {
            @Override
            public void onStart() {
                if (mediaListener != null) {
                    mediaListener.onVideoLoaded((int) videoDurationMillis);
                    mediaListener.onVideoStart();
                }
            }

            @Override
            public void onPause() {
                if (mediaListener != null) {
                    mediaListener.onVideoPause();
                }
            }

            @Override
            public void onResume() {
                if (mediaListener != null) {
                    mediaListener.onVideoResume();
                }
            }

            @Override
            public void onComplete() {
                if (mediaListener != null) {
                    mediaListener.onVideoCompleted();
                }
            }

            @Override
            public void onError() {
                if (mediaListener != null) {
                    mediaListener.onVideoError(new AdError(VIDEO_ERROR_NO_VIDEO, "no video to play"));
                }
            }
        });
        mediaView.removeAllViews();
        mediaView.addView(player);
    }

    /** Goes on with a paused video. */
    public void resume() {
        if (player != null) {
            player.resume();
        }
    }

    public void destroy() {
        eventListener = null;
        mediaListener = null;
    }
}
