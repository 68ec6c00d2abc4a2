/*
 * Feeds a reward-video slot from per-slot layer queues in WaterfallCacheStore, one layer per load.
 * Each layer goes to the adapter for its source, with this object passed as the callback. loadAd
 * checks the queue picked by the slot's flags. Then, on a thread pool, it waits on the shared
 * CyclicBarrier if there is one, pops the head layer under the class lock, copies its fields onto
 * the slot and calls loadNextLayer. onRewardVideoError and loadFromSource both re-enter loadAd, so
 * each call takes the next layer until the queue is empty. waitForCache submits tasks that also
 * wait on that barrier.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.AdxRewardAdapter;
import com.lannevel.union.sdk.adapter.GdtRewardAdapter;
import com.lannevel.union.sdk.adapter.HwRewardAdapter;
import com.lannevel.union.sdk.adapter.KsRewardAdapter;
import com.lannevel.union.sdk.adapter.OpRewardAdapter;
import com.lannevel.union.sdk.adapter.PddRewardAdapter;
import com.lannevel.union.sdk.adapter.SspRewardAdapter;
import com.lannevel.union.sdk.adapter.TtRewardAdapter;
import com.lannevel.union.sdk.adapter.VvRewardAdapter;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;

import java.util.List;
import java.util.concurrent.CyclicBarrier;

/**
 * Implements AdInfo so adapters get this object back. One slot object is rewritten by every layer,
 * so a field a later layer does not set keeps the earlier layer's value.
 */
public class WaterfallRewardVideoAd implements AdInfo {
    /**
     * The source argument is ignored. The next source always comes from the head of the slot's
     * queue, so this only starts another layer.
     */
    @Override
    public final void loadFromSource(String source, String requestTag) {
        loadAd(requestTag);
    }

    private final Object lock = new Object();
    /**
     * Passed unchanged to every adapter call in loadNextLayer.
     */
    private boolean preloadEnabled;

    /**
     * Does nothing; this class neither stores nor forwards a loaded ad.
     */
    @Override
    public final void onRewardVideoLoaded(List<String> requestIds, UnionRewardVideoAd ad) {
    }

    /**
     * Bound to the main looper, and recreated in loadNextLayer if it is null.
     */
    private Handler handler;
    private UnionRewardVideoAd.UnionRewardVideoAdListener listener;

    /**
     * Incremented once for each layer this instance takes, whichever queue the layer came from.
     */
    private int loadCount = 0;

    /**
     * barrier may be null, in which case loadAd skips its wait and waitForCache submits nothing.
     * The fields are set before the log line, so a null slot is already stored when getReq_count
     * throws. The swallowed exception leaves an instance that isCacheEmpty reports as empty and
     * loadAd ignores.
     */
    public WaterfallRewardVideoAd(UnionAdSlot unionAdSlot, UnionRewardVideoAd.UnionRewardVideoAdListener unionRewardVideoAdListener, boolean preloadEnabled, CyclicBarrier cyclicBarrier) {
        try {
            this.preloadEnabled = preloadEnabled;
            this.listener = unionRewardVideoAdListener;
            this.handler = new Handler(Looper.getMainLooper());
            this.barrier = cyclicBarrier;
            this.slot = unionAdSlot;
            BLogger.d("UAD_LOG", "WaterfullRewardVideoAdBackup obj:" + this.hashCode() + "size=" + unionAdSlot.getReq_count());
        } catch (Exception e) {
        }
    }

    @Override
    public final boolean isCacheEmpty() {
        // Without a slot or a listener there is nothing to load, so the cache counts as empty.
        if (this.slot == null || this.listener == null) {
            return true;
        }
        // Queue choice follows a fixed precedence that loadAd repeats: retry when rty_cn is
        // positive and the slot is not otherAD, then bidding, high, otherAD, and serial last. A
        // slot with rty_cn 2 and isBidding true reads retryWaterfalls. A missing key and an empty
        // list both count as empty.
        if (this.slot.getRty_cn() > 0 && !this.slot.isOtherAD()) {
            return !WaterfallCacheStore.retryWaterfalls.containsKey(this.slot.getSlotId()) || WaterfallCacheStore.retryWaterfalls.get(this.slot.getSlotId()).size() == 0;
        } else if (this.slot.isBidding()) {
            return !WaterfallCacheStore.biddingWaterfalls.containsKey(this.slot.getSlotId()) || WaterfallCacheStore.biddingWaterfalls.get(this.slot.getSlotId()).size() == 0;
        } else if (this.slot.isHigh()) {
            return !WaterfallCacheStore.highWaterfalls.containsKey(this.slot.getSlotId()) || WaterfallCacheStore.highWaterfalls.get(this.slot.getSlotId()).size() == 0;
        } else if (this.slot.isOtherAD()) {
            return !WaterfallCacheStore.otherAdWaterfalls.containsKey(this.slot.getSlotId()) || WaterfallCacheStore.otherAdWaterfalls.get(this.slot.getSlotId()).size() == 0;
        } else {
            return !WaterfallCacheStore.serialWaterfalls.containsKey(this.slot.getSlotId()) || WaterfallCacheStore.serialWaterfalls.get(this.slot.getSlotId()).size() == 0;
        }
    }

    /**
     * Shared with the adapters and rewritten by every layer taken in loadAd.
     */
    UnionAdSlot slot;

    /**
     * Shared by the loaders of a slot; when it is null, every wait in this class is skipped.
     */
    CyclicBarrier barrier;

    @Override
    public final void waitForCache() {
        // wfIsBf chooses between two wait schemes. In both, the waiting runs in a pooled task, so
        // the caller of waitForCache is not blocked.
        if (AdTool.getAdTool().getAdxManager().wfIsBf(this.slot.getSlotId())) {
            if (this.barrier != null) {
                // successCounts must already hold an Integer for the slot, because the increment
                // unboxes it. Each call adds one before its task is queued.
                Integer successCount = WaterfallCacheStore.successCounts.get(this.slot.getSlotId());
                WaterfallCacheStore.successCounts.put(this.slot.getSlotId(), successCount + 1);
                ExecutorServiceFactory.getThreadPool(this.slot.getSlotId(), this.slot.getReq_count()).submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            awaitCount++;
                            BLogger.d("UAD_LOG", "await2\u7011\u5e03\u6d41\u7f13\u5b58\u6210\u529f\u7b49\u5f85ing  slotId:" + slot.getSlotId() + "successCount=" + WaterfallCacheStore.successCounts.get(slot.getSlotId()));
                            int wfReqCount = AdTool.getAdTool().getAdxManager().getWfReqCount(slot.getSlotId());
                            // The target is doubled when rty_cn is positive, so a getWfReqCount of
                            // 3 with rty_cn 1 gives a target of 6.
                            if (slot.getRty_cn() > 0) {
                                wfReqCount += wfReqCount;
                            }
                            // The first wait happens only while the success count is at most the
                            // target, and the task stops once the count has reached it. With
                            // target 6 and count 6 it waits once and returns; with count 7 it
                            // skips the wait and returns.
                            if (WaterfallCacheStore.successCounts.get(slot.getSlotId()) <= wfReqCount) {
                                barrier.await();
                            }
                            if (WaterfallCacheStore.successCounts.get(slot.getSlotId()) >= wfReqCount) {
                                return;
                            }
                            // Defaults to the serial queue size. Retry is picked here by rty_cn
                            // alone, then bidding, then high. There is no otherAD branch, so an
                            // otherAD slot without retries uses the serial size.
                            int length = WaterfallCacheStore.serialWaterfalls.get(slot.getSlotId()).size();
                            if (slot.getRty_cn() > 0) {
                                length = WaterfallCacheStore.retryWaterfalls.get(slot.getSlotId()).size();
                            } else if (slot.isBidding()) {
                                length = WaterfallCacheStore.biddingWaterfalls.get(slot.getSlotId()).size();
                            } else if (slot.isHigh()) {
                                length = WaterfallCacheStore.highWaterfalls.get(slot.getSlotId()).size();
                            }
                            BLogger.d("UAD_LOG", "\u7b49\u5f85length=" + length);
                            // Waits up to length more times, one per layer still in the chosen
                            // queue. With length 2, the task waits at most twice before ending.
                            for (int i = 0; i < length; i++) {
                                BLogger.d("UAD_LOG", "\u7ebf\u7a0bobj:" + WaterfallRewardVideoAd.this.hashCode() + " \u7f13\u5b58\u6210\u529f\u7b49\u5f85\u7b2c " + i + "\u6b21");
                                barrier.await();
                                // Checked after each trip, because further waitForCache calls can
                                // raise the count while this task waits.
                                if (WaterfallCacheStore.successCounts.get(slot.getSlotId()) >= wfReqCount) {
                                    BLogger.d("UAD_LOG", "\u5e76\u53d1\u7ed3\u675f");
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else if (this.barrier != null) {
            // Second scheme: one unconditional wait, then extra waits only while a cached list for
            // the slot is still short of the target.
            ExecutorServiceFactory.getThreadPool(this.slot.getSlotId(), this.slot.getReq_count()).submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        awaitCount++;
                        BLogger.d("UAD_LOG", "await1\u7011\u5e03\u6d41\u7f13\u5b58\u6210\u529f\u7b49\u5f85ing  slotId:" + slot.getSlotId() + "awaitCount=" + awaitCount);
                        barrier.await();
                        int wfReqCount = AdTool.getAdTool().getAdxManager().getWfReqCount(slot.getSlotId());
                        BLogger.d("UAD_LOG", "\u7011\u5e03\u6d41\u7f13\u5b58\u6210\u529f\u7b49\u5f85ing--> after await " + wfReqCount);
                        // True if cachedAds or otherCachedAds holds a list for the slot with fewer
                        // entries than wfReqCount. With a target of 3 and one cached ad, the loop
                        // below waits 3 more times.
                        if ((WaterfallCacheStore.cachedAds.size() > 0 && WaterfallCacheStore.cachedAds.containsKey(slot.getSlotId()) && WaterfallCacheStore.cachedAds.get(slot.getSlotId()) != null && WaterfallCacheStore.cachedAds.get(slot.getSlotId()).size() < wfReqCount) || (WaterfallCacheStore.otherCachedAds.size() > 0 && WaterfallCacheStore.otherCachedAds.containsKey(slot.getSlotId()) && WaterfallCacheStore.otherCachedAds.get(slot.getSlotId()) != null && WaterfallCacheStore.otherCachedAds.get(slot.getSlotId()).size() < wfReqCount)) {
                            for (int i = 0; i < wfReqCount; i++) {
                                BLogger.d("UAD_LOG", "\u7011\u5e03\u6d41\u7f13\u5b58\u6210\u529f\u7b49\u5f85ing " + i + " slotId:" + slot.getSlotId());
                                barrier.await();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Counts barrier waits begun by this instance's tasks; it is only written to the log.
     */
    int awaitCount;

    @Override
    public final void loadAd(String requestTag) {
        // No task is queued without a slot and a listener.
        if (this.slot == null || this.listener == null) {
            return;
        }
        // Same queue precedence as isCacheEmpty, checked here on the caller's thread so that an
        // empty queue submits no task at all.
        if (this.slot.getRty_cn() > 0 && !this.slot.isOtherAD()) {
            if (WaterfallCacheStore.retryWaterfalls.get(this.slot.getSlotId()) == null || WaterfallCacheStore.retryWaterfalls.get(this.slot.getSlotId()).size() == 0) {
                return;
            }
        } else if (this.slot.isBidding()) {
            if (WaterfallCacheStore.biddingWaterfalls.get(this.slot.getSlotId()) == null || WaterfallCacheStore.biddingWaterfalls.get(this.slot.getSlotId()).size() == 0) {
                return;
            }
        } else if (this.slot.isHigh()) {
            if (WaterfallCacheStore.highWaterfalls.get(this.slot.getSlotId()) == null || WaterfallCacheStore.highWaterfalls.get(this.slot.getSlotId()).size() == 0) {
                return;
            }
        } else if (this.slot.isOtherAD()) {
            if (WaterfallCacheStore.otherAdWaterfalls.get(this.slot.getSlotId()) == null || WaterfallCacheStore.otherAdWaterfalls.get(this.slot.getSlotId()).size() == 0) {
                return;
            }
        } else if (WaterfallCacheStore.serialWaterfalls.get(this.slot.getSlotId()) == null || WaterfallCacheStore.serialWaterfalls.get(this.slot.getSlotId()).size() == 0) {
            return;
        }

        // The pool comes from ExecutorServiceFactory for this slot id and req_count. Taking the
        // layer happens there, not on the caller's thread.
        ExecutorServiceFactory.getThreadPool(this.slot.getSlotId(), this.slot.getReq_count()).submit(new Runnable() {
            @Override
            public void run() {
                // With a barrier, each loader waits until enough parties arrive. An interrupt or a
                // broken barrier is only printed, and the layer is still taken.
                if (barrier != null) {
                    try {
                        BLogger.e("UAD_LOG", Thread.currentThread().getName() + "\uff1a" + slot.getSlotId() + " cyclicBarrier obj:" + WaterfallRewardVideoAd.this.hashCode());
                        awaitCount++;
                        BLogger.e("UAD_LOG", "awaitCount=" + awaitCount);
                        barrier.await();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                String source;
                String unitId;
                // All instances share the static WaterfallCacheStore queues, so the head layer of
                // a queue is read and removed under one class-wide lock. Two loaders of the same
                // slot each take a different layer and never the same one twice; the one that
                // finds the queue emptied since loadAd looked takes none.
                synchronized (WaterfallRewardVideoAd.class) {
                    // A return here ends the task without any call to the listener.
                    if (isCacheEmpty()) {
                        return;
                    }
                    // Every field is read through get(0) before remove(0), so the head must stay
                    // in place until the slot is filled.
                    if (slot.getRty_cn() > 0 && !slot.isOtherAD()) {
                        source = WaterfallCacheStore.retryWaterfalls.get(slot.getSlotId()).get(0).getId();
                        unitId = WaterfallCacheStore.retryWaterfalls.get(slot.getSlotId()).get(0).getSi();
                        String placementId = WaterfallCacheStore.retryWaterfalls.get(slot.getSlotId()).get(0).getPi();
                        BLogger.d("UAD_WF_RETRY_LOG", "\u7011\u5e03\u6d41\u91cd\u8bd5\u8bf7\u6c42\u957f\u5ea6\uff1a " + WaterfallCacheStore.retryWaterfalls.get(slot.getSlotId()).size());
                        loadCount++;
                        BLogger.d("UAD_WF_RETRY_LOG", Thread.currentThread().getName() + "\u7011\u5e03\u6d41\u6fc0\u52b1\u89c6\u9891\u5e7f\u544a\u4f4d " + slot.getSlotId() + " \u4e0b\u4e00\u5c42\uff1a" + source + " unitId:" + unitId + " sort:" + WaterfallCacheStore.retryWaterfalls.get(slot.getSlotId()).get(0).getPos() + " obj:" + WaterfallRewardVideoAd.this.hashCode());

                        // Each layer asks its adapter for a single ad.
                        slot.setAdCount(1);
                        // The position is stored on the slot as text, so a pos of 2 becomes "2".
                        slot.setWf_sort(WaterfallCacheStore.retryWaterfalls.get(slot.getSlotId()).get(0).getPos() + "");
                        slot.setWf_switch("1");
                        slot.setValid_time(WaterfallCacheStore.retryWaterfalls.get(slot.getSlotId()).get(0).getVt());
                        slot.setCpm(WaterfallCacheStore.retryWaterfalls.get(slot.getSlotId()).get(0).getCpm());
                        slot.setPlacementId(placementId);
                        // rpm is copied only for adx and ctest layers whose rpm is neither empty
                        // nor "0". Otherwise the slot keeps whatever rpm an earlier layer set.
                        if ("adx".equalsIgnoreCase(source) || "ctest".equalsIgnoreCase(source)) {
                            if (!"0".equals(WaterfallCacheStore.retryWaterfalls.get(slot.getSlotId()).get(0).getRpm()) && !TextUtils.isEmpty(WaterfallCacheStore.retryWaterfalls.get(slot.getSlotId()).get(0).getRpm())) {
                                slot.setRpm(WaterfallCacheStore.retryWaterfalls.get(slot.getSlotId()).get(0).getRpm());
                            }

                        }
                        // Removing the head is what makes the next loadAd take the following
                        // layer.
                        WaterfallCacheStore.retryWaterfalls.get(slot.getSlotId()).remove(0);
                    } else if (slot.isBidding()) {
                        // Bidding branch: the same steps as the retry branch, applied to
                        // biddingWaterfalls.
                        source = WaterfallCacheStore.biddingWaterfalls.get(slot.getSlotId()).get(0).getId();
                        unitId = WaterfallCacheStore.biddingWaterfalls.get(slot.getSlotId()).get(0).getSi();
                        String placementId = WaterfallCacheStore.biddingWaterfalls.get(slot.getSlotId()).get(0).getPi();
                        BLogger.d("UAD_FOUR", "\u7011\u5e03\u6d4104\u573a\u666f\u8bf7\u6c42\u5217\u8868\u957f\u5ea6\uff1a " + WaterfallCacheStore.biddingWaterfalls.get(slot.getSlotId()).size());
                        loadCount++;
                        BLogger.d("UAD_FOUR", Thread.currentThread().getName() + "\u7011\u5e03\u6d41\u6fc0\u52b1\u89c6\u9891\u5e7f\u544a\u4f4d " + slot.getSlotId() + " \u4e0b\u4e00\u5c42\uff1a" + source + " unitId:" + unitId + " sort:" + WaterfallCacheStore.biddingWaterfalls.get(slot.getSlotId()).get(0).getPos() + " obj:" + WaterfallRewardVideoAd.this.hashCode());

                        slot.setAdCount(1);

                        slot.setWf_sort(WaterfallCacheStore.biddingWaterfalls.get(slot.getSlotId()).get(0).getPos() + "");
                        slot.setWf_switch("1");
                        slot.setValid_time(WaterfallCacheStore.biddingWaterfalls.get(slot.getSlotId()).get(0).getVt());
                        slot.setCpm(WaterfallCacheStore.biddingWaterfalls.get(slot.getSlotId()).get(0).getCpm());
                        slot.setPlacementId(placementId);
                        if ("adx".equalsIgnoreCase(source) || "ctest".equalsIgnoreCase(source)) {
                            if (!"0".equals(WaterfallCacheStore.biddingWaterfalls.get(slot.getSlotId()).get(0).getRpm()) && !TextUtils.isEmpty(WaterfallCacheStore.biddingWaterfalls.get(slot.getSlotId()).get(0).getRpm())) {
                                slot.setRpm(WaterfallCacheStore.biddingWaterfalls.get(slot.getSlotId()).get(0).getRpm());
                            }

                        }
                        WaterfallCacheStore.biddingWaterfalls.get(slot.getSlotId()).remove(0);
                    } else if (slot.isHigh()) {
                        // High branch: the same steps, applied to highWaterfalls.
                        source = WaterfallCacheStore.highWaterfalls.get(slot.getSlotId()).get(0).getId();
                        unitId = WaterfallCacheStore.highWaterfalls.get(slot.getSlotId()).get(0).getSi();
                        String placementId = WaterfallCacheStore.highWaterfalls.get(slot.getSlotId()).get(0).getPi();
                        BLogger.d("UAD_FIVE_RETRY", "\u7011\u5e03\u6d4105\u573a\u666f\u8bf7\u6c42\u5217\u8868\u957f\u5ea6\uff1a " + WaterfallCacheStore.highWaterfalls.get(slot.getSlotId()).size());
                        loadCount++;
                        BLogger.d("UAD_LOG", Thread.currentThread().getName() + "\u7011\u5e03\u6d41\u6fc0\u52b1\u89c6\u9891\u5e7f\u544a\u4f4d " + slot.getSlotId() + " \u4e0b\u4e00\u5c42\uff1a" + source + " unitId:" + unitId + " sort:" + WaterfallCacheStore.highWaterfalls.get(slot.getSlotId()).get(0).getPos() + " obj:" + WaterfallRewardVideoAd.this.hashCode());

                        slot.setAdCount(1);
                        slot.setWf_sort(WaterfallCacheStore.highWaterfalls.get(slot.getSlotId()).get(0).getPos() + "");
                        slot.setWf_switch("1");
                        slot.setValid_time(WaterfallCacheStore.highWaterfalls.get(slot.getSlotId()).get(0).getVt());
                        slot.setCpm(WaterfallCacheStore.highWaterfalls.get(slot.getSlotId()).get(0).getCpm());
                        slot.setPlacementId(placementId);
                        if ("adx".equalsIgnoreCase(source) || "ctest".equalsIgnoreCase(source)) {
                            if (!"0".equals(WaterfallCacheStore.highWaterfalls.get(slot.getSlotId()).get(0).getRpm()) && !TextUtils.isEmpty(WaterfallCacheStore.highWaterfalls.get(slot.getSlotId()).get(0).getRpm())) {
                                slot.setRpm(WaterfallCacheStore.highWaterfalls.get(slot.getSlotId()).get(0).getRpm());
                            }

                        }
                        WaterfallCacheStore.highWaterfalls.get(slot.getSlotId()).remove(0);
                    } else if (slot.isOtherAD()) {
                        // An otherAD slot with retries also lands here, because the retry branch
                        // excludes otherAD. This holds unless the slot is also bidding or high.
                        source = WaterfallCacheStore.otherAdWaterfalls.get(slot.getSlotId()).get(0).getId();
                        unitId = WaterfallCacheStore.otherAdWaterfalls.get(slot.getSlotId()).get(0).getSi();
                        String placementId = WaterfallCacheStore.otherAdWaterfalls.get(slot.getSlotId()).get(0).getPi();
                        // The log prefix changes only when rty_cn is positive; the queue read is
                        // the same.
                        BLogger.d("UAD_THIRD", (slot.getRty_cn() > 0 ? "\u91cd\u8bd5 " : "") + "06\u573a\u666f\u7011\u5e03\u6d41\u8bf7\u6c42\u5217\u8868\u957f\u5ea6\uff1a " + WaterfallCacheStore.otherAdWaterfalls.get(slot.getSlotId()).size());
                        loadCount++;
                        BLogger.d("UAD_THIRD", Thread.currentThread().getName() + " 06\u573a\u666f\u7011\u5e03\u6d41\u6fc0\u52b1\u89c6\u9891\u5e7f\u544a\u4f4d " + slot.getSlotId() + " \u4e0b\u4e00\u5c42\uff1a" + source + " unitId:" + unitId + " sort:" + WaterfallCacheStore.otherAdWaterfalls.get(slot.getSlotId()).get(0).getPos() + " obj:" + WaterfallRewardVideoAd.this.hashCode());

                        slot.setAdCount(1);
                        slot.setWf_sort(WaterfallCacheStore.otherAdWaterfalls.get(slot.getSlotId()).get(0).getPos() + "");
                        slot.setWf_switch("1");
                        slot.setValid_time(WaterfallCacheStore.otherAdWaterfalls.get(slot.getSlotId()).get(0).getVt());
                        slot.setCpm(WaterfallCacheStore.otherAdWaterfalls.get(slot.getSlotId()).get(0).getCpm());
                        slot.setPlacementId(placementId);
                        if ("adx".equalsIgnoreCase(source) || "ctest".equalsIgnoreCase(source)) {
                            if (!"0".equals(WaterfallCacheStore.otherAdWaterfalls.get(slot.getSlotId()).get(0).getRpm()) && !TextUtils.isEmpty(WaterfallCacheStore.otherAdWaterfalls.get(slot.getSlotId()).get(0).getRpm())) {
                                slot.setRpm(WaterfallCacheStore.otherAdWaterfalls.get(slot.getSlotId()).get(0).getRpm());
                            }

                        }
                        WaterfallCacheStore.otherAdWaterfalls.get(slot.getSlotId()).remove(0);
                    } else {
                        // Serial queue: the fallback when none of the slot's flags applies.
                        source = WaterfallCacheStore.serialWaterfalls.get(slot.getSlotId()).get(0).getId();
                        unitId = WaterfallCacheStore.serialWaterfalls.get(slot.getSlotId()).get(0).getSi();
                        String placementId = WaterfallCacheStore.serialWaterfalls.get(slot.getSlotId()).get(0).getPi();
                        BLogger.d("UAD_WF_LOG", "\u7011\u5e03\u6d41\u4e32\u884c\u8bf7\u6c42\u5217\u8868\u957f\u5ea6\uff1a " + WaterfallCacheStore.serialWaterfalls.get(slot.getSlotId()).size());
                        loadCount++;
                        BLogger.d("UAD_WF_LOG", Thread.currentThread().getName() + " \u7011\u5e03\u6d41\u6fc0\u52b1\u89c6\u9891\u5e7f\u544a\u4f4d " + slot.getSlotId() + " \u4e0b\u4e00\u5c42\uff1a" + source + " unitId:" + unitId + " sort:" + WaterfallCacheStore.serialWaterfalls.get(slot.getSlotId()).get(0).getPos() + " obj:" + WaterfallRewardVideoAd.this.hashCode());

                        slot.setAdCount(1);
                        slot.setWf_sort(WaterfallCacheStore.serialWaterfalls.get(slot.getSlotId()).get(0).getPos() + "");
                        slot.setWf_switch("1");
                        slot.setValid_time(WaterfallCacheStore.serialWaterfalls.get(slot.getSlotId()).get(0).getVt());
                        slot.setCpm(WaterfallCacheStore.serialWaterfalls.get(slot.getSlotId()).get(0).getCpm());
                        slot.setPlacementId(placementId);
                        if ("adx".equalsIgnoreCase(source) || "ctest".equalsIgnoreCase(source)) {
                            if (!"0".equals(WaterfallCacheStore.serialWaterfalls.get(slot.getSlotId()).get(0).getRpm()) && !TextUtils.isEmpty(WaterfallCacheStore.serialWaterfalls.get(slot.getSlotId()).get(0).getRpm())) {
                                slot.setRpm(WaterfallCacheStore.serialWaterfalls.get(slot.getSlotId()).get(0).getRpm());
                            }

                        }
                        WaterfallCacheStore.serialWaterfalls.get(slot.getSlotId()).remove(0);
                    }
                    // The adapter is dispatched inside the class lock, so it reads this layer's
                    // values off the slot before another loader of the slot writes its own.
                    loadNextLayer(source, unitId, requestTag);
                }
            }
        });

    }

    // Any source that is not matched below is loaded through the tt adapter.
    private void loadNextLayer(String source, String unitId, String requestTag) {
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        // The unit id is set before the source test, so every adapter, tt included, reads this
        // layer's unit id from the slot.
        this.slot.setUnitId(unitId);
        // "tt" skips every check below and reaches the tt call at the end.
        if (!"tt".equals(source)) {
            if ("gdt".equals(source)) {
                // Each source sets its own app id on the slot before its adapter runs. The return
                // keeps the tt fallback from also running.
                this.slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                GdtRewardAdapter.loadAd(this.slot, this.listener, this, requestTag, this.preloadEnabled);
                return;
            }
            if ("ssp".equals(source)) {
                this.slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                SspRewardAdapter.loadAd(this.slot, this.listener, this, requestTag, this.preloadEnabled);
                return;
            }
            // "pdd" is loaded with the pdd app id through PddRewardAdapter.
            if ("pdd".equals(source)) {
                this.slot.setAppId(AdUnionTool.getAdTool().getAppId("pdd"));
                PddRewardAdapter.loadAd(this.slot, this.listener, this, requestTag, this.preloadEnabled);
                return;
            }
            if ("ks".equals(source)) {
                this.slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                KsRewardAdapter.loadAd(this.slot, this.listener, this, requestTag, this.preloadEnabled);
                return;
            }
            if ("vv".equals(source)) {
                this.slot.setAppId(AdUnionTool.getAdTool().getAppId("vv"));
                VvRewardAdapter.loadAd(this.slot, this.listener, this, requestTag, this.preloadEnabled);
                return;
            }
            if ("op".equals(source)) {
                this.slot.setAppId(AdUnionTool.getAdTool().getAppId("op"));
                OpRewardAdapter.loadAd(this.slot, this.listener, this, requestTag, this.preloadEnabled);
                return;
            }
            if ("hw".equals(source)) {
                this.slot.setAppId(AdUnionTool.getAdTool().getAppId("hw"));
                HwRewardAdapter.loadAd(this.slot, this.listener, this, requestTag, this.preloadEnabled);
                return;
            }
            // adx and ctest share the adx app id. AdxRewardAdapter receives the source string
            // rather than requestTag.
            if ("adx".equals(source) || "ctest".equals(source)) {
                this.slot.setAppId(AdUnionTool.getAdTool().getAppId("adx"));
                AdxRewardAdapter.loadAd(this.slot, source, this.listener, this, this.preloadEnabled);
                return;
            }
        }
        this.slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
        TtRewardAdapter.loadAd(this.slot, this.listener, this, requestTag, this.preloadEnabled);
    }

    /**
     * Each error re-enters loadAd with the same requestTag, which takes the next layer. Once the
     * queue is empty, loadAd returns without calling the listener.
     */
    @Override
    public final void onRewardVideoError(String requestTag) {
        loadAd(requestTag);
    }

}
