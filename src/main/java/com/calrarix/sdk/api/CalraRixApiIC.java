/*
 * Sends login and payment to CalraRixWebActivity with the IC action codes and a channel. Because
 * isIC returns true, the tool ball is never shown and ball clicks would use BALL_IC.
 */
package com.calrarix.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calrarix.sdk.activity.CalraRixWebActivity;
import com.calrarix.sdk.bean.CalraRixOrder;
import com.calrarix.sdk.constant.RequestCode;
import com.calrarix.sdk.interfaces.TCallback;

public class CalraRixApiIC extends CalraRixApiBase{
	
	private String channel;
	
	public CalraRixApiIC(Activity context, String channel, String appid) {
		super(context, appid);
		// Set after the base constructor, so channel is still null while init runs; initConfig
		// reads only isIC, one second later.
		this.channel = channel;
	}
	
	@Override
	public boolean isIC(){
	    return true;
	}

	@Override
	public void login() {
		Bundle data = new Bundle();
		data.putInt("action", RequestCode.LOGIN_IC);
		data.putString("channel", this.channel);
		data.putString("appid", this.appid);
		
		this.openWeb(data);
	}
	
	@Override
	public void pay(final CalraRixOrder order) {
		this.checkLogin(new TCallback<Boolean>(){
			@Override
			public void call(Boolean login) {
				if(login){
					Bundle data = new Bundle();
					data.putInt("action", RequestCode.PAY_IC);
					data.putString("channel", CalraRixApiIC.this.channel);
					data.putString("appid", CalraRixApiIC.this.appid);
					// The user is non-null here because checkLogin reports true only when a user
					// exists, and the web pay URL reads that user's uid and token.
					data.putSerializable("user", CalraRixApiIC.this.user);
					data.putSerializable("order", order);
					CalraRixApiIC.this.openWeb(data);
				}else{
					payListener.onPayFail(-4, "\u5c1a\u672a\u767b\u5f55\u6216\u767b\u5f55\u4fe1\u606f\u5df2\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\u3002");
				}
			}
		});
	}
	
	private void openWeb(Bundle data){
		Intent intent = new Intent(this.context, CalraRixWebActivity.class);
		intent.putExtras(data);
		this.context.startActivity(intent);
	}
	
}
