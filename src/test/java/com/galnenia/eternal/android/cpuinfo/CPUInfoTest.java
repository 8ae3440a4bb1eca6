/*
 * Checks the SoC type that CPUInfo.GetSoCType reports under Robolectric: 0 for the host machine,
 * and 2 once ShadowBuild's hardware name contains "exynos".
 */
package com.galnenia.eternal.android.cpuinfo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class CPUInfoTest {
    @Test
    public void socTypeIsNoneUnlessTheHardwareNamesExynos() {
        // this machine's /proc/cpuinfo names none of the phone vendors
        assertEquals(0, CPUInfo.GetSoCType());
        // Only Build.HARDWARE changes here, so the result of 2 comes from that name alone.
        ShadowBuild.setHardware("universal-exynos9810");
        assertEquals(2, CPUInfo.GetSoCType());
    }
}
