/*
 * Holds the SDK's process-wide state in one eagerly created instance: the application context and
 * a map of app ids by source. TtRewardAdapter reads both, and its install tracking reads the
 * context. Until init runs, the context is null and every app id lookup returns null.
 */
package com.lannevel.union.sdk;

import android.app.Application;
import android.content.Context;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's entry point. An app calls init once, from its Application, with each network's app
 * id (keyed by source: "tt", "gdt", "ks", "ssp", "vv", "op", "hw", "adx") and its ad settings.
 */
public final class AdUnionTool {
    private static final AdUnionTool INSTANCE = new AdUnionTool();
    private Context context;
    private Map<String, String> appIds = new HashMap<>();

    private AdUnionTool() {
    }

    public static AdUnionTool getAdTool() {
        return INSTANCE;
    }

    /**
     * Keeps the application context and the app ids, tracks the app's activities for the
     * SDK's dialogs and views, and starts the adx SDK with the same context and the settings.
     */
    public void init(Application application, Map<String, String> appIds, AdSetting setting) {
        this.context = application;
        // The map is copied, so later edits to the caller's map do not reach the adapters.
        this.appIds = new HashMap<>(appIds);
        // The activity tracker is registered on the application before the adx SDK starts.
        application.registerActivityLifecycleCallbacks(UnionActivityUtils.getInstance());
        AdTool.getAdTool().init(application, setting);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns null for a source that had no entry in the map given to init.
     */
    public String getAppId(String source) {
        return appIds.get(source);
    }
}
