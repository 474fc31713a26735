/*
 * Hosts the web login, payment and tool-ball pages. onCreate turns the launch extras into a page
 * URL under Config.gameUrl, loads it, and exposes a JavaScript bridge named game9gsdk. The page
 * reports its result through that bridge, which moves to the UI thread and calls back into this
 * activity. The activity wraps the result in an Intent for the shared API and then finishes
 * itself.
 */
package com.calrarix.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.calrarix.sdk.api.CalraRixApi;
import com.calrarix.sdk.api.CalraRixApiFactory;
import com.calrarix.sdk.bean.CalraRixOrder;
import com.calrarix.sdk.bean.CalraRixUser;
import com.calrarix.sdk.config.Config;
import com.calrarix.sdk.constant.RequestCode;
import com.calrarix.sdk.util.Fn;
import com.calrarix.sdk.util.Json;

import org.json.JSONObject;

public class CalraRixWebActivity extends WebActivity{
	
	/**
	 * Read when the activity object is created, so it is the API that CalraRixApiFactory.createApi
	 * last stored, or null if none was created.
	 */
	private CalraRixApi calrarix = CalraRixApiFactory.getApi();
	
	@Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
        String url = this.initData();
        
        Log.i(tag, "url = " + url);
        
        this.webview.loadUrl(url);
        this.webview.addJavascriptInterface(new Game9GSDKJS(this), "game9gsdk");
    }
	
	/**
	 * Returns null when the action extra matches none of the cases. Each URL ends with &_= and a
	 * Math.random() value, so repeated opens get distinct URLs. For example, LOGIN with appid abc
	 * gives gameUrl + /open/login.html?appid=abc&_=0.73….
	 */
	protected String initData(){
		String url = null;
		
		Intent intent = this.getIntent();
	    Bundle data = intent.getExtras();
	    
	    int action = data.getInt("action");
	    String channel = data.getString("channel");
	    String appid = data.getString("appid");
	    CalraRixUser user = (CalraRixUser)data.getSerializable("user");
	    
	    switch(action){
	    	case RequestCode.LOGIN: //标准登录
	    		url = Config.gameUrl + "/open/login.html?appid=" + appid + "&_=" + Math.random();
	    		break;
	    	case RequestCode.LOGIN_IC: //IC登录
			    url = Config.gameUrl + "/open/login_ic.html?channel=" + channel + "&appid=" + appid + "&_=" + Math.random();
			    break;
	    	case RequestCode.PAY: //标准支付
	    	case RequestCode.PAY_IC: //IC支付
	    		// The pay cases call getters on both the order and user extras without a null
	    		// check, so both extras must be present; only product and attach are URL-encoded.
	    		CalraRixOrder order = (CalraRixOrder)data.getSerializable("order");
	    		url = Config.gameUrl + "/open/" + (
						action == RequestCode.PAY_IC
		    				? "pay_ic.html?channel=" + channel + "&appid=" + appid
		    				: "pay.html?appid=" + appid
		    		) + "&orderid=" + order.getOrderid() 
		    		+ "&money=" + order.getMoney()
		    		+ "&product=" + Fn.urlEncode(order.getProduct())
		    		+ "&sign=" + order.getSign()
		    		+ "&attach=" + Fn.urlEncode(order.getAttach())
		    		+ "&uid=" + user.getUid()
		    		+ "&token=" + user.getToken()
		    		+ "&_=" + Math.random();
	    		break;
			// The tool-ball pages accept a missing user and then leave the token parameter off,
			// matching onClickBall, which adds the user only when one is logged in.
			case RequestCode.BALL: //标准工具球主界面
				url = Config.gameUrl + "/open/main.html?appid=" + appid 
		    		+ (user != null ? "&token=" + user.getToken() : "") 
		    		+ "&_=" + Math.random();
				break;
			case RequestCode.BALL_IC: //IC版工具球主界面
				url = Config.gameUrl + "/open/main_ic.html?channel=" + channel 
						+ "&appid=" + appid 
			    		+ (user != null ? "&token=" + user.getToken() : "") 
			    		+ "&_=" + Math.random();
				break;
	    }
		
		return url;
	}
	
	
	/**
	 * No errcode extra is set, so handleLogin reads errcode as 0 and reports the uid and token as
	 * a successful login.
	 */
	public void onLoginSuccess(JSONObject user){
	    Intent data = new Intent();
	    data.putExtra("uid", Json.getInt(user, "uid"));
	    data.putExtra("token", Json.getString(user, "token"));

	    this.calrarix.handleLogin(data);
	    
	    this.finish();
	}
	
	public void onPayCallback(int status){
		Intent data = new Intent();
	    data.putExtra("status", status);
	    
	    this.calrarix.handlePay(data);
	    
	    this.finish();
	}
	
	public void onPayCancel(){
	    Intent data = new Intent();
	    data.putExtra("status", 0); //用户取消

	    this.calrarix.handlePay(data);
	    
	    this.finish();
	}
	
	
	public void close(){
		this.finish();
	}
	
	
	class Game9GSDKJS{
		
		private CalraRixWebActivity context;
		
	    public Game9GSDKJS(CalraRixWebActivity context) {
	        this.context = context;
	    }

	    /**
	     * JavaScript bridge calls arrive on a WebView background thread, so each result is posted
	     * to the UI thread before it touches the activity.
	     */
	    @JavascriptInterface
	    public void onLoginSuccess(String json) {
	    	final JSONObject user = Json.toJSONObject(json);
	    	this.context.runOnUiThread(new Runnable(){
	    		public void run(){
	    			Game9GSDKJS.this.context.onLoginSuccess(user);
	    		}
	    	});
	    }

	    @JavascriptInterface
	    public void onPayCallback(final int status) {
	    	this.context.runOnUiThread(new Runnable(){
	    		public void run(){
	    			Game9GSDKJS.this.context.onPayCallback(status);
	    		}
	    	});
	    }
	    
	    @JavascriptInterface
	    public void onPayCancel(){
	    	this.context.runOnUiThread(new Runnable(){
	    		public void run(){
	    			Game9GSDKJS.this.context.onPayCancel();
	    		}
	    	});
	    }
	    @JavascriptInterface
	    public void close(){
	    	this.context.close();
	    }
	    
	}

}
