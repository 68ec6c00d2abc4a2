/*
 * Loads full-screen video ads one waterfall layer at a time for a slot, drawing layers from the
 * static queues in WaterfallCacheStore. loadAd checks the queue the slot uses, then on a pool
 * thread optionally waits at the shared CyclicBarrier, takes the queue head under a class-wide
 * lock, copies that layer's values onto the shared slot and hands it to the adapter named by the
 * layer's id. The adapters receive this object as their AdInfo, and onRewardVideoError feeds back
 * into loadAd for the next layer. waitForCache holds pool threads at the same barrier, counting
 * successes per slot in WaterfallCacheStore.successCounts.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.GdtRewardAdapter;
import com.lannevel.union.sdk.adapter.KsRewardAdapter;
import com.lannevel.union.sdk.adapter.SspRewardAdapter;
import com.lannevel.union.sdk.adapter.TtRewardAdapter;
import com.lannevel.union.sdk.adapter.VvRewardAdapter;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;

import java.util.List;
import java.util.concurrent.CyclicBarrier;

public class WaterFullScreenVideoAdBackup implements AdInfo {
    UnionAdSlot slot;
    /**
     * Passed unchanged to every adapter load call.
     */
    private boolean preload;
    private UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener;
    /**
     * Incremented once per layer this instance takes off a queue.
     */
    private int loadCount = 0;
    private Handler handler;
    /**
     * Shared with other loaders; when null, both loadAd and waitForCache skip all waiting.
     */
    CyclicBarrier barrier;
    /**
     * Counts this instance's arrivals at the barrier and is only logged.
     */
    int awaitCount;


    /**
     * The fields are assigned before the log call, so a null slot leaves a usable object:
     * getReq_count then throws, and the catch swallows it after the handler exists.
     */
    public WaterFullScreenVideoAdBackup(UnionAdSlot slot, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener, boolean preload, CyclicBarrier barrier) {
        try {
            this.preload = preload;
            this.slot = slot;
            this.listener = listener;
            this.barrier = barrier;
            handler = new Handler(Looper.getMainLooper());
            BLogger.d("UAD_LOG", "WaterFullScreenVideoAdBackup obj:" + hashCode() + "size=" + slot.getReq_count());
        } catch (Exception ignored) {
        }
    }

    /**
     * No-op; nothing in this class reacts to a loaded layer.
     */
    @Override
    public final void onRewardVideoLoaded(List<String> requestIds, UnionRewardVideoAd ad) {

    }

    /**
     * A failed layer moves the waterfall on: same as loadAd, with the argument used as the request
     * tag.
     */
    @Override
    public final void onRewardVideoError(String message) {
        loadAd(message);
    }

    /**
     * No-op; layers come only from the queues in loadAd.
     */
    @Override
    public final void loadFromSource(String source, String requestTag) {

    }

    /**
     * Queue choice follows the same precedence as loadAd: a positive retry count wins over
     * bidding, which wins over serial. A slot with rty_cn 2 and bidding on is checked only against
     * retryQueues.
     */
    @Override
    public final boolean isCacheEmpty() {
        // A missing slot or listener reads as empty, so no load is attempted.
        if (slot == null || listener == null) {
            return true;
        }
        if (slot.getRty_cn() > 0) {
            if (!WaterfallCacheStore.retryQueues.containsKey(slot.getSlotId()) || WaterfallCacheStore.retryQueues.get(slot.getSlotId()).size() == 0) {
                return true;
            }
        } else if (slot.isBidding()) {
            if (!WaterfallCacheStore.biddingQueues.containsKey(slot.getSlotId()) || WaterfallCacheStore.biddingQueues.get(slot.getSlotId()).size() == 0) {
                return true;
            }
        } else {
            if (!WaterfallCacheStore.serialQueues.containsKey(slot.getSlotId()) || WaterfallCacheStore.serialQueues.get(slot.getSlotId()).size() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns at once; this unlocked check only skips the pool task, and the real take happens
     * under the lock on the pool thread.
     */
    @Override
    public final void loadAd(String requestTag) {
        if (slot == null || listener == null) {
            return;
        }
        if (slot.getRty_cn() > 0) {
            if (WaterfallCacheStore.retryQueues.get(slot.getSlotId()) == null
                    || WaterfallCacheStore.retryQueues.get(slot.getSlotId()).size() == 0) {
                return;
            }
        } else if (slot.isBidding()) {
            if (WaterfallCacheStore.biddingQueues.get(slot.getSlotId()) == null
                    || WaterfallCacheStore.biddingQueues.get(slot.getSlotId()).size() == 0) {
                return;
            }
        } else {
            if (WaterfallCacheStore.serialQueues.get(slot.getSlotId()) == null
                    || WaterfallCacheStore.serialQueues.get(slot.getSlotId()).size() == 0) {
                return;
            }
        }
        // The layer is taken and loaded on a pool thread, not the caller's.
        ExecutorServiceFactory.getThreadPool(1).submit(new Runnable() {
            @Override
            public void run() {
                // With a barrier, each task blocks until the barrier's party count of threads
                // arrive. An interrupt or broken barrier is printed, and the task still goes on to
                // take a layer.
                if (barrier != null) {
                    try {
                        BLogger.e("UAD_LOG", Thread.currentThread().getName() + "：" + slot.getSlotId() + " "
                                + "cyclicBarrier obj:" + WaterFullScreenVideoAdBackup.this.hashCode());
                        ++awaitCount;
                        BLogger.e("UAD_LOG", "awaitCount=" + awaitCount);
                        barrier.await();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                String source;
                String unitId;
                // take the next waterfall layer for this slot off the matching queue
                synchronized (WaterFullScreenVideoAdBackup.class) {
                    // The lock is on the class, not the instance, so every instance sharing the
                    // static queues takes layers one at a time, and holds it until its adapter has
                    // read the layer's values off the shared slot. Another task may have taken
                    // the last layer since loadAd looked.
                    if (isCacheEmpty()) {
                        return;
                    }
                    // The queue head is the next layer: getId names the source and getSi the unit
                    // id. Its pos, vt and cpm go onto the shared slot before the head is removed,
                    // so every read here must come before remove(0).
                    if (slot.getRty_cn() > 0) {
                        source = WaterfallCacheStore.retryQueues.get(slot.getSlotId()).get(0).getId();
                        unitId = WaterfallCacheStore.retryQueues.get(slot.getSlotId()).get(0).getSi();
                        BLogger.d("UAD_LOG", "瀑布流重试请求长度： " + WaterfallCacheStore.retryQueues.get(slot.getSlotId()).size());
                        loadCount = loadCount + 1;
                        BLogger.d("UAD_LOG", Thread.currentThread().getName() + "瀑布流激励视频广告位 " + slot.getSlotId() + " 下一层：" + source
                                + " unitId:" + unitId
                                + " sort:" + WaterfallCacheStore.retryQueues.get(slot.getSlotId()).get(0).getPos() + " obj:" + WaterFullScreenVideoAdBackup.this.hashCode());
                        // Each layer is requested for a single ad.
                        slot.setAdCount(1);
                        slot.setWf_sort("" + WaterfallCacheStore.retryQueues.get(slot.getSlotId()).get(0).getPos());
                        slot.setWf_switch("1");
                        slot.setValid_time(WaterfallCacheStore.retryQueues.get(slot.getSlotId()).get(0).getVt());
                        slot.setCpm(WaterfallCacheStore.retryQueues.get(slot.getSlotId()).get(0).getCpm());
                        // Removing under the lock keeps two tasks from taking the same layer.
                        WaterfallCacheStore.retryQueues.get(slot.getSlotId()).remove(0);
                    } else if (slot.isBidding()) {
                        source = WaterfallCacheStore.biddingQueues.get(slot.getSlotId()).get(0).getId();
                        unitId = WaterfallCacheStore.biddingQueues.get(slot.getSlotId()).get(0).getSi();
                        BLogger.d("UAD_LOG", "瀑布流竞价请求列表长度： " + WaterfallCacheStore.biddingQueues.get(slot.getSlotId()).size());
                        loadCount = loadCount + 1;
                        BLogger.d("UAD_LOG", Thread.currentThread().getName() + "瀑布流激励视频广告位 " + slot.getSlotId() + " 下一层：" + source
                                + " unitId:" + unitId
                                + " sort:" + WaterfallCacheStore.biddingQueues.get(slot.getSlotId()).get(0).getPos() + " obj:" + WaterFullScreenVideoAdBackup.this.hashCode());
                        slot.setAdCount(1);
                        slot.setWf_sort("" + WaterfallCacheStore.biddingQueues.get(slot.getSlotId()).get(0).getPos());
                        slot.setWf_switch("1");
                        slot.setValid_time(WaterfallCacheStore.biddingQueues.get(slot.getSlotId()).get(0).getVt());
                        slot.setCpm(WaterfallCacheStore.biddingQueues.get(slot.getSlotId()).get(0).getCpm());
                        WaterfallCacheStore.biddingQueues.get(slot.getSlotId()).remove(0);
                    } else {
                        source = WaterfallCacheStore.serialQueues.get(slot.getSlotId()).get(0).getId();
                        unitId = WaterfallCacheStore.serialQueues.get(slot.getSlotId()).get(0).getSi();
                        BLogger.d("UAD_LOG", "瀑布流串行请求列表长度： " + WaterfallCacheStore.serialQueues.get(slot.getSlotId()).size());
                        loadCount = loadCount + 1;
                        BLogger.d("UAD_LOG", Thread.currentThread().getName() + "瀑布流激励视频广告位 " + slot.getSlotId() + " 下一层：" + source
                                + " unitId:" + unitId
                                + " sort:" + WaterfallCacheStore.serialQueues.get(slot.getSlotId()).get(0).getPos() + " obj:" + WaterFullScreenVideoAdBackup.this.hashCode());
                        slot.setAdCount(1);
                        slot.setWf_sort("" + WaterfallCacheStore.serialQueues.get(slot.getSlotId()).get(0).getPos());
                        slot.setWf_switch("1");
                        slot.setValid_time(WaterfallCacheStore.serialQueues.get(slot.getSlotId()).get(0).getVt());
                        slot.setCpm(WaterfallCacheStore.serialQueues.get(slot.getSlotId()).get(0).getCpm());
                        WaterfallCacheStore.serialQueues.get(slot.getSlotId()).remove(0);
                    }
                    if (handler == null) {
                        handler = new Handler(Looper.getMainLooper());
                    }
                    // The unit id is set for every source, but only "gdt", "ssp", "ks" and "vv"
                    // get an app id. Any other id, such as "tt" or an unknown name, goes to
                    // TtRewardAdapter with whatever app id the slot already holds.
                    slot.setUnitId(unitId);
                    if ("gdt".equals(source)) {
                        slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                        // Passing this instance gives the adapter the AdInfo callbacks, including
                        // onRewardVideoError, which takes the next layer.
                        GdtRewardAdapter.loadFullScreenVideoAd(slot, listener, WaterFullScreenVideoAdBackup.this, requestTag, preload);
                    } else if ("ssp".equals(source)) {
                        slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                        SspRewardAdapter.loadFullScreenVideoAd(slot, listener, WaterFullScreenVideoAdBackup.this, requestTag, preload);
                    } else if ("ks".equals(source)) {
                        slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                        KsRewardAdapter.loadFullScreenVideoAd(slot, listener, WaterFullScreenVideoAdBackup.this, requestTag, preload);
                    } else if ("vv".equals(source)) {
                        slot.setAppId(AdUnionTool.getAdTool().getAppId("vv"));
                        VvRewardAdapter.loadFullScreenVideoAd(slot, listener, WaterFullScreenVideoAdBackup.this, requestTag, preload);
                    } else {
                        TtRewardAdapter.loadFullScreenVideoAd(slot, listener, WaterFullScreenVideoAdBackup.this, requestTag, preload);
                    }
                }
            }
        });

    }


    /**
     * Registers one cached success for the slot and parks a pool thread at the barrier. The wfIsBf
     * flag from the ADX manager picks between a count-driven wait and a result-size-driven wait.
     */
    @Override
    public void waitForCache() {
        boolean wfIsBf = AdTool.getAdTool().getAdxManager().wfIsBf(slot.getSlotId());
        if (wfIsBf) {
            if (barrier != null) {
                // The count is bumped on the caller's thread before the task is submitted, so the
                // task's reads already include this success.
                Integer successCount = WaterfallCacheStore.successCounts.get(slot.getSlotId());
                WaterfallCacheStore.successCounts.put(slot.getSlotId(), successCount + 1);
                ExecutorServiceFactory.getThreadPool(1).submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ++awaitCount;
                            BLogger.d("UAD_LOG", "await2瀑布流缓存成功等待ing " + " slotId:" + slot.getSlotId() + "successCount=" + WaterfallCacheStore.successCounts.get(slot.getSlotId()));
                            int reqCount = AdTool.getAdTool().getAdxManager().getWfReqCount(slot.getSlotId());
                            // Retry slots need twice the configured count: a getWfReqCount of 3
                            // becomes 6.
                            if (slot.getRty_cn() > 0) {
                                reqCount += reqCount;
                            }
                            // With reqCount 3 and successCount 2, the task awaits once, then loops
                            // awaiting. It returns once the count reaches 3. A count of 4 skips
                            // the await and returns at the next check.
                            if (WaterfallCacheStore.successCounts.get(slot.getSlotId()) <= reqCount) {
                                barrier.await();
                            }
                            if (WaterfallCacheStore.successCounts.get(slot.getSlotId()) >= reqCount) {
                                return;
                            }
                            // The serial queue size is read first and then replaced by the retry
                            // or bidding size, using the same precedence as loadAd.
                            int length = WaterfallCacheStore.serialQueues.get(slot.getSlotId()).size();
                            if (slot.getRty_cn() > 0) {
                                length = WaterfallCacheStore.retryQueues.get(slot.getSlotId()).size();
                            } else if (slot.isBidding()) {
                                length = WaterfallCacheStore.biddingQueues.get(slot.getSlotId()).size();
                            }
                            BLogger.d("UAD_LOG", "等待length=" + length);
                            // Extra waits are bounded by the layers still queued, ending early
                            // once the slot's success count reaches reqCount.
                            for (int i = 0; i < length; i++) {
                                BLogger.d("UAD_LOG", "线程obj:" + WaterFullScreenVideoAdBackup.this.hashCode() + " 缓存成功等待第 " + i + "次");
                                barrier.await();
                                if (WaterfallCacheStore.successCounts.get(slot.getSlotId()) >= reqCount) {
                                    BLogger.d("UAD_LOG", "并发结束");
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {
            if (barrier != null) {
                ExecutorServiceFactory.getThreadPool(1).submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ++awaitCount;
                            BLogger.d("UAD_LOG", "瀑布流缓存成功等待ing " + " slotId:" + slot.getSlotId() + "awaitCount=" + awaitCount);
                            // A single wait always happens first. More waits follow only while a
                            // result list for this slot is shorter than reqCount.
                            barrier.await();
                            int reqCount = AdTool.getAdTool().getAdxManager().getWfReqCount(slot.getSlotId());
                            BLogger.d("UAD_LOG", "瀑布流缓存成功等待ing--> after await " + reqCount);
                            // True only when primaryResults holds a non-null list for this slot
                            // with fewer entries than reqCount. With reqCount 2 and one entry, it
                            // is true and the loop below awaits twice more.
                            boolean hasTTorGDT = WaterfallCacheStore.primaryResults.size() > 0 && WaterfallCacheStore.primaryResults.containsKey(slot.getSlotId())
                                    && WaterfallCacheStore.primaryResults.get(slot.getSlotId()) != null
                                    && WaterfallCacheStore.primaryResults.get(slot.getSlotId()).size() < reqCount;
                            boolean hasOthers = WaterfallCacheStore.secondaryResults.size() > 0 && WaterfallCacheStore.secondaryResults.containsKey(slot.getSlotId())
                                    && WaterfallCacheStore.secondaryResults.get(slot.getSlotId()) != null
                                    && WaterfallCacheStore.secondaryResults.get(slot.getSlotId()).size() < reqCount;
                            if (hasTTorGDT || hasOthers) {
                                for (int i = 0; i < reqCount; i++) {
                                    BLogger.d("UAD_LOG", "瀑布流缓存成功等待ing " + i + " slotId:" + slot.getSlotId());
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
    }
}
