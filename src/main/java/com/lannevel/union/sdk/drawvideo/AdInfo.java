/*
 * A plain record with public fields, filled once per loaded ad and read directly by the draw ad,
 * by AdEventReporter (id, source, cpm, wfSort) and by the download dialog (appName, iconUrl).
 */
package com.lannevel.union.sdk.drawvideo;

/**
 * The facts of one loaded ad: its own (id, title, interaction type, video length in ms, app) and
 * those of the waterfall layer it came from (cpm, sort, how long it stays valid in ms, source).
 */
public class AdInfo {
    public String id;
    public String title;
    public String cpm;
    public int proType;
    public double videoDuration;
    public String wfSort;
    public long validityMillis;
    /** Where the ad came from: the network's app id and unit id. */
    public String originInfo;
    public String packageName;
    public String appName;
    public String iconUrl;
    public String source;
}
