package com.calrarix.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.calrarix.sdk.bean.CalraRixOrder;
import com.calrarix.sdk.constant.RequestCode;
import com.calrarix.sdk.interfaces.TCallback;
import com.calrarix.sdk.util.Fn;

public class CalraRixApiGB extends CalraRixApiBase{
	
	public CalraRixApiGB(Activity context, String appid) {
		super(context, appid);
	}
	
	@Override
	public void login() {
		Uri uri = Uri.parse("9g://login?appid=" + this.appid);  
		Intent intent = new Intent("com.calrarix.gb.open.action.LOGIN", uri);
		// The request code routes the reply back through onActivityResult below; PAY is used the
		// same way for payments.
		this.context.startActivityForResult(intent, RequestCode.LOGIN);
	}
	
	@Override
	public void pay(final CalraRixOrder order) {
		this.checkLogin(new TCallback<Boolean>(){
			@Override
			public void call(Boolean login) {
				if(login){
					String url = "9g://pay?appid=" + CalraRixApiGB.this.appid 
							+ "&orderid=" + order.getOrderid()
							+ "&money=" + order.getMoney()
							+ "&product=" + Fn.urlEncode(order.getProduct()) 
							+ "&sign=" + order.getSign()
							+ "&attach=" + Fn.urlEncode(order.getAttach());
					
					Uri uri = Uri.parse(url);
					Intent intent = new Intent("com.calrarix.gb.open.action.PAY", uri);
					CalraRixApiGB.this.context.startActivityForResult(intent, RequestCode.PAY);
				}else{
					// When the token check fails or no user is logged in, the pay listener gets
					// status -4 with a fixed message.
					payListener.onPayFail(-4, "\u5c1a\u672a\u767b\u5f55\u6216\u767b\u5f55\u4fe1\u606f\u5df2\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\u3002");
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Results with any other code, such as RESULT_CANCELED after the user backs out, are
		// dropped, so neither listener hears about them.
		if(resultCode == Activity.RESULT_OK){
			switch(requestCode){
				case RequestCode.LOGIN:
					this.handleLogin(data);
					break;
				case RequestCode.PAY:
					this.handlePay(data);
					break;
			}
		}
	}
	
}
