package com.galnenia.asobimoactivity;

import android.content.Intent;

/**
 * Receives the activity lifecycle callbacks that GalneniaListenerManager forwards. The game's
 * scripts hand in the implementation.
 */
public interface GalneniaActivityListener
{
	void onRestart();

	void onStart();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	void onActivityResult(int a_requestCode, int a_resultCode, Intent a_data);
}
