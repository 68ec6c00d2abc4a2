package com.qq.e.ads.nativ;

/** Stand-in for Tencent's ad SDK (outside code): the registered facts of an ad's app. */
public class AppMiitInfo {
    private final String appName;

    public AppMiitInfo(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }
}
