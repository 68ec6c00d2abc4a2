/*
 * Starts the SDK inside an activity and runs two paths. It passes init the tt and gdt app ids and
 * a setting with one reward slot of two layers. It puts the same two layers into
 * WaterfallCacheStore's serial queue for that slot, loads the slot, and prints the source and unit
 * id of what loaded, or the error. It then wraps a ready tt draw ad in DrawVideoAdImpl for scene
 * 1; when the view renders, it is added to the content layout and its title is printed.
 */
package com.lannevel.union.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.drawvideo.DrawVideoAdImpl;
import com.lannevel.union.sdk.waterfall.WaterfallCacheStore;
import com.lannevel.union.sdk.waterfall.WaterfallRewardVideoAd;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * An app's use of the SDK: it starts the SDK, loads its reward slot's waterfall, and shows a tt
 * draw ad in scene 1 in its own layout, printing what came back.
 */
public class ExampleActivity extends Activity {
    /**
     * The first reward answer, load or error, opens this latch, and later countDowns do nothing.
     * ExampleLauncher waits on it, so it has package visibility.
     */
    final CountDownLatch rewardAnswered = new CountDownLatch(1);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys must be the source tags the adapters look up. TtRewardAdapter reads "tt" from
        // this map, while the other adapters take their app id from the slot.
        Map<String, String> appIds = new HashMap<>();
        appIds.put("tt", "5012345");
        appIds.put("gdt", "1101152570");
        // The reward slot's waterfall: a gdt layer with no unit id, which gdt refuses, then a tt one.
        AdSetting.Data.As.Wf.So gdt = new AdSetting.Data.As.Wf.So("gdt", "", "p1", 1, 1800000, "60", "0");
        AdSetting.Data.As.Wf.So tt = new AdSetting.Data.As.Wf.So("tt", "945001234", "p2", 2, 1800000, "42", "0");
        AdSetting setting = new AdSetting(new AdSetting.Data(new AdSetting.Data.As("reward", false, 1, new AdSetting.Data.As.Wf(gdt, tt))));
        AdUnionTool.getAdTool().init(getApplication(), appIds, setting);

        // The same two layers, in the same order as in the setting, are queued under the slot id
        // before loadAd is called.
        WaterfallCacheStore.serialWaterfalls.put("reward", new Vector<>(Arrays.asList(gdt, tt)));
        UnionAdSlot rewardSlot = new UnionAdSlot();
        rewardSlot.setSlotId("reward");
        rewardSlot.setReq_count(1);
        // Both callbacks count the latch down, so the launcher stops waiting whether the waterfall
        // ends in an ad or in the error that LoadCallback passes on once no layer is left.
        new WaterfallRewardVideoAd(rewardSlot, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoad(UnionRewardVideoAd ad) {
                AdInfo info = ad.getAdInfo();
                // LoadCallback.layerInfo builds originInfo as app id, slash, unit id, so the text
                // after the first slash is the unit id. For the tt layer, "5012345/945001234"
                // prints 945001234.
                System.out.println("reward ad: source " + info.source + ", unit id " + info.originInfo.substring(info.originInfo.indexOf('/') + 1));
                rewardAnswered.countDown();
            }

            @Override
            public void onError(int code, String message) {
                System.out.println("reward ad: error " + code + " " + message);
                rewardAnswered.countDown();
            }
        }, false, null).loadAd("example");

        // Declared final so the render listener below can add the ad view to it.
        final FrameLayout layout = new FrameLayout(this);
        setContentView(layout);
        UnionAdSlot drawSlot = new UnionAdSlot();
        drawSlot.setSlotId("draw");
        drawSlot.setScene(1);
        // A draw ad as the tt SDK hands it over (here its stand-in, made with its own facts).
        TTDrawFeedAd ttAd = new TTDrawFeedAd(this, "夏日清凉", "一起来玩", null, null, "去看看", 3, 15);
        AdInfo drawInfo = new AdInfo();
        drawInfo.source = "tt";
        // Milliseconds, the same unit TtRewardAdapter stores when it multiplies a tt ad's duration
        // by 1000.
        drawInfo.videoDuration = 15000;
        new DrawVideoAdImpl(ttAd, drawInfo, drawSlot).setInteractionListener(new UnionDrawVideoAd.InteractionListener() {
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // The view joins the layout before its title is read. The cast needs the view to
                // hold a TextView with id ad_title.
                layout.addView(view);
                System.out.println("draw view title: " + ((TextView) view.findViewById(R.id.ad_title)).getText());
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                System.out.println("draw view: render failed " + code + " " + msg);
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onAdClick(View view, int type) {
            }
        });
    }
}
