/*
 * Keeps one lazily created shared instance that holds at most one activity listener and passes
 * each lifecycle callback and activity result on to it. Each forwarding method does nothing while
 * no listener is set, so callers may invoke them before registration.
 */
package com.galnenia.asobimoactivity;

import android.content.Intent;

public class GalneniaListenerManager 
{
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static GalneniaListenerManager _instance = null;
	private GalneniaActivityListener activityListener;
	
	public static GalneniaListenerManager getInstance()
	{
		if(_instance == null)
		{
			_instance = new GalneniaListenerManager();
		}
		
		return _instance;
	}
	
	private GalneniaListenerManager(){}
	
	/**
	 * Replaces any earlier listener; passing null turns forwarding off again.
	 */
	public void setActivityListener(GalneniaActivityListener a_listener)
	{
		activityListener = a_listener;
	}
	
	public void onRestart()
	{
		if(activityListener != null)
			activityListener.onRestart();
	}

	public void onStart()
	{
		if(activityListener != null)
			activityListener.onStart();
	}

	public void onResume()
	{
		if(activityListener != null)
			activityListener.onResume();
	}

	public void onPause()
	{
		if(activityListener != null)
			activityListener.onPause();
	}

	public void onStop()
	{
		if(activityListener != null)
			activityListener.onStop();
	}

	public void onDestroy()
	{
		if(activityListener != null)
			activityListener.onDestroy();
	}	
	
	/**
	 * Passes the three values through unchanged, so the listener gets exactly what the activity
	 * received.
	 */
	public void onActivityResult(int a_requestCode, int a_resultCode, Intent a_data)
	{
		if(activityListener != null)
			activityListener.onActivityResult(a_requestCode, a_resultCode, a_data);
	}
}
