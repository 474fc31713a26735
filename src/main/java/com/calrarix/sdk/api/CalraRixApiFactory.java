/*
 * Keeps one shared API in a static field: each createApi call replaces it with a new
 * CalraRixApiProxy, and getApi returns null until the first call.
 */
package com.calrarix.sdk.api;

import android.app.Activity;
import android.util.Log;

public class CalraRixApiFactory {
	
	private static final String tag = "Game9GApiFactory";
	
	private static CalraRixApi api;
	
	public static CalraRixApi getApi(){
		return api;
	}
	
	public static CalraRixApi createApi(Activity context, String appid){
		return createApi(context, appid, false);
	}
	
	public static CalraRixApi createApi(Activity context, String appid, boolean onActivityResultUnavailable){
		Log.i(tag, "CalraRix API Factory createAPI");
		
		api = new CalraRixApiProxy(context, appid, onActivityResultUnavailable);
		
		return api;
	}

}
