/*
 * Hands out one ThreadPoolExecutor per key, made on the first request and returned for every later
 * one, so a size given after that is ignored. Its threads are daemons named union-<key> and do not
 * keep the process alive.
 */
package com.lannevel.union.sdk.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The loaders' thread pools. Every task gets a thread of its own, so all parties of a loader's
 * CyclicBarrier can wait at once; a pool keeps its core threads, the size it was asked for, alive.
 */
public final class ExecutorServiceFactory {
    private static final Map<String, ExecutorService> POOLS = new HashMap<>();

    private ExecutorServiceFactory() {
    }

    public static ExecutorService getThreadPool(int coreSize) {
        // Pools made here are shared by size: every caller asking for 3 gets the pool keyed
        // pool-3.
        return getThreadPool("pool-" + coreSize, coreSize);
    }

    /** The pool of one slot, keeping as many threads as the slot asks ads for. */
    public static synchronized ExecutorService getThreadPool(final String slotId, int reqCount) {
        ExecutorService pool = POOLS.get(slotId);
        if (pool == null) {
            // A SynchronousQueue holds no task, so an execute with no idle thread starts a new
            // one, without bound; threads beyond the core count end after 60 idle seconds, and a
            // negative count gives 0 core threads.
            pool = new ThreadPoolExecutor(Math.max(reqCount, 0), Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "union-" + slotId);
                    thread.setDaemon(true);
                    return thread;
                }
            });
            POOLS.put(slotId, pool);
        }
        return pool;
    }
}
