package com.calrarix.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.calrarix.sdk.bean.CalraRixOrder;
import com.calrarix.sdk.interfaces.TCallback;
import com.calrarix.sdk.util.Fn;

public class CalraRixApi9G extends CalraRixApiBase{
	
	private String callbackUrl;
	
	public CalraRixApi9G(Activity context, String appid) {
		super(context, appid);
	}

	@Override
	protected void init(){
		super.init();
		
		// This runs inside the base constructor, before this class's own field initializers run;
		// callbackUrl has no initializer, so the value survives. For the package com.example.game
		// it becomes com.example.game.calrarix.CalraRixEntryActivity.
		this.callbackUrl = this.context.getApplicationContext().getPackageName() + ".calrarix.CalraRixEntryActivity";
	}
	
	@Override
	public void login() {
		String url = "calrarix://login?appid=" + this.appid
			+ "&callback=" + Fn.urlEncode(this.callbackUrl);
		
		this.openCalraRix(url);
	}
	
	@Override
	public void pay(final CalraRixOrder order) {
		this.checkLogin(new TCallback<Boolean>(){
			@Override
			public void call(Boolean login) {
				if(login){
					String url = "calrarix://pay?appid=" + appid 
						+ "&orderid=" + order.getOrderid()
						+ "&money=" + order.getMoney()
						+ "&product=" + Fn.urlEncode(order.getProduct()) 
						+ "&sign=" + order.getSign()
						+ "&attach=" + Fn.urlEncode(order.getAttach())
						+ "&callback=" + Fn.urlEncode(callbackUrl);
					
					CalraRixApi9G.this.openCalraRix(url);
				}else{
					payListener.onPayFail(-4, "\u5c1a\u672a\u767b\u5f55\u6216\u767b\u5f55\u4fe1\u606f\u5df2\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\u3002");
				}
			}
		});
	}
	
	private void openCalraRix(String url){
		Intent intent = new Intent();
		intent.setData(Uri.parse(url));
		// NEW_TASK lets the target app start in its own task. If no installed app handles the
		// scheme, startActivity throws ActivityNotFoundException.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.context.startActivity(intent);
	}
	
}
