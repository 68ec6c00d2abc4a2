/*
 * Records the callbacks of a draw ad as an ordered list of short tags, so a test can check the
 * whole callback sequence with one string comparison. `listenTo` registers this one object as the
 * ad's video, custom-item and interaction listener, and returns the same ad so it can be used
 * inline. `onRenderSuccess` also keeps the rendered view and its size for identity checks.
 */
package com.lannevel.union.sdk.drawvideo;

import android.view.View;

import com.lannevel.union.sdk.UnionDrawVideoAd;

import java.util.ArrayList;
import java.util.List;

/** The app's listeners of a draw ad, writing down what they hear. */
class Recorder implements UnionDrawVideoAd.InteractionListener, UnionDrawVideoAd.VideoListener, UnionDrawVideoAd.CustomItemClickListener {
    /**
     * Tags are appended in call order. Some tags carry a code, for example "renderFail:3" or
     * "title:4", so a test can check the code along with the event.
     */
    final List<String> events = new ArrayList<>();
    /**
     * Set only by `onRenderSuccess`, so it stays null until the ad has rendered.
     */
    View rendered;
    float width;
    float height;

    /** Sets every listener of the ad, as an app does before it shows the ad. */
    DrawVideoAdImpl listenTo(DrawVideoAdImpl draw) {
        draw.setVideoListener(this);
        draw.setCustomItemClickListener(this);
        draw.setInteractionListener(this);
        return draw;
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        rendered = view;
        this.width = width;
        this.height = height;
        events.add("render");
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        events.add("renderFail:" + code);
    }

    @Override
    public void onAdShow(View view, int type) {
        events.add("show");
    }

    @Override
    public void onAdClick(View view, int type) {
        events.add("click");
    }

    @Override
    public void onVideoLoad() {
        events.add("load");
    }

    @Override
    public void onVideoError(int errorCode, int extraCode) {
        events.add("error:" + errorCode);
    }

    @Override
    public void onVideoAdStartPlay() {
        events.add("start");
    }

    @Override
    public void onVideoAdPaused() {
        events.add("pause");
    }

    @Override
    public void onVideoAdContinuePlay() {
        events.add("resume");
    }

    /**
     * Progress callbacks are deliberately not recorded, so however often playback reports
     * progress, the expected event list does not change.
     */
    @Override
    public void onProgressUpdate(long current, long duration) {
    }

    @Override
    public void onVideoAdComplete() {
        events.add("complete");
    }

    @Override
    public void onTitleClick(int type) {
        // The type passed in is appended, so a download-type title click appears as "title:4".
        events.add("title:" + type);
    }

    @Override
    public void onCancel() {
        events.add("cancel");
    }

    @Override
    public void onDownload() {
        events.add("download");
    }
}
