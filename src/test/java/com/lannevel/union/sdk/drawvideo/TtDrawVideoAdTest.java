/*
 * Drives the compact layouts (scenes 1 to 3) and the detail-card layout (scene 0) of a draw ad
 * under Robolectric. Each test builds an ad with `show`, attaches its view to a resumed activity
 * and advances time with `TestSdk.idle`. It then checks the view's text, visibility and
 * translation, the listener events collected by the `Recorder`, and the tracker lines counted from
 * the log.
 */
package com.lannevel.union.sdk.drawvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.lannevel.adx.sdk.tracker.AdTracker;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.TestSdk;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TtDrawVideoAdTest {
    /**
     * A controller rather than a bare activity, so the download test can pause the activity part
     * way through.
     */
    private ActivityController<Activity> activity;
    /**
     * JUnit creates a new instance for each test, so every test starts with an empty event list.
     */
    private final Recorder app = new Recorder();

    @Before
    public void setUp() {
        TestSdk.init();
        activity = TestSdk.resumedActivity();
    }

    /**
     * The ad carries a title, a description, two null arguments, the button text, an interaction
     * type and a 15.5 duration. It is wrapped with tt ad info and a draw slot for the given scene.
     * In these tests, type 3 produces the landing label and type 4 the download label.
     */
    private DrawVideoAdImpl show(int scene, int interactionType, String buttonText) {
        TTDrawFeedAd ad = new TTDrawFeedAd(RuntimeEnvironment.getApplication(), "夏日清凉", "一起来玩", null, null, buttonText, interactionType, 15.5);
        return app.listenTo(new DrawVideoAdImpl(ad, TestSdk.adInfo("tt", 15000), TestSdk.slot("draw", scene)));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Matches the event name plus a space, because tracker lines read "event {facts}". For
     * example, "install {...}" counts for "install", but a longer name that only begins with
     * "install" does not.
     */
    private static int tracked(String event) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AdTracker.TAG)) {
            count += item.msg.startsWith(event + " ") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void compactSceneShowsTheAdCountsDownAndForwardsExposureAndClicks() {
        DrawVideoAdImpl draw = show(1, 3, "去看看");
        View view = draw.getDrawView();
        // Rendering happens inside `getDrawView`, before the view is attached, which is why
        // "render" leads the event list.
        assertSame(app.rendered, view);
        assertEquals("夏日清凉", text(view, R.id.ad_title));
        assertEquals(view.getContext().getString(R.string.ad_draw_reward_desc), text(view, R.id.tv_ad_desc));
        assertEquals(view.getContext().getString(R.string.feed_ad_action_landing), text(view, R.id.ad_action));
        assertEquals(View.VISIBLE, view.findViewById(R.id.ad_video_time).getVisibility());

        activity.get().setContentView(view);
        // One frame after attaching, playback has started and the countdown reads 14s. After two
        // more seconds it reads 12s.
        TestSdk.idle(16);
        assertEquals("14s", text(view, R.id.ad_video_time));
        TestSdk.idle(2000);
        assertEquals("12s", text(view, R.id.ad_video_time));
        // The first click pauses the video, so the countdown stays at 12s through four idle
        // seconds. The second click resumes and the third pauses again, giving "pause, resume,
        // pause".
        draw.ttViewHolder.video_layout.getChildAt(0).performClick();
        TestSdk.idle(4000);
        assertEquals("12s", text(view, R.id.ad_video_time));
        draw.ttViewHolder.video_layout.getChildAt(0).performClick();
        TestSdk.idle(1000);
        draw.ttViewHolder.video_layout.getChildAt(0).performClick();
        assertTrue(TestSdk.longestPausePlayed() < 60000);

        view.findViewById(R.id.layout_action).performClick();
        // Exposure, load and start come only after attaching. The action-area click comes last.
        assertEquals("[render, show, load, start, pause, resume, pause, click]", app.events.toString());
    }

    @Test
    public void compactSceneThreeRevealsItsInfoAfterExposureAndDownloadLabelFollowsType() {
        DrawVideoAdImpl draw = show(3, 4, "立即下载");
        View view = draw.getDrawView();
        View info = view.findViewById(R.id.ad_info_container);
        assertEquals(view.getContext().getString(R.string.feed_ad_action_download), text(view, R.id.ad_action));
        // In scene 3 the countdown is hidden.
        assertEquals(View.GONE, view.findViewById(R.id.ad_video_time).getVisibility());
        assertEquals(View.GONE, info.getVisibility());
        activity.get().setContentView(view);
        // The info container must still be hidden at 3400 ms and visible by 3600 ms after
        // attaching.
        TestSdk.idle(3400);
        assertEquals(View.GONE, info.getVisibility());
        TestSdk.idle(200);
        assertEquals(View.VISIBLE, info.getVisibility());
    }

    @Test
    public void downloadTitleAsksFirstAndTheDownloadIsTrackedToItsInstall() {
        DrawVideoAdImpl draw = show(2, 4, "立即下载");
        activity.get().setContentView(draw.getDrawView());
        View title = draw.getDrawView().findViewById(R.id.layout_title);

        // For a download-type ad in scene 2, a title click first shows a dialog. Cancel closes it
        // and records "cancel". A second title click followed by download records "click,
        // download", and the tracker gets exactly one download start and one download finish.
        title.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());

        title.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_download).performClick();
        draw.getDrawView().findViewById(R.id.layout_action).performClick();
        assertEquals("[render, show, load, start, title:4, cancel, title:4, click, download, click]", app.events.toString());
        assertEquals(1, tracked("download_start"));
        assertEquals(1, tracked("download_finish"));

        // The package-added broadcast needs a 16 ms idle to be delivered. After that, one install
        // line is tracked.
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"));
        RuntimeEnvironment.getApplication().sendBroadcast(added);
        TestSdk.idle(16);
        assertEquals(1, tracked("install"));

        // Once the activity is paused, a title click still reaches the listener as "title:4", but
        // no new dialog is shown.
        activity.pause();
        Dialog shown = ShadowDialog.getLatestDialog();
        title.performClick();
        assertSame(shown, ShadowDialog.getLatestDialog());
        assertEquals("title:4", app.events.get(app.events.size() - 1));
    }

    @Test
    public void detailCardShowsTheAppAndPlaysItsSequence() {
        DrawVideoAdImpl draw = show(0, 3, "查看详情");
        View view = draw.getDrawView();
        DrawVideoAdViewHolder holder = draw.drawViewHolder;
        assertNotNull(((ImageView) view.findViewById(R.id.iv_head_icon)).getDrawable());
        assertEquals("夏日清凉", text(view, R.id.user_nick_name));
        assertEquals("夏日清凉", text(view, R.id.tv_app_name));
        assertEquals("一起来玩", text(view, R.id.tv_app_desc));
        // "一起来玩 ad" is 7 characters: the 4-character description, a space, then "ad" at indexes 5
        // and 6. The single `ImageSpan` therefore covers range 5 to 7.
        Spanned desc = (Spanned) holder.tv_desc.getText();
        assertEquals("一起来玩 ad", desc.toString());
        assertEquals(1, desc.getSpans(5, 7, ImageSpan.class).length);
        // The 15.5 duration becomes 15500 on the progress bar.
        assertEquals(15500, ((ProgressBar) view.findViewById(R.id.pb_ad)).getMax());
        // Both action texts are the button text with " >" appended.
        assertEquals("查看详情 >", holder.btn_video_ad_action.getText().toString());
        assertEquals("查看详情 >", holder.tv_video_ad_action.getText().toString());

        activity.get().setContentView(view);
        // The timings below are measured after this explicit `render` call, made once the view is
        // attached.
        draw.render();
        // The action button appears between 2900 and 3100 ms and is selected by 5100 ms. The
        // detail card appears between 5100 and 6600 ms.
        TestSdk.idle(2900);
        assertEquals(View.GONE, holder.btn_video_ad_action.getVisibility());
        TestSdk.idle(200);
        assertEquals(View.VISIBLE, holder.btn_video_ad_action.getVisibility());
        assertFalse(holder.btn_video_ad_action.isSelected());
        TestSdk.idle(2000);
        assertTrue(holder.btn_video_ad_action.isSelected());
        assertEquals(View.GONE, holder.rl_ad_detail_card.getVisibility());
        TestSdk.idle(1500);
        assertEquals(View.VISIBLE, holder.rl_ad_detail_card.getVisibility());
        // When the card is showing it sits at translation 0, and `ll_ad_detail` is moved out to
        // -1000.
        assertEquals(0f, holder.rl_ad_detail_card.getTranslationX(), 0f);
        assertEquals(-1000f, holder.ll_ad_detail.getTranslationX(), 0f);

        // Close reverses the two translations within 1000 ms.
        holder.iv_close.performClick();
        TestSdk.idle(1000);
        assertEquals(-1000f, holder.rl_ad_detail_card.getTranslationX(), 0f);
        assertEquals(0f, holder.ll_ad_detail.getTranslationX(), 0f);

        View video = holder.video_layout.getChildAt(0);
        // These three clicks pause, resume and pause again, the same as in the compact scene.
        video.performClick();
        video.performClick();
        video.performClick();
        assertTrue(TestSdk.longestPausePlayed() < 60000);
    }
}
