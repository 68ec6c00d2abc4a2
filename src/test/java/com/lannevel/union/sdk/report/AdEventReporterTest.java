/*
 * Checks the line that `AdEventReporter` sends to the tracker log for each event kind. Each line
 * is the event name, a space and a map of the ad's facts, and a null ad gives an empty map. It
 * also checks that `TtRewardAdapter.prepareInstall` remembers one package, and that only the first
 * package-added broadcast for that package produces a single install line.
 */
package com.lannevel.union.sdk.report;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.lannevel.adx.sdk.tracker.AdTracker;
import com.lannevel.union.sdk.TestSdk;
import com.lannevel.union.sdk.adapter.TtRewardAdapter;
import com.lannevel.union.sdk.drawvideo.AdInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdEventReporterTest {
    /**
     * The helper's "gdt" ad info supplies the facts expected below: id gdt-ad, source gdt, cpm 35
     * and wf_sort 2.
     */
    private final AdInfo info = TestSdk.adInfo("gdt", 15000);

    @Before
    public void setUp() {
        TestSdk.init();
    }

    /**
     * Returns every tracker message in the order it was logged, so the test checks order as well
     * as content.
     */
    private static List<String> tracked() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AdTracker.TAG)) {
            events.add(item.msg);
        }
        return events;
    }

    private static void packageAdded(String packageName) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        // The 16 ms idle lets the broadcast reach its receiver before the test counts lines.
        TestSdk.idle(16);
    }

    @Test
    public void eachEventReachesTheTrackerWithTheAdsFacts() {
        AdEventReporter.reportClick(info);
        AdEventReporter.reportExpose(info);
        AdEventReporter.reportShow(info);
        AdEventReporter.reportVideoPause(info, 7500);
        AdEventReporter.reportVideoComplete(info);
        // An error line carries the origin, source, code and message it was given, instead of the
        // ad's facts.
        AdEventReporter.reportError(info.originInfo, "gdt", 60009, "5001:no video");
        AdEventReporter.reportDownloadStart(info);
        AdEventReporter.reportDownloadFinish(info);
        // With a null ad the facts map is empty. A pause still adds played_ms, so the line reads
        // "video_pause {played_ms=30}".
        AdEventReporter.reportClick(null);
        AdEventReporter.reportVideoPause(null, 30);

        String facts = "{id=gdt-ad, source=gdt, cpm=35, wf_sort=2";
        List<String> expected = new ArrayList<>();
        expected.add("click " + facts + "}");
        expected.add("expose " + facts + "}");
        expected.add("show " + facts + "}");
        expected.add("video_pause " + facts + ", played_ms=7500}");
        expected.add("video_complete " + facts + "}");
        expected.add("error {origin=app-gdt/unit, source=gdt, code=60009, message=5001:no video}");
        expected.add("download_start " + facts + "}");
        expected.add("download_finish " + facts + "}");
        expected.add("click {}");
        expected.add("video_pause {played_ms=30}");
        assertEquals(expected, tracked());
    }

    @Test
    public void anInstallIsReportedOnceForTheRememberedPackageOnly() {
        TtRewardAdapter.prepareInstall("com.example.game", info);
        // A package that was not remembered produces no line.
        packageAdded("com.example.other");
        assertEquals(0, tracked().size());
        packageAdded("com.example.game");
        // The second broadcast for the remembered package adds nothing, so exactly one install
        // line remains.
        packageAdded("com.example.game");
        assertEquals("[install {id=gdt-ad, source=gdt, cpm=35, wf_sort=2}]", tracked().toString());
    }
}
