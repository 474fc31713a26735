/*
 * Contract used by the game and by the SDK's activities: listener setup, calls that start login
 * and pay, lifecycle hooks forwarded from the host activity, and three entry points through which
 * results come back.
 */
package com.calrarix.sdk.api;

import android.content.Context;
import android.content.Intent;

import com.calrarix.sdk.bean.CalraRixOrder;

public interface CalraRixApi {
	
	void setOnAuthListener(CalraRix.OnAuthListener listener);
	
	void login();
	
	void setOnPayListener(CalraRix.OnPayListener listener);
	
	void pay(CalraRixOrder order);
	
	void onStart();
	
	void onStop();
	
	void onResume();
	
	void onPause();
	
	void onActivityResult(int requestCode, int resultCode, Intent data);
	
	void handleIntent(Context context, Intent intent);
	
	void handleLogin(Intent data);
	
	void handlePay(Intent data);
	
}
