/*
 * Holds the two listener interfaces through which login and payment outcomes reach the game, plus
 * a flag constant set to true.
 */
package com.calrarix.sdk.api;

import com.calrarix.sdk.bean.CalraRixUser;

public class CalraRix {

    public static final boolean ON_ACTIVITY_RESULT_UNAVAILABLE = true;
	
	public interface OnAuthListener{
		void onLoginSuccess(CalraRixUser user);
		void onLoginFail(int status, String msg);
	}
	
	public interface OnPayListener{
		void onPaySuccess();
		void onPayFail(int status, String msg);
		void onPayCancel();
	}

}
