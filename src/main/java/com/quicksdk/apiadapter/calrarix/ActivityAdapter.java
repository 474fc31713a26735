package com.quicksdk.apiadapter.calrarix;

import android.app.Activity;
import android.content.Intent;

import com.quicksdk.apiadapter.IActivityAdapter;

/**
 * The host calls these hooks from the game's activity; they go on to the channel API.
 */
public class ActivityAdapter implements IActivityAdapter {

	public static String logTag = "channel.calrarix";

	/**
	 * Built eagerly: one instance for the whole process.
	 */
	private static final ActivityAdapter instance = new ActivityAdapter();

	/**
	 * Set only by onCreate; getResId throws NullPointerException before that.
	 */
	private static Activity activity;

	public static ActivityAdapter getInstance() {
		return instance;
	}

	/**
	 * The game's resource id of that name and type, from the activity that the host handed in.
	 */
	public static int getResId(String name, String type) {
		// getIdentifier returns 0 when the game has no such resource.
		return activity.getResources().getIdentifier(name, type, activity.getPackageName());
	}

	@Override
	public void onCreate(Activity activity) {
		// A later onCreate replaces the kept activity, so ids resolve against the latest one.
		ActivityAdapter.activity = activity;
	}

	@Override
	public void onStart(Activity activity) {
		SdkAdapter.getInstance().getCalrarix().onStart();
	}

	@Override
	public void onStop(Activity activity) {
		SdkAdapter.getInstance().getCalrarix().onStop();
	}

	@Override
	public void onResume(Activity activity) {
		SdkAdapter.getInstance().getCalrarix().onResume();
	}

	@Override
	public void onPause(Activity activity) {
		SdkAdapter.getInstance().getCalrarix().onPause();
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		SdkAdapter.getInstance().getCalrarix().onActivityResult(requestCode, resultCode, data);
	}
}
