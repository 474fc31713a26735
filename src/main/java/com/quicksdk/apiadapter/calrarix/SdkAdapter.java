/*
 * Creates the CalraRix API and reports init and exit results to QuickSDK's notifiers. init must
 * run before login or pay, because UserAdapter and PayAdapter reach the API through getCalrarix,
 * which is null until then. init also registers the login and pay listeners, which route SDK
 * callbacks back into UserAdapter and PayAdapter. The class keeps the real-name URL and result
 * that the login listener fills in.
 */
package com.quicksdk.apiadapter.calrarix;

import android.app.Activity;
import android.util.Log;

import com.calrarix.sdk.api.CalraRixApi;
import com.calrarix.sdk.api.CalraRixApiFactory;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SdkAdapter implements ISdkAdapter {

	static String logTag = ActivityAdapter.logTag;

	public static SdkAdapter getInstance() {
		return SdkAdapter$AdapterHolder.instance;
	}

	/**
	 * Writes the full stack trace into a StringWriter, then logs it as one entry between the begin
	 * and end markers.
	 */
	public static void printThrowableInfo(Throwable throwable) {
		Log.e(logTag, "====printThrowableInfo begin====");
		StringWriter writer = new StringWriter();
		throwable.printStackTrace(new PrintWriter(writer));
		Log.e(logTag, writer.toString());
		Log.e(logTag, "====printThrowableInfo end====");
	}

	private CalraRixApi calrarixApi;

	private boolean showExitDialog = false;

	@Override
	public void checkUpdate(Activity activity) {

	}

	/**
	 * Exit makes no SDK call and reports success at once; the catch only covers an exception
	 * thrown while notifying.
	 */
	@Override
	public void exit(Activity activity) {
		Log.d(SdkAdapter.logTag, "exit");
		try {
			exitSuccessed();
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.EXIT);
			exitFailed(e);
		}
	}

	public void exitFailed(String content) {
		Log.e(logTag, "exit failed :" + content);
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance()
					.getExitNotifier()
					.onFailed(content == null ? "" : content, "");
		}
	}

	public void exitFailed(Throwable error) {
		Log.e(logTag, "exit failed");
		SdkAdapter.printThrowableInfo(error);
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance()
					.getExitNotifier()
					.onFailed(error.getMessage(), "");
		}
	}

	public void exitSuccessed() {
		Log.d(logTag, "exit successed");
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onSuccess();
		}
	}

	@Override
	public String getChannelSdkVersion() {
		return "2.0";
	}

	public CalraRixApi getCalrarix() {
		return calrarixApi;
	}

	@Override
	public String getSdkSubVersion() {
		return "4";
	}

	@Override
	public void init(Activity activity) {
		Log.d(logTag, "init");
		try {
			// app_id comes from the channel config. Any exception here, including one from the
			// factory or from setting the listeners, goes to ExCollector and then to initFailed.
			String appId = AppConfig.getInstance().getConfigValue("app_id");
			calrarixApi = CalraRixApiFactory.createApi(activity, appId);
			calrarixApi.setOnAuthListener(new SdkAdapter$1(this, activity));
			calrarixApi.setOnPayListener(new SdkAdapter$2(this));
			initSuccessed();
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.INIT);
			initFailed(e);
		}
	}

	/**
	 * A null message is passed on as an empty string.
	 */
	public void initFailed(String content) {
		Log.e(logTag, "init failed:" + content);
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance()
					.getInitNotifier()
					.onFailed(content == null ? "" : content, "");
		}
	}

	public void initFailed(Throwable error) {
		Log.e(logTag, "init failed");
		SdkAdapter.printThrowableInfo(error);
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier()
					.onFailed(error.getMessage(), "");
		}
	}

	public void initSuccessed() {
		Log.d(logTag, "init successed");
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier().onSuccess();
		}
	}

	@Override
	public boolean isShowExitDialog() {
		return this.showExitDialog;
	}

	public void setCalrarix(CalraRixApi calrarixApi) {
		this.calrarixApi = calrarixApi;
	}

	/**
	 * Written by the login listener after a successful login and used by its background fetch;
	 * realNameResult stays null until a fetch succeeds.
	 */
	String realNameUrl = "";
	String realNameResult;
}
