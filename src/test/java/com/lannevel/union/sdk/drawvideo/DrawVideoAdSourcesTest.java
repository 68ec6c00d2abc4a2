/*
 * Checks DrawVideoAdImpl against each network's draw ad (tt express, ks, gdt, adx and tt feed) on
 * a resumed activity: the view it renders, how scenes fill the layouts, the countdown, and the
 * order of forwarded events, which a Recorder collects and the tests compare as list text. setUp
 * uses no slots and an activity whose frames move only through TestSdk.idle, so every wait is
 * explicit.
 */
package com.lannevel.union.sdk.drawvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.TestSdk;
import com.lannevel.union.sdk.utils.UIUtils;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.stubs.VideoPlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DrawVideoAdSourcesTest {
    private Activity activity;
    private final Recorder app = new Recorder();

    @Before
    public void setUp() {
        TestSdk.init();
        activity = TestSdk.resumedActivity().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the first child, not the root; the tests use it to pause and resume playback, while
     * performClick on the root counts as an ad click. The view must be a ViewGroup with a child.
     */
    private static void tap(View view) {
        ViewGroup group = (ViewGroup) view;
        group.getChildAt(0).performClick();
    }

    @Test
    public void ttExpressRendersAndForwardsItsEvents() {
        TTNativeExpressAd ad = new TTNativeExpressAd(RuntimeEnvironment.getApplication(), "清凉", 3, 10, 1080, 1920);
        DrawVideoAdImpl draw = app.listenTo(new DrawVideoAdImpl(ad, TestSdk.adInfo("tt", 10000), TestSdk.slot("draw", 1)));
        assertSame(ad.getExpressAdView(), draw.getDrawView());
        // By the time listenTo returns, render has been reported with the express view itself and
        // a height of 1920.
        assertSame(app.rendered, draw.getDrawView());
        assertEquals(1920f, app.height, 0f);

        activity.setContentView(draw.getDrawView());
        tap(draw.getDrawView());
        tap(draw.getDrawView());
        tap(draw.getDrawView());
        tap(draw.getDrawView());
        assertTrue(TestSdk.longestPausePlayed() < 60000);
        draw.getDrawView().performClick();
        // The adInfo says 10000 ms, so just over ten seconds lets the video finish and complete
        // comes last.
        TestSdk.idle(10100);
        assertEquals("[render, show, load, start, pause, resume, pause, resume, click, complete]", app.events.toString());

        Recorder failed = new Recorder();
        // Null AdInfo and slot are accepted; with 0 where the first ad had 10, the ad reports no
        // video, so the listener gets only renderFail with that code.
        new DrawVideoAdImpl(new TTNativeExpressAd(activity, "清凉", 3, 0, 1080, 1920), null, null).setInteractionListener(failed);
        assertEquals("[renderFail:" + TTNativeExpressAd.RENDER_ERROR_NO_VIDEO + "]", failed.events.toString());
    }

    @Test
    public void ksRendersForTheCurrentActivityAndForwardsItsEvents() {
        KsDrawAd ad = new KsDrawAd(8000);
        DrawVideoAdImpl draw = app.listenTo(new DrawVideoAdImpl(ad, TestSdk.adInfo("ks", 8000), 1, TestSdk.slot("draw", 1)));
        // The ks view is built for the resumed activity, its context being that activity, and is
        // reported with the screen width in dp and the height in pixels.
        assertSame(ad.getDrawView(activity), app.rendered);
        assertSame(activity, app.rendered.getContext());
        assertEquals(UIUtils.getScreenWidthDp(activity), app.width, 0f);
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, app.height, 0f);

        activity.setContentView(app.rendered);
        tap(app.rendered);
        tap(app.rendered);
        tap(app.rendered);
        tap(app.rendered);
        assertTrue(TestSdk.longestPausePlayed() < 60000);
        app.rendered.performClick();
        TestSdk.idle(8100);
        // Unlike tt express, ks reports no load between show and start.
        assertEquals("[render, show, start, pause, resume, pause, resume, click, complete]", app.events.toString());
    }

    @Test
    public void gdtDetailCardShowsTheAppAndItsStatus() {
        NativeUnifiedADData ad = new NativeUnifiedADData("夏日清凉", null, "清凉小游戏", true, 2, 15000);
        DrawVideoAdImpl draw = app.listenTo(new DrawVideoAdImpl(ad, TestSdk.adInfo("gdt", 15000), 0, TestSdk.slot("draw", 0)));
        View view = draw.getDrawView();
        // Scene 0 uses the detail-card layout: the card is visible, the info container is gone,
        // and the card shows the app name, the ad text and the download label.
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_ad_detail_card).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.ad_info_container).getVisibility());
        assertEquals("清凉小游戏", text(view, R.id.tv_app_name));
        assertEquals("夏日清凉", text(view, R.id.tv_app_desc));
        assertEquals(view.getContext().getString(R.string.feed_ad_action_download), text(view, R.id.tv_video_ad_action));

        // Each pair is a status code and a progress set on the ad; both action labels must follow
        // at once, e.g. 4 with 42 must show 42% in its label.
        int[][] statuses = {{1, 0}, {4, 42}, {8, 100}, {32, 0}, {16, 0}};
        String[] labels = {view.getContext().getString(R.string.draw_ad_action_open), "下载42%", "安装",
                view.getContext().getString(R.string.feed_ad_action_download), "下载失败，重新下载"};
        for (int i = 0; i < statuses.length; i++) {
            ad.setAppStatus(statuses[i][0], statuses[i][1]);
            assertEquals(labels[i], text(view, R.id.ad_action));
            assertEquals(labels[i], text(view, R.id.tv_video_ad_action));
        }
        view.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.rl_ad_detail_card).getVisibility());
    }

    @Test
    public void gdtRewardSceneCountsDownAcrossAPauseAndAsksBeforeADownload() {
        NativeUnifiedADData ad = new NativeUnifiedADData("夏日清凉", null, null, true, 2, 15000);
        DrawVideoAdImpl draw = app.listenTo(new DrawVideoAdImpl(ad, TestSdk.adInfo("gdt", 15000), 1, TestSdk.slot("draw", 1)));
        View view = draw.getDrawView();
        // In scene 1 the description is the reward text from resources, not the ad's, while the
        // title row keeps the ad's title.
        assertEquals(view.getContext().getString(R.string.ad_draw_reward_desc), text(view, R.id.tv_ad_desc));
        assertEquals("夏日清凉", text(view, R.id.ad_title));
        activity.setContentView(view);
        TestSdk.idle(2100);
        assertEquals("12s", text(view, R.id.ad_video_time));
        // The tap pauses the ad: five more seconds pass and the label still reads 12s, and after
        // draw.resume it moves on only to 11s, so the countdown stops with playback.
        tap(view.findViewById(R.id.video_layout));
        TestSdk.idle(5000);
        assertEquals("12s", text(view, R.id.ad_video_time));
        draw.resume();
        TestSdk.idle(1100);
        assertEquals("11s", text(view, R.id.ad_video_time));
        tap(view.findViewById(R.id.video_layout));
        draw.resume();
        assertTrue(TestSdk.longestPausePlayed() < 60000);
        TestSdk.idle(12000);
        assertEquals("0s", text(view, R.id.ad_video_time));

        // A title click on this ad opens the confirm dialog of UnionSDKDialog; its download button
        // must produce title:2, click and download in that order, after complete.
        view.findViewById(R.id.layout_title).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_download).performClick();
        assertEquals("[render, show, load, start, pause, resume, pause, resume, complete, title:2, click, download]", app.events.toString());
    }

    @Test
    public void gdtSceneThreeHidesItsInfoUntilExposure() {
        NativeUnifiedADData ad = new NativeUnifiedADData("夏日清凉", null, null, false, 2, 15000);
        DrawVideoAdImpl draw = app.listenTo(new DrawVideoAdImpl(ad, TestSdk.adInfo("gdt", 15000), 3, TestSdk.slot("draw", 3)));
        View info = draw.getDrawView().findViewById(R.id.ad_info_container);
        assertEquals(View.GONE, info.getVisibility());
        assertEquals("夏日清凉", text(draw.getDrawView(), R.id.tv_ad_desc));
        activity.setContentView(draw.getDrawView());
        TestSdk.idle(3600);
        assertEquals(View.VISIBLE, info.getVisibility());
        draw.getDrawView().findViewById(R.id.layout_title).performClick();
        // Scene 3 reports the title click as a plain click, without the title:2 event that scene 1
        // gave.
        assertEquals("[render, show, load, start, click]", app.events.toString());
    }

    @Test
    public void adxRendersThroughTheAdAndStartsItsVideoOnTheMainThread() throws Exception {
        LiquidDrawVideoAd ad = new LiquidDrawVideoAd(activity, "adx-7", "跑酷", 12.5);
        final DrawVideoAdImpl draw = app.listenTo(new DrawVideoAdImpl(ad, TestSdk.adInfo("adx", 0), TestSdk.slot("draw", 0)));
        assertSame(ad.getView(), app.rendered);
        assertSame(ad.getView(), draw.getDrawView());
        // Id, title and duration come from the adx ad, not from AdInfo, whose id is adx-ad and
        // whose duration is 0 here.
        assertEquals("adx-7", draw.getId());
        assertEquals("跑酷", draw.getTitle());
        assertEquals(12.5, draw.getVideoDuration(), 0);

        // render runs on a plain thread: playback must not start there but on the main looper,
        // which the single 16 ms frame below lets run.
        Thread background = new Thread(new Runnable() {
            @Override
            public void run() {
                draw.render();
            }
        });
        background.start();
        background.join();
        VideoPlayerView player = (VideoPlayerView) ad.getView();
        assertFalse(player.isPlaying());
        TestSdk.idle(16);
        assertTrue(player.isPlaying());
    }

    @Test
    public void factsComeFromTheAdInfo() throws Exception {
        AdInfo info = TestSdk.adInfo("ks", 15000);
        info.proType = 4;
        DrawVideoAdImpl draw = new DrawVideoAdImpl(new KsDrawAd(15000), info, 1, TestSdk.slot("draw", 1));
        assertEquals("ks-ad", draw.getId());
        assertEquals("夏日清凉", draw.getTitle());
        assertEquals("35", draw.getCpm());
        // AdInfo holds ms and the getter returns seconds: 15000 becomes 15.0.
        assertEquals(15.0, draw.getVideoDuration(), 0);
        assertEquals("2", draw.getWfSort());
        assertEquals(4, draw.getProType());
        assertEquals("ks", draw.getSource());
        assertEquals("ks", draw.source());
        assertEquals("0", draw.getCacheTime());
        assertTrue(draw.isValid());
        // The AdInfo is read at each call: set after construction, a 1 ms validity makes the ad
        // stale 5 ms later, while the default 0 left it valid.
        info.validityMillis = 1;
        Thread.sleep(5);
        assertFalse(draw.isValid());

        // Null AdInfo and slot must not throw, as each getter has its own fallback; a tt express
        // ad still reports tt as its source, so that value comes from the ad type.
        DrawVideoAdImpl bare = new DrawVideoAdImpl(new KsDrawAd(15000), null, 1, null);
        assertEquals("", bare.getId());
        assertEquals("0", bare.getCpm());
        assertEquals(-1, bare.getProType());
        assertNull(bare.source());
        assertTrue(bare.isValid());
        assertEquals("tt", new DrawVideoAdImpl(new TTNativeExpressAd(activity, null, 3, 1, 1, 1), null, null).getSource());
    }

    @Test
    public void releaseDropsTheListenersAndStopsTheCountdownAndTheDetailSequenceAndDestroyReachesTheAd() {
        TTDrawFeedAd ad = new TTDrawFeedAd(activity, "夏日清凉", "一起来玩", null, null, "去看看", 3, 15);
        DrawVideoAdImpl draw = app.listenTo(new DrawVideoAdImpl(ad, TestSdk.adInfo("tt", 15000), TestSdk.slot("draw", 1)));
        View view = draw.getDrawView();
        activity.setContentView(view);
        TestSdk.idle(16);
        // countdownTimer is static and shared by all draw ads; release clears it, and the label
        // frozen at 14s two seconds later shows the countdown no longer ticks.
        assertNotNull(DrawVideoAdImpl.countdownTimer);
        draw.release();
        assertNull(DrawVideoAdImpl.countdownTimer);
        TestSdk.idle(2000);
        assertEquals("14s", text(view, R.id.ad_video_time));
        view.findViewById(R.id.layout_action).performClick();
        assertEquals("[render, show, load, start]", app.events.toString());

        // Scene 0 gives this feed ad the detail layout with its action button; releasing it a
        // second in must stop its detail sequence, so the button is gone 16 s later, even with a
        // gdt ad rendered and released in between.
        DrawVideoAdImpl detail = app.listenTo(new DrawVideoAdImpl(new TTDrawFeedAd(activity, "夏日清凉", "一起来玩", null, null, "查看详情", 3, 15),
                TestSdk.adInfo("tt", 15000), TestSdk.slot("draw", 0)));
        View button = detail.getDrawView().findViewById(R.id.btn_video_ad_action);
        activity.setContentView(detail.getDrawView());
        detail.render();
        TestSdk.idle(1000);
        detail.release();
        DrawVideoAdImpl gdt = app.listenTo(new DrawVideoAdImpl(new NativeUnifiedADData("夏日清凉", null, null, true, 2, 15000),
                TestSdk.adInfo("gdt", 15000), 1, TestSdk.slot("draw", 1)));
        activity.setContentView(gdt.getDrawView());
        TestSdk.idle(16);
        gdt.release();
        TestSdk.idle(16000);
        assertEquals(View.GONE, button.getVisibility());

        Recorder other = new Recorder();
        DrawVideoAdImpl destroyed = new DrawVideoAdImpl(new TTDrawFeedAd(activity, "t", "d", null, null, "去看看", 3, 15), null, TestSdk.slot("draw", 2));
        destroyed.setInteractionListener(other);
        // destroy also detaches the listener: it heard only render, and the later click adds
        // nothing.
        destroyed.destroy();
        destroyed.getDrawView().findViewById(R.id.layout_action).performClick();
        assertEquals("[render]", other.events.toString());
    }
}
