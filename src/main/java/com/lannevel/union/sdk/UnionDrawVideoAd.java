/*
 * Declares one network-neutral face for draw ads. The tt, gdt, ks and adx draw adapters wrap their
 * network's ad in DrawVideoAdImpl and cache it under the slot id in WaterfallCacheStore.drawAds.
 * The app reads the ad's facts through the getters. It receives render results, video progress and
 * the download confirm step through the three nested listener interfaces.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.drawvideo.AdInfo;

/**
 * A draw-video ad as the app sees it, whichever network it came from. The app sets its listeners,
 * which build or render the ad's view, then shows that view.
 */
public interface UnionDrawVideoAd {

    /** The ad's view and its exposure and clicks. */
    interface InteractionListener {
        /**
         * The example app adds the given view to its layout here and reads its ad_title text.
         */
        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);

        void onAdShow(View view, int type);

        void onAdClick(View view, int type);
    }

    /** The ad's video. */
    interface VideoListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();
    }

    /** The confirm step before a download ad's app is fetched. */
    interface CustomItemClickListener {
        void onTitleClick(int type);

        void onCancel();

        void onDownload();
    }

    void setInteractionListener(InteractionListener listener);

    void setVideoListener(VideoListener listener);

    void setCustomItemClickListener(CustomItemClickListener listener);

    void render();

    View getDrawView();

    void resume();

    void destroy();

    void release();

    AdInfo getAdInfo();

    void setAdInfo(AdInfo adInfo);

    String getId();

    String getTitle();

    String getCpm();

    double getVideoDuration();

    String getWfSort();

    int getProType();

    String getSource();

    String source();

    String getCacheTime();

    boolean isValid();
}
