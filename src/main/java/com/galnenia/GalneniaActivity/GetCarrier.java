/*
 * Reports the cellular signal level to Unity while this activity is in the foreground. The
 * phone-state listener is registered in onResume and removed in onPause, and it relies on the
 * telephonyManager that onCreate sets. On each signal-strength change it walks all known cells.
 * For every LTE, GSM or CDMA cell it sends getLevel's 0–4 bar value as a string to
 * SetCarrierSignal.onCallBack, so one change can produce several messages.
 */
package com.galnenia.GalneniaActivity;

import android.content.Context;
import android.os.Bundle;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.List;

public class GetCarrier extends UnityPlayerActivity
{
	TelephonyManager telephonyManager;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.d("TM", "onCreate");
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Log.d("TM", "onResume");
		// onPause undoes this registration with LISTEN_NONE. Both calls must pass the same
		// phoneState object.
		telephonyManager.listen(phoneState, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
						| PhoneStateListener.LISTEN_CELL_LOCATION);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		telephonyManager.listen(phoneState, PhoneStateListener.LISTEN_NONE);
		Log.d("TM", "onPause");
	}

	/**
	 * This field is built before onCreate runs, but its callbacks only fire after onResume
	 * registers it, and by then telephonyManager has been set.
	 */
	public PhoneStateListener phoneState = new PhoneStateListener()
	{
		public void onSignalStrengthsChanged(SignalStrength signalStrength)
		{
			Log.d("TM", "PhoneStateListener");
			try
			{
				// If this returns null, the loop below throws NullPointerException. The catch logs
				// it, and nothing is sent for this change.
				List<CellInfo> list = telephonyManager.getAllCellInfo();

				// Android 4.2 以上で動作する
				for (CellInfo info : list)
				{
					// These are separate ifs, and a cell matches at most one type, so each cell
					// yields one message. For example, an LTE cell at level 3 followed by a GSM
					// cell at level 1 sends "3" and then "1", and Unity ends up with the later
					// value.
					if (info instanceof CellInfoLte)
					{
						Log.d("TM", "CellInfoLte");
						Log.d("TM",
								"cellSig="
										+ String.valueOf(((CellInfoLte) info).getCellSignalStrength()
												.getDbm()));
						int cellLv = ((CellInfoLte) info).getCellSignalStrength().getLevel();
						Log.d("TM", "cellLv=" + String.valueOf(cellLv));

						// SetCarrierSignalにonCallBackという関数のcellLVを通知する。
						UnityPlayer.UnitySendMessage("SetCarrierSignal", "onCallBack",
								String.valueOf(cellLv));
					}

					if (info instanceof CellInfoGsm)
					{
						Log.d("TM", "CellInfoGsm");
						Log.d("TM", "getDbm=" + String.valueOf(((CellInfoGsm) info).getCellSignalStrength().getDbm()));
						int cellLv = ((CellInfoGsm) info).getCellSignalStrength().getLevel();
						Log.d("TM", "cellLv=" + String.valueOf(cellLv));

						// SetCarrierSignalにonCallBackという関数のcellLVを通知する。
						UnityPlayer.UnitySendMessage("SetCarrierSignal", "onCallBack",
								String.valueOf(cellLv));
					}

					if (info instanceof CellInfoCdma)
					{
						Log.d("TM", "CellInfoCdma");
						Log.d("TM", "getDbm=" + String.valueOf(((CellInfoCdma) info).getCellSignalStrength().getDbm()));
						int cellLv = ((CellInfoCdma) info).getCellSignalStrength().getLevel();
						Log.d("TM",
								"cellLv=" + String.valueOf(cellLv));

						// SetCarrierSignalにonCallBackという関数のcellLVを通知する。
						UnityPlayer.UnitySendMessage("SetCarrierSignal", "onCallBack",
								String.valueOf(cellLv));
					}
				}
			}
			catch (Exception ex)
			{
				// Any failure here, such as a null list or a SecurityException, is only logged,
				// and Unity receives no update.
				Log.d("SignalStrength",
						"+++++++++++++++++++++++++++++++ null array spot 3: " + ex);
			}

			// The superclass callback still runs when the loop fails.
			super.onSignalStrengthsChanged(signalStrength);
		} // end SignaStrength
	};
}
