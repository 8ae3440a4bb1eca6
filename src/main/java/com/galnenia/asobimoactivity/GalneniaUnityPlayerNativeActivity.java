/*
 * Unity host activity that sends lifecycle events to the shared listener manager, keeps the screen
 * in immersive full-screen mode, and fetches the advertising ID on a background thread. Deep-link
 * URIs from new intents are forwarded to Unity by message, and they can also be pulled once
 * through a static getter. The static fields are filled in onCreate, so the static methods and
 * every lifecycle override depend on onCreate having run first.
 */
package com.galnenia.asobimoactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class GalneniaUnityPlayerNativeActivity extends UnityPlayerActivity 
{
	private static String DEBUG_LOG_TAG = "GalneniaUnityPlayerNativeActivity";
	
	private static GalneniaUnityPlayerNativeActivity activity;
	private static GalneniaListenerManager listener;
	private static Context context;
	/**
	 * Written by the background thread started in onCreate and read from other threads through
	 * getAdvertisingId. It stays null until the lookup finishes, or for good if the lookup throws.
	 */
	private static volatile String advertisingId;
		
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		Log.d(DEBUG_LOG_TAG, "OnCreate begin.");
		
		super.onCreate(savedInstanceState);
		// Sticky immersive mode: swiping at the edge shows the bars only for a moment, and they
		// hide again without any extra code.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		
		activity = this;
		context = getApplicationContext();
		listener = GalneniaListenerManager.getInstance();
		
		// The ID lookup blocks, so it runs off the main thread. Any exception is only printed.
		new Thread(new Runnable()
		{
			@Override
			public void run() 
			{
				try
				{
					advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
	    }).start();
		
		Log.d(DEBUG_LOG_TAG, "OnCreate end.");
	}
	
	public void onStart()
	{
		Log.d(DEBUG_LOG_TAG, "OnStart begin.");
		// In each lifecycle override the listener is told first and the superclass second. The
		// listener is assigned in onCreate.
		listener.onStart();
		super.onStart();
		Log.d(DEBUG_LOG_TAG, "OnStart end.");
	}
	
	@Override
	public void onRestart()
	{
		Log.d(DEBUG_LOG_TAG, "OnRestart begin.");
		listener.onRestart();
		super.onRestart();
		Log.d(DEBUG_LOG_TAG, "OnRestart end.");
	}
	
	@Override
	protected void onStop()
	{
		Log.d(DEBUG_LOG_TAG, "OnStop begin.");
		listener.onStop();
		super.onStop();
		Log.d(DEBUG_LOG_TAG, "OnStop end.");
	}
	
	@Override
    protected void onDestroy() 
    {
		Log.d(DEBUG_LOG_TAG, "OnDestroy begin.");
		listener.onDestroy();
        super.onDestroy();
    	Log.d(DEBUG_LOG_TAG, "OnDestroy end.");
    }

	@Override
    protected void onPause() 
    { 
		Log.d(DEBUG_LOG_TAG, "OnPause begin.");
		listener.onPause();
        super.onPause(); 
        Log.d(DEBUG_LOG_TAG, "OnPause end.");
    }

	@Override
    protected void onResume() 
    {
		Log.d(DEBUG_LOG_TAG, "OnResume begin.");
		listener.onResume();
        super.onResume();
            
   		Intent intent = getIntent();
   		// getIntentData() may have cleared the intent
   		if(intent != null && Intent.ACTION_VIEW.equals(intent.getAction()))
        {
            Uri uri = intent.getData();
            if (uri != null)
        	{
        		Log.d(DEBUG_LOG_TAG, "OnResume uri = " + uri.toString());
        	}
        }
        
        Log.d(DEBUG_LOG_TAG, "OnResume end.");
    }
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		Log.d(DEBUG_LOG_TAG, "OnNewIntent begin.");
		super.onNewIntent(intent);
		// Replacing the stored intent lets a later getIntentData call see the new URI.
		setIntent(intent);
		
		Uri uri = intent.getData();
    	if(uri != null)
    	{
    		Log.d(DEBUG_LOG_TAG, "onNewIntent uri = " + uri.toString());
    		// Delivers the URI string to the Unity object "NativeWebview" through its
    		// "URLSchemaHandle" method.
    		UnityPlayer.UnitySendMessage("NativeWebview", "URLSchemaHandle", uri.toString());
    	}
    	Log.d(DEBUG_LOG_TAG, "OnNewIntent end.");
	}
  	
	@Override
	protected void onActivityResult(int a_requestCode, int a_resultCode, Intent a_data)
	{
		Log.d(DEBUG_LOG_TAG, "OnActivityResult begin.");
		// Only the listener handles the result; the superclass is not called here.
		listener.onActivityResult(a_requestCode, a_resultCode, a_data);
		Log.d(DEBUG_LOG_TAG, "OnActivityResult end.");
	}
  
	/**
	 * Returns the URI at most once. Clearing the intent makes the next call return null, for
	 * example after a deep link has been read.
	 */
	public static String getIntentData()
	{
		Intent intent = activity.getIntent();
		if (intent != null)
    	{
    	    Uri uri = intent.getData();
    	    if(uri != null)
    	    {
    	    	activity.setIntent(null);
    	    	return uri.toString();
    	    }
    	}
		return null;
	}
	
	public static String getAdvertisingId()
	{
		return advertisingId;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	public static boolean IsEnableXIGNCODE()
	{
        // Always returns false.
        return false;
	}

	@Override
    public Intent registerReceiver(BroadcastReceiver a_receiver, IntentFilter a_filter) 
    {
        // On API 34 and above, when the app also targets 34 or higher, the platform requires an
        // export flag. Older devices and older targets keep the two-argument call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && this.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.UPSIDE_DOWN_CAKE)) 
		{
            return super.registerReceiver(a_receiver, a_filter);
        } 
		else 
		{
            return super.registerReceiver(a_receiver, a_filter, RECEIVER_EXPORTED);
        }
    }

	private void SendRequestResultToUnity(String methodName)
	{
		// Sends an empty payload; only the method name given by the caller tells the Unity side
		// what happened.
		UnityPlayer.UnitySendMessage("UniAndroidPermission", methodName, "");
	}
}
