/*
 * Hosts the Unity player full screen, forwards lifecycle events and activity results to the shared
 * GalneniaListenerManager, and enables the XIGNCODE client only for a fixed set of package names.
 * onCreate must run first, because it fills the static activity, context and listener fields that
 * the lifecycle overrides and static helpers read. A background thread fetches the advertising ID
 * into a volatile field, so getAdvertisingId returns null until that lookup finishes, or for good
 * if it fails. URL intents that arrive while running are pushed to Unity's NativeWebview object,
 * and getIntentData can take the current intent's URI once.
 */
package com.galnenia.GalneniaActivity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.galnenia.asobimoactivity.GalneniaListenerManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.wellbia.xigncode.XigncodeClient;
import com.wellbia.xigncode.XigncodeClientSystem;

import java.util.Arrays;
import java.util.List;

public class GalneniaUnityPlayerNativeActivity extends UnityPlayerActivity
		implements XigncodeClientSystem.Callback {
	private static String DEBUG_LOG_TAG = "GalneniaUnityPlayerNativeActivity";

	private static GalneniaUnityPlayerNativeActivity activity = null;
	private static GalneniaListenerManager listener = null;
	private static volatile String advertisingId = null;
	private static Context context = null;

	/**
	 * Reads the static context, so a call before onCreate throws NullPointerException. Matching is
	 * exact, so any package name other than these five turns off every XIGNCODE call in this
	 * class.
	 */
	public static boolean IsEnableXIGNCODE() {
		List<String> xigncodePackageList = Arrays.asList(
				"com.galnenia.EternalOfficial",
				"com.galnenia.EternalOfficialAso",
				"com.sevensenses.eternaltest",
				"com.sevensenses.eternalcbt",
				"com.sevensenses.eternal"
		);
		return xigncodePackageList.contains(context.getPackageName());
	}

	@Override
	public int SendPacket(byte[] pack) { // XigncodeClientSystem ① Implement
											// of this interface function
		return 0;
	}

	@Override
	public void OnHackDetected(int state, String message) {
	}

	@Override
	public void OnLog(String msg) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(DEBUG_LOG_TAG, "OnCreate begin.");

		super.onCreate(savedInstanceState);

		// 画面すべてにUnityが表示されるようにするフラグ
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

		activity = this;
		context = getApplicationContext();
		listener = GalneniaListenerManager.getInstance();

		if (IsEnableXIGNCODE()) {
			int ret = XigncodeClient.getInstance().initialize(this,
					"YOUR_XIGNCODE_PROJECT_CODE", // Xigncode Project Code
					"", // 認証Index
					this); // XigncodeClientSystem Callback ①
			// Only a nonzero return is routed to OnHackDetected, with the return code as state and
			// "InitFail" as message.
			if (ret != 0) {
				OnHackDetected(ret, "InitFail");
			}
		}

		// The lookup runs off the main thread. The volatile field makes the ID written here
		// visible to other threads that call getAdvertisingId. If the lookup throws, the field
		// stays null.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();

		Log.d(DEBUG_LOG_TAG, "OnCreate end.");
	}

	@Override
	public void onStart() {
		Log.d(DEBUG_LOG_TAG, "OnStart begin.");
		// The listener is notified before the Unity player's own handler runs. The same order
		// holds in onRestart, onStop, onDestroy, onPause and onResume.
		listener.onStart();
		super.onStart();
		Log.d(DEBUG_LOG_TAG, "OnStart end.");
	}

	@Override
	public void onRestart() {
		Log.d(DEBUG_LOG_TAG, "OnRestart begin.");
		listener.onRestart();
		super.onRestart();
		Log.d(DEBUG_LOG_TAG, "OnRestart end.");
	}

	@Override
	protected void onStop() {
		Log.d(DEBUG_LOG_TAG, "OnStop begin.");
		listener.onStop();
		super.onStop();
		Log.d(DEBUG_LOG_TAG, "OnStop end.");
	}

	@Override
	protected void onDestroy() {
		Log.d(DEBUG_LOG_TAG, "OnDestroy begin.");
		listener.onDestroy();
		super.onDestroy();

		// XIGNCODE is cleaned up only after both the listener and the Unity player have handled
		// destruction.
		if (IsEnableXIGNCODE()) {
			XigncodeClient.getInstance().cleanup();
		}
		Log.d(DEBUG_LOG_TAG, "OnDestroy end.");
	}

	@Override
	protected void onPause() {
		Log.d(DEBUG_LOG_TAG, "OnPause begin.");
		listener.onPause();
		super.onPause();

		if (IsEnableXIGNCODE()) {
			XigncodeClient.getInstance().onPause();
		}
		Log.d(DEBUG_LOG_TAG, "OnPause end.");
	}

	@Override
	protected void onResume() {
		Log.d(DEBUG_LOG_TAG, "OnResume begin.");
		listener.onResume();
		super.onResume();

		if (IsEnableXIGNCODE()) {
			XigncodeClient.getInstance().onResume();
		}
		Log.d(DEBUG_LOG_TAG, "OnResume end.");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.d(DEBUG_LOG_TAG, "OnNewIntent begin.");
		super.onNewIntent(intent);

		// 最新のintentを設定する。
		// (これを忘れると、次 onResume が呼ばれたとき古いものが取得されることになる)
		setIntent(intent);

		// URLSchemaで呼び出されたインテントからスキーマを取得する。
		Uri uri = intent.getData();
		if (uri != null) {
			Log.d(DEBUG_LOG_TAG, "onNewIntent uri = " + uri.toString());
			// Passes the whole URI string to the URLSchemaHandle method of Unity's NativeWebview
			// object. An intent without data is only stored.
			UnityPlayer.UnitySendMessage("NativeWebview", "URLSchemaHandle", uri.toString());
		}

		Log.d(DEBUG_LOG_TAG, "OnNewIntent end.");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(DEBUG_LOG_TAG, "OnActivityResult begin.");
		// super.onActivityResult is not called, so results reach only the listener.
		listener.onActivityResult(requestCode, resultCode, data);
		Log.d(DEBUG_LOG_TAG, "OnActivityResult end.");
	}

	public static String Xigncode_GetCookieCode2(String key) {
		if (IsEnableXIGNCODE()) {
			return XigncodeClient.getInstance().getCookie2(key);
		} else {
			// With XIGNCODE off, callers get this fixed string instead of a cookie.
			return "DEVELOPER";
		}
	}

	public static void Xigncode_SetUserInfo(String userInfo) {
		if (IsEnableXIGNCODE()) {
			XigncodeClient.getInstance().setUserInfo(userInfo);
		}
	}

	/**
	 * Consumes the URI: after reading it, the activity's intent is cleared, so a second call
	 * returns null until onNewIntent stores a new one. It also returns null when there is no
	 * intent or no data. It needs the activity field that onCreate sets.
	 */
	public static String getIntentData() {
		Intent intent = activity.getIntent();
		if (intent != null) {
			Uri uri = intent.getData();
			if (uri != null) {
				activity.setIntent(null);
				return uri.toString();
			}
		}
		return null;
	}

	public static String getAdvertisingId() {
		return advertisingId;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private void SendRequestResultToUnity(String msg) {
		UnityPlayer.UnitySendMessage("UniAndroidPermission", msg, "");
	}
}
