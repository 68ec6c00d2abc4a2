/*
 * Reports the download of a TT feed ad's app for the scene 1 to 3 layout, at most once for start
 * and once for finish per listener, however often the SDK repeats the callbacks. On finish it
 * hands adInfo.packageName and adInfo to TtRewardAdapter.prepareInstall when AdInfo exists.
 * Failures are only logged, and pause, idle and install are ignored.
 */
package com.lannevel.union.sdk.drawvideo;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.lannevel.union.sdk.adapter.TtRewardAdapter;
import com.lannevel.union.sdk.report.AdEventReporter;

final class TtDrawDownloadListener implements TTAppDownloadListener {
    final DrawVideoAdImpl outer;
    private boolean downloadStarted = false;
    private boolean downloadFinished = false;

    TtDrawDownloadListener(DrawVideoAdImpl drawAd) {
        this.outer = drawAd;
    }


    @Override
    public void onIdle() {

    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

        // onDownloadActive can fire repeatedly; the flag limits the start report to the first
        // call.
        if (!downloadStarted) {
            Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载开始");
            AdEventReporter.reportDownloadStart(outer.adInfo);
            downloadStarted = true;
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载出错");
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        // The flag is set even when adInfo is null, so a second finish sends nothing.
        if (!downloadFinished) {
            Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载完成");
            AdEventReporter.reportDownloadFinish(outer.adInfo);

            if (outer.adInfo != null) {
                String pkgName = outer.adInfo.packageName;
                Log.d("UAD_LOG", "准备安装头条Draw视频流广告(自渲染) " + pkgName);
                TtRewardAdapter.prepareInstall(pkgName, outer.adInfo);
            }
            downloadFinished = true;
        }
    }

    @Override
    public void onInstalled(String fileName, String appName) {

    }
}
