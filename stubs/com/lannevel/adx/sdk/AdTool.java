package com.lannevel.adx.sdk;

import android.content.Context;

import com.lannevel.adx.sdk.entity.AdSetting;

/**
 * Stand-in for the adx SDK's entry point (outside code): keeps the application context and the ad
 * settings the app was given, and hands out the manager that answers from them.
 */
public final class AdTool {
    private static final AdTool INSTANCE = new AdTool();
    private Context context;
    private AdxManager adxManager;

    private AdTool() {
    }

    public static AdTool getAdTool() {
        return INSTANCE;
    }

    public void init(Context context, AdSetting setting) {
        this.context = context.getApplicationContext();
        this.adxManager = new AdxManager(this.context, setting);
    }

    public Context getContext() {
        return context;
    }

    public AdxManager getAdxManager() {
        return adxManager;
    }
}
