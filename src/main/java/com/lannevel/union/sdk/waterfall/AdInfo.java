/*
 * The loader's side of a layer's load: adapters report a failure or a loaded reward ad with its
 * request ids, or ask for another source, passing the request tag they got.
 */
package com.lannevel.union.sdk.waterfall;

import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;

/**
 * A waterfall loader as the network adapters see it: they tell it what came of the layer it
 * handed them.
 */
public interface AdInfo {
    void loadAd(String requestTag);

    boolean isCacheEmpty();

    void waitForCache();

    void onRewardVideoError(String requestTag);

    void loadFromSource(String source, String requestTag);

    void onRewardVideoLoaded(List<String> requestIds, UnionRewardVideoAd ad);
}
