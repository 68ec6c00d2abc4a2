/*
 * Exercises the waterfall loaders for reward, full-screen and splash ads against stubbed networks.
 * Layers are placed in the store's per-slot queues, a loader is started with `loadAd`, and the
 * callbacks are read from a blocking queue. The tests cover passing from a refused layer to the
 * next, the source-to-network mapping, which queue a slot's flags select, and two loaders sharing
 * a barrier. They also check where results are cached and the splash switch to the other network.
 */
package com.lannevel.union.sdk.waterfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.TestSdk;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.stubs.AdRequests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WaterfallLoadersTest {

    /** The app's listener for every kind of ad: each loaded ad's facts, or "error:code". */
    static class Answers implements UnionRewardVideoAd.UnionRewardVideoAdListener,
            UnionFullScreenVideoAd.UnionFullScreenVideoAdListener, UnionSplashAd.UnionSplashAdListener {
        final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();

        @Override
        public void onRewardVideoAdLoad(UnionRewardVideoAd ad) {
            answers.add(ad.getAdInfo());
        }

        @Override
        public void onFullScreenVideoAdLoad(UnionFullScreenVideoAd ad) {
            answers.add(ad.getAdInfo());
        }

        @Override
        public void onSplashAdLoad(UnionSplashAd ad) {
            answers.add(ad.getAdInfo());
        }

        @Override
        public void onError(int code, String message) {
            answers.add("error:" + code);
        }

        Object next() throws InterruptedException {
            // Waits at most 5 s, so a missing callback fails the test instead of hanging it.
            Object answer = answers.poll(5, TimeUnit.SECONDS);
            assertNotNull("no answer in time", answer);
            return answer;
        }
    }

    private final Answers app = new Answers();

    @Before
    public void setUp() {
        // The splash setting supplies units tt-splash (sort 1) and gdt-splash (sort 2), which the
        // splash test expects to see.
        TestSdk.init(new AdSetting.Data.As("bf", true, 2, null),
                new AdSetting.Data.As("splash", false, 1, new AdSetting.Data.As.Wf(
                        TestSdk.layer("tt", "tt-splash", 1), TestSdk.layer("gdt", "gdt-splash", 2))));
    }

    /** The facts of the next two ads, which must be the two layers' own, in either order. */
    private void assertTwoAdsWithTheirLayersFacts() throws InterruptedException {
        // A `TreeSet` sorts the entries, so arrival order does not matter. Each entry is "origin
        // sort cpm"; for example, layer tt/first with sort 1 gives "app-tt/first 1 11".
        java.util.Set<String> facts = new java.util.TreeSet<>();
        for (int i = 0; i < 2; i++) {
            AdInfo ad = (AdInfo) app.next();
            facts.add(ad.originInfo + " " + ad.wfSort + " " + ad.cpm);
        }
        assertEquals("[app-gdt/second 2 12, app-tt/first 1 11]", facts.toString());
    }

    private AdInfo loadReward(UnionAdSlot slot) throws InterruptedException {
        new WaterfallRewardVideoAd(slot, app, false, null).loadAd("app");
        // The cast fails if an error string arrives instead, so a call to this helper also asserts
        // that the load succeeded.
        return (AdInfo) app.next();
    }

    @Test
    public void aRefusedLayerPassesToTheNextAndTheAppGetsOneAd() throws Exception {
        UnionAdSlot slot = TestSdk.slot("reward", 0);
        // The gdt layer has an empty unit, so it is refused and the loader moves to tt-unit. Both
        // layers are consumed and one ad is cached.
        TestSdk.queue(WaterfallCacheStore.serialWaterfalls, "reward", TestSdk.layer("gdt", "", 1), TestSdk.layer("tt", "tt-unit", 2));
        AdInfo ad = loadReward(slot);
        assertEquals("tt", ad.source);
        assertEquals("app-tt/tt-unit", ad.originInfo);
        assertEquals("12", ad.cpm);
        assertEquals("2", ad.wfSort);
        assertEquals(600000, ad.validityMillis);
        assertTrue(ad.id.startsWith("tt-unit-"));
        assertEquals(0, WaterfallCacheStore.serialWaterfalls.get("reward").size());
        assertEquals(1, WaterfallCacheStore.cachedAds.get("reward").size());
        // No second answer arrives within 200 ms, so the refused layer sent nothing to the app.
        assertNull(app.answers.poll(200, TimeUnit.MILLISECONDS));

        // When the only layer is refused, the app receives the stub's error code.
        TestSdk.queue(WaterfallCacheStore.serialWaterfalls, "reward", TestSdk.layer("ks", "", 1));
        new WaterfallRewardVideoAd(slot, app, false, null).loadAd("app");
        assertEquals("error:" + AdRequests.ERROR_CODE, app.next());
    }

    @Test
    public void eachSourceReachesItsOwnNetworkWithItsOwnAppId() throws Exception {
        // Each row is {source, expected network source, expected app id}. pdd loads through ssp
        // with its own app id, ctest shares the adx app id, and bd loads through tt.
        String[][] cases = {{"tt", "tt", "app-tt"}, {"gdt", "gdt", "app-gdt"}, {"ssp", "ssp", "app-ssp"},
                {"pdd", "ssp", "app-pdd"}, {"ks", "ks", "app-ks"}, {"vv", "vv", "app-vv"}, {"op", "op", "app-op"},
                {"hw", "hw", "app-hw"}, {"adx", "adx", "app-adx"}, {"ctest", "ctest", "app-adx"}, {"bd", "tt", "app-tt"}};
        for (String[] c : cases) {
            UnionAdSlot slot = TestSdk.slot("reward-" + c[0], 0);
            TestSdk.queue(WaterfallCacheStore.serialWaterfalls, slot.getSlotId(),
                    new AdSetting.Data.As.Wf.So(c[0], "u", "p", 1, 1000, "5", "8"));
            AdInfo ad = loadReward(slot);
            assertEquals(c[0], c[1], ad.source);
            assertEquals(c[0], c[2] + "/u", ad.originInfo);
            // The slot's rpm becomes the layer's last field, "8", only for adx and ctest. It stays
            // null for every other source.
            assertEquals(c[0], c[0].equals("adx") || c[0].equals("ctest") ? "8" : null, slot.getRpm());
        }
    }

    @Test
    public void theSlotChoosesWhichQueueItLoadsFrom() throws Exception {
        // Each slot sets two flags. The expected queue for each is: retry count with bidding uses
        // the retry queue; bidding with high uses the bidding queue; high with other uses the high
        // queue; other with a retry count uses the other-ad queue.
        UnionAdSlot retry = TestSdk.slot("retry", 0);
        retry.setRty_cn(1);
        retry.setBidding(true);
        UnionAdSlot bidding = TestSdk.slot("bidding", 0);
        bidding.setBidding(true);
        bidding.setHigh(true);
        UnionAdSlot high = TestSdk.slot("high", 0);
        high.setHigh(true);
        high.setOtherAD(true);
        UnionAdSlot other = TestSdk.slot("other", 0);
        other.setOtherAD(true);
        other.setRty_cn(1);
        Object[][] cases = {{retry, WaterfallCacheStore.retryWaterfalls}, {bidding, WaterfallCacheStore.biddingWaterfalls},
                {high, WaterfallCacheStore.highWaterfalls}, {other, WaterfallCacheStore.otherAdWaterfalls}};
        for (Object[] c : cases) {
            UnionAdSlot slot = (UnionAdSlot) c[0];
            @SuppressWarnings("unchecked")
            java.util.Map<String, java.util.Vector<AdSetting.Data.As.Wf.So>> queue = (java.util.Map<String, java.util.Vector<AdSetting.Data.As.Wf.So>>) c[1];
            // A serial layer is queued too, so the test can show that the flag-selected queue was
            // used while the serial layer stayed untouched.
            TestSdk.queue(WaterfallCacheStore.serialWaterfalls, slot.getSlotId(), TestSdk.layer("tt", "serial", 1));
            TestSdk.queue(queue, slot.getSlotId(), TestSdk.layer("tt", slot.getSlotId(), 1));
            assertEquals(slot.getSlotId(), "app-tt/" + slot.getSlotId(), loadReward(slot).originInfo);
            assertTrue(new WaterfallRewardVideoAd(slot, app, false, null).isCacheEmpty());
            assertEquals(1, WaterfallCacheStore.serialWaterfalls.get(slot.getSlotId()).size());
        }
        // The ad of the other-ad slot is cached apart from the ordinary cache.
        assertEquals(1, WaterfallCacheStore.otherCachedAds.get("other").size());
        assertNull(WaterfallCacheStore.cachedAds.get("other"));
    }

    @Test
    public void twoLoadersOfOneBarrierBothLoadAndCountTheirSuccessesInBfMode() throws Exception {
        UnionAdSlot slot = TestSdk.slot("bf", 0);
        // Two requests are expected for this slot, and the success count starts at 0. Two loaders
        // sharing a barrier of 2 each take one layer, so the count reaches 2 and two ads are
        // cached.
        slot.setReq_count(2);
        TestSdk.queue(WaterfallCacheStore.serialWaterfalls, "bf", TestSdk.layer("tt", "first", 1), TestSdk.layer("gdt", "second", 2));
        WaterfallCacheStore.successCounts.put("bf", 0);
        CyclicBarrier barrier = new CyclicBarrier(2);
        new WaterfallRewardVideoAd(slot, app, false, barrier).loadAd("app");
        new WaterfallRewardVideoAd(slot, app, false, barrier).loadAd("app");
        assertTwoAdsWithTheirLayersFacts();
        assertEquals(2, WaterfallCacheStore.cachedAds.get("bf").size());
        assertEquals(Integer.valueOf(2), WaterfallCacheStore.successCounts.get("bf"));
        // After answering, loaders may still be parked at the barrier, so this polls for up to 5 s
        // until none are waiting.
        long deadline = System.currentTimeMillis() + 5000;
        while (barrier.getNumberWaiting() > 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertEquals(0, barrier.getNumberWaiting());
        assertTrue(new WaterfallRewardVideoAd(slot, app, false, barrier).isCacheEmpty());
    }

    @Test
    public void fullScreenPassesARefusedLayerLoadsTheNextAndKeepsTtAndGdtApart() throws Exception {
        UnionAdSlot slot = TestSdk.slot("full", 0);
        // Full-screen loading reads from `serialQueues`. The first gdt layer is refused for its
        // empty unit, so the first load returns gdt/g and the second returns ks/k.
        TestSdk.queue(WaterfallCacheStore.serialQueues, "full", TestSdk.layer("gdt", "", 1), TestSdk.layer("gdt", "g", 2), TestSdk.layer("ks", "k", 3));
        new WaterFullScreenVideoAdBackup(slot, app, false, null).loadAd("app");
        assertEquals("app-gdt/g", ((AdInfo) app.next()).originInfo);
        new WaterFullScreenVideoAdBackup(slot, app, false, null).loadAd("app");
        assertEquals("app-ks/k", ((AdInfo) app.next()).originInfo);
        // The two results land in separate maps, one entry in each.
        assertEquals(1, WaterfallCacheStore.primaryResults.get("full").size());
        assertEquals(1, WaterfallCacheStore.secondaryResults.get("full").size());
    }

    @Test
    public void twoFullScreenLoadersOfOneSlotEachLoadTheirOwnLayer() throws Exception {
        // Each of the 50 rounds uses a new slot id, so a race in which both loaders take the same
        // layer has many chances to appear in the set check.
        for (int round = 0; round < 50; round++) {
            UnionAdSlot slot = TestSdk.slot("full-" + round, 0);
            TestSdk.queue(WaterfallCacheStore.serialQueues, slot.getSlotId(), TestSdk.layer("tt", "first", 1), TestSdk.layer("gdt", "second", 2));
            CyclicBarrier barrier = new CyclicBarrier(2);
            new WaterFullScreenVideoAdBackup(slot, app, false, barrier).loadAd("app");
            new WaterFullScreenVideoAdBackup(slot, app, false, barrier).loadAd("app");
            assertTwoAdsWithTheirLayersFacts();
        }
    }

    @Test
    public void splashLoadsFromTheOtherNetworkWithTheUnitTheSettingsGive() throws Exception {
        UnionAdSlot slot = TestSdk.slot("splash", 0);
        // Asking for tt returns gdt with the gdt-splash unit from the settings, and asking for gdt
        // returns tt with tt-splash.
        new WaterSplashAd(slot, app, 3000).loadAd("tt");
        AdInfo gdt = (AdInfo) app.next();
        assertEquals("gdt", gdt.source);
        assertEquals("app-gdt/gdt-splash", gdt.originInfo);
        new WaterSplashAd(slot, app, 3000).loadAd("gdt");
        AdInfo tt = (AdInfo) app.next();
        assertEquals("tt", tt.source);
        assertEquals("app-tt/tt-splash", tt.originInfo);
        // Asking for adx, with 0 as the third argument, ends in an error answer.
        new WaterSplashAd(slot, app, 0).loadAd("adx");
        assertTrue(((String) app.next()).startsWith("error:"));
    }
}
