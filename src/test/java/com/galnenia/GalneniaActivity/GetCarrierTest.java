/*
 * Checks that GetCarrier reports the signal level of each LTE, GSM and CDMA cell to the game
 * whenever the signal strength changes while the activity is resumed. Changes are simulated
 * through the shadow TelephonyManager, and reports are read from UnityLog. A null cell list, or a
 * paused activity, must send nothing.
 */
package com.galnenia.GalneniaActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.TelephonyManager;

import com.galnenia.UnityLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellInfoGsmBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellInfoWcdmaBuilder;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GetCarrierTest {
    /**
     * The shadow of the application's TelephonyManager. Its cell list and signal strength feed
     * what the activity reads.
     */
    private final ShadowTelephonyManager telephony =
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class));

    /**
     * Setting a fresh SignalStrength counts as a signal change, which makes the activity report
     * again.
     */
    private void signalChanges() {
        telephony.setSignalStrength(SignalStrengthBuilder.newBuilder().build());
    }

    @Test
    public void signalChangeSendsTheLevelOfEachLteGsmAndCdmaCellWhileResumed() {
        CellInfoCdma cdma = new CellInfoCdma();
        cdma.setCellSignalStrength(new CellSignalStrengthCdma(-80, -100, -120, -160, 1));
        // The order is LTE, GSM, CDMA, WCDMA. The expected messages give levels 1, 2 and 3 in that
        // order, and nothing for the WCDMA cell.
        List<CellInfo> cells = Arrays.asList(
                CellInfoLteBuilder.newBuilder().setCellSignalStrength(
                        CellSignalStrengthLteBuilder.newBuilder().setRsrp(-110).build()).build(),
                CellInfoGsmBuilder.newBuilder().setCellSignalStrength(
                        CellSignalStrengthGsmBuilder.newBuilder().setRssi(-100).build()).build(),
                cdma,
                CellInfoWcdmaBuilder.newBuilder().build());
        telephony.setAllCellInfo(cells);
        ActivityController<GetCarrier> controller = Robolectric.buildActivity(GetCarrier.class).setup();

        signalChanges();
        assertEquals(List.of("SetCarrierSignal.onCallBack(1)", "SetCarrierSignal.onCallBack(2)",
                "SetCarrierSignal.onCallBack(3)"), UnityLog.messages());

        // After pause, ShadowLog.clear drops the earlier lines, so an empty list proves no report
        // was sent while paused.
        controller.pause();
        ShadowLog.clear();
        signalChanges();
        assertTrue(UnityLog.messages().isEmpty());
    }

    @Test
    public void noCellListSendsNothing() {
        // A null cell list must be survived, with no report at all.
        telephony.setAllCellInfo(null);
        Robolectric.buildActivity(GetCarrier.class).setup();
        signalChanges();
        assertTrue(UnityLog.messages().isEmpty());
    }
}
