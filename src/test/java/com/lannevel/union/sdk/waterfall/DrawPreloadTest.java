/*
 * Shows that exposing a draw ad preloads the next ad for the same slot. Attaching the shown ad's
 * view loads the queued ks layer into `WaterfallCacheStore.drawAds`. The preloaded ad's render is
 * delivered to the shared listener once that listener is set on it. Showing the preloaded ad then
 * adds a second exposure line, while the cache still holds exactly that ad.
 */
package com.lannevel.union.sdk.waterfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.lannevel.adx.sdk.tracker.AdTracker;
import com.lannevel.union.sdk.TestSdk;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.drawvideo.DrawVideoAdImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawPreloadTest {

    @Test
    public void eachExposurePreloadsTheNextDrawAdOfItsSlot() {
        TestSdk.init();
        Activity activity = TestSdk.resumedActivity().get();
        UnionAdSlot slot = TestSdk.slot("draw", 1);
        // There is only one serial layer, so a single preload is possible. In these tests the
        // helper's layer cpm follows its sort: sort 3 gives "13".
        TestSdk.queue(WaterfallCacheStore.serialWaterfalls, "draw", TestSdk.layer("ks", "ks-draw", 3));

        DrawVideoAdImpl shown = new DrawVideoAdImpl(new TTDrawFeedAd(activity, "夏日清凉", "一起来玩", null, null, "去看看", 3, 15),
                TestSdk.adInfo("tt", 15000), slot);
        final List<View> rendered = new ArrayList<>();
        // Only the render callback is kept, so the list holds the views in the order they were
        // rendered.
        UnionDrawVideoAd.InteractionListener listener = new UnionDrawVideoAd.InteractionListener() {
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                rendered.add(view);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onAdClick(View view, int type) {
            }
        };
        shown.setInteractionListener(listener);
        activity.setContentView(shown.getDrawView());

        // The single cached entry must have come from the exposure triggered by `setContentView`
        // just above.
        List<UnionDrawVideoAd> cached = WaterfallCacheStore.drawAds.get("draw");
        assertEquals(1, cached.size());
        UnionDrawVideoAd next = cached.get(0);
        assertEquals("ks", next.getSource());
        assertEquals("13", next.getCpm());
        assertEquals("3", next.getWfSort());
        assertEquals("app-ks/ks-draw", next.getAdInfo().originInfo);
        next.setInteractionListener(listener);
        // Index 0 is the shown ad's view. The preloaded ad's view arrives second, once this
        // listener is set on it.
        assertSame(next.getDrawView(), rendered.get(1));

        activity.setContentView(next.getDrawView());
        // Two exposure lines in total: one for each shown view.
        assertEquals(2, ShadowLog.getLogsForTag(AdTracker.TAG).stream().filter(item -> item.msg.startsWith("expose ")).count());
        // Showing the cached ad does not replace it or add another entry.
        assertEquals(1, WaterfallCacheStore.drawAds.get("draw").size());
        assertSame(next, WaterfallCacheStore.drawAds.get("draw").get(0));
    }
}
