/*
 * Builds ExampleActivity through Robolectric, whose setup drives onCreate, then blocks the test
 * thread for up to 10 seconds until the reward latch opens.
 */
package com.lannevel.union.example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/** Runs the example's activity under Robolectric, the Android host here, until the reward ad answers. */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {
    @Test
    public void run() throws InterruptedException {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        activity.rewardAnswered.await(10, TimeUnit.SECONDS);
    }
}
