/*
 * Provides the behaviour shared by the three login and pay variants. The constructor stores the
 * activity, loads any cached user, and one second later fetches a global config that sets
 * Config.gameUrl. It then fetches a per-app settings file that may add the floating tool ball and
 * start a periodic heartbeat. Every login and payment result ends in handleLogin or handlePay,
 * which update the user and notify the game's listeners; onStart and onStop pause and resume the
 * heartbeat.
 */
package com.calrarix.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.calrarix.sdk.activity.CalraRixWebActivity;
import com.calrarix.sdk.bean.CalraRixUser;
import com.calrarix.sdk.config.Config;
import com.calrarix.sdk.constant.RequestCode;
import com.calrarix.sdk.constant.Result;
import com.calrarix.sdk.controller.CalraRixCtrl;
import com.calrarix.sdk.interfaces.Callback;
import com.calrarix.sdk.interfaces.TCallback;
import com.calrarix.sdk.ui.CalraRixBall;
import com.calrarix.sdk.util.Fn;
import com.calrarix.sdk.util.Http;
import com.calrarix.sdk.util.Json;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public abstract class CalraRixApiBase implements CalraRixApi {

	protected String tag = "CalraRixApi";
	
	protected Activity context;
	protected String appid;
	
	protected CalraRix.OnAuthListener authListener;
	protected CalraRix.OnPayListener payListener;
	
	protected CalraRixCtrl ctrl;
	
	protected CalraRixUser user = null;
	/**
	 * A random 20-character id, sent with heartbeats in place of a token while no user is logged
	 * in.
	 */
	protected String sessionId = Fn.getRandomString(20);
	/**
	 * Set from the detail_id of each heartbeat response, and sent back on the next beat once it is
	 * non-zero.
	 */
	protected int detailId = 0;
	protected boolean active = false;
	protected JSONObject heartbeatConfig = null;
	protected Timer timer = null;
	
	public CalraRixApiBase(Activity context, String appid){
		this.context = context;
		this.appid = appid;
		this.ctrl = new CalraRixCtrl(context);
		
		// init can be overridden and runs before subclass constructors finish, so an override sees
		// only the fields set here or fields without initializers.
		this.init();
	}
	
	@Override
	public void setOnAuthListener(CalraRix.OnAuthListener listener) {
		this.authListener = listener;
	}

	@Override
	public void setOnPayListener(CalraRix.OnPayListener listener) {
		this.payListener = listener;
	}
	
	public boolean isIC(){
	    return false;
	}
	
	protected void init(){
		this.active = true;
		this.user = this.getUserCache();
		
		// new Handler() binds to the calling thread's Looper, so the API must be built on a thread
		// that has one, such as the UI thread; initConfig then runs on that thread after 1000 ms.
		new Handler().postDelayed(new Runnable() {  
            public void run() {  
                //execute the task  
                CalraRixApiBase.this.initConfig();
            }
        }, 1000);

	}
	
	protected void initConfig(){
		String url = "https://res.platform.example/game/config.json?_=" + Math.random();
		Http.getJSON(url, new TCallback<JSONObject>(){
			@Override
			public void call(JSONObject data){
				Log.i(CalraRixApiBase.this.tag, "config = " + data);
				
				Config.gameUrl = Json.getString(data, "gameUrl");
				
				String url = "https://res.platform.example/game/app/" + CalraRixApiBase.this.appid + ".json?_=" + Math.random();
				
				// This request is made only inside the first callback, so Config.gameUrl is
				// already set by the time the ball or heartbeat is set up.
				Http.getJSON(url, new TCallback<JSONObject>(){
					@Override
					public void call(JSONObject data){
						//显示和隐藏toolball
						Log.i(CalraRixApiBase.this.tag, "setting = " + data);
						
						if(Json.getInt(data, "showBall") == 1){
							if(!isIC()) CalraRixApiBase.this.initBall(data);
						}
						
						if(Json.getInt(data, "heartbeat") == 1){
							CalraRixApiBase.this.initHeartbeat(data);
						}
					}
				});
			}
		});
	}
	
	protected void initBall(JSONObject config){
		final CalraRixBall ball = new CalraRixBall(context);
		ball.setConfig(config);
		
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.width = ball.getSize();
		lp.height = ball.getSize();
		lp.gravity = Gravity.LEFT | Gravity.CENTER;  
			
		this.context.addContentView(ball, lp);
		ball.setDefaultPos();
		
		ball.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				CalraRixApiBase.this.onClickBall();
			}
		});
		
		ball.setOnLongClickListener(new View.OnLongClickListener(){
			@Override
			public boolean onLongClick(View v) {
				ball.toggle();
				return true;
			}
		});
		
	}
	
	
	protected void onClickBall(){
		Bundle data = new Bundle();
		data.putInt("action", this.isIC() ? RequestCode.BALL_IC : RequestCode.BALL);
		data.putString("appid", this.appid);
		
		if(this.user != null){
			data.putSerializable("user", this.user);
		}
		
		Intent intent = new Intent(this.context, CalraRixWebActivity.class);
		intent.putExtras(data);
		this.context.startActivity(intent);
	}
	
	protected void initHeartbeat(JSONObject config){
		logView();
		
		heartbeat(config);
	}

	protected void logView(){
		String url = "https://log.platform.example/log/view?gameid=" + this.appid 
				+ "&url=" + Fn.urlEncode("https://" + this.appid) 
				+ "&path=" + Fn.urlEncode("/") 
				+ "&domain=" + Fn.urlEncode(this.appid);
		
		if(this.user != null){
			url += "&token=" + this.user.getToken();
		}
		
		url += "&r=" + Math.random();
		
		Http.getJSON(url, new TCallback<JSONObject>(){
			@Override
			public void call(JSONObject data){
				Log.i(tag, "logView = " + data);
			}
		});
	}
	
	protected void heartbeat(JSONObject config){
		TimerTask task = new TimerTask(){
			@Override
			public void run(){
				// Makes a beat that was already scheduled do nothing once onStop has cleared the
				// flag.
				if(!CalraRixApiBase.this.active) return;
				
				String url = "https://log.platform.example/app/heart?gameid=" + CalraRixApiBase.this.appid 
					+ "&url=" + Fn.urlEncode("https://" + CalraRixApiBase.this.appid) 
					+ "&path=" + Fn.urlEncode("/");
				
				if(CalraRixApiBase.this.user != null){
					url += "&token=" + CalraRixApiBase.this.user.getToken();
				}else{
					url += "&sessionid=" + CalraRixApiBase.this.sessionId;
				}
				
				
				if(CalraRixApiBase.this.detailId != 0){
					url += "&detail_id=" + CalraRixApiBase.this.detailId;
				}
				
				url += "&r=" + Math.random();
				
				// This overload returns the response directly, so the request runs on the Timer's
				// own thread, not on the UI thread.
				JSONObject data = Http.getJSON(url);
				
	            CalraRixApiBase.this.detailId = Json.getInt(data, "detail_id");
	            Log.i(CalraRixApiBase.this.tag, "heartbeat = " + data);
			}
		};
		
		// Used as both the initial delay and the period, in milliseconds: 30000 sends the first
		// beat after 30 s and then one every 30 s. A value of 0 or less makes Timer.schedule throw
		// IllegalArgumentException.
		int time = Json.getInt(config, "heartbeatTime");
		// A cancelled Timer cannot schedule again, so any old timer is stopped and a fresh one is
		// created; this keeps a single heartbeat running.
		if(this.timer != null) this.timer.cancel();
		this.heartbeatConfig = config;
	    this.timer = new Timer();
	    this.timer.schedule(task, time, time);
	}
	
	
	/**
	 * commit writes synchronously; only the uid and token are stored, in the private preferences
	 * file game9gsdk.
	 */
	protected void saveUserCache(CalraRixUser user){
		SharedPreferences sp = this.context.getSharedPreferences("game9gsdk", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("uid", user.getUid());
		editor.putString("token", user.getToken());
		editor.commit();
	}

	protected CalraRixUser getUserCache(){
	    CalraRixUser user = null;
	    
	    SharedPreferences sp = this.context.getSharedPreferences("game9gsdk", Context.MODE_PRIVATE);
	    int uid = sp.getInt("uid", 0);
	    String token = sp.getString("token", null);
	    
	    // A stored uid of 0, which is the default when nothing was saved, means there is no cached
	    // user.
	    if(uid != 0){
            user = new CalraRixUser();
            user.setUid(uid);
            user.setToken(token);
	    }
	    
	    return user;
	}
	
	protected void checkLogin(final TCallback<Boolean> callback){
		// With no user, the callback gets false at once, without a network request.
		if(this.user == null){
			callback.call(false);
		}else{
			String url = "https://wx.platform.example/app/checktoken?token=" + this.user.getToken()
				+ "&_=" + Math.random();
			
			Http.getJSON(url, new TCallback<JSONObject>(){
				@Override
				public void call(JSONObject data){
					int uid = Json.getInt(data, "uid");
					if(uid != 0){
						callback.call(true);
					}else{
						// Only the in-memory user is dropped; the cached uid and token stay in
						// preferences, so the next init loads them again.
						CalraRixApiBase.this.user = null;
						callback.call(false);
					}
				}
			},
			new Callback(){
				@Override
				public void call(Object ...args){
					// A failed request reports not logged in but keeps the current user.
					callback.call(false);
				}
			});
		}
	}
	
	
	@Override
	public void onStart() {
		this.active = true;
		if(this.heartbeatConfig != null) this.heartbeat(this.heartbeatConfig);
	}

	@Override
	public void onStop() {
		this.active = false;
		if(this.timer != null) this.timer.cancel();
	}
	
	@Override
	public void onResume() {}

	@Override
	public void onPause() {}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}

	@Override
	public void handleIntent(Context context, Intent intent) {
		String appid = intent.getStringExtra("appid");
		String action = intent.getStringExtra("action");
		
		// Intents carrying another appid are ignored, as are actions other than login and pay.
		if(this.appid.equals(appid)){
			if("login".equals(action)){
				this.handleLogin(intent);
			}else if("pay".equals(action)){
				this.handlePay(intent);
			}
		}
	}

	@Override
	public void handleLogin(Intent data) {
		// With no auth listener set, the result is dropped and the user is not updated.
		if(this.authListener != null){
			// A missing errcode reads as 0, so intents that carry only a uid and token count as a
			// success.
			int errcode = data.getIntExtra("errcode", 0);
			String errmsg = data.getStringExtra("errmsg");
			
			int uid = data.getIntExtra("uid", 0);
			String token = data.getStringExtra("token");
			
			if(errcode == 0){
				this.user = new CalraRixUser();
				this.user.setUid(uid);
				this.user.setToken(token);
				
				this.authListener.onLoginSuccess(this.user);
				
				this.saveUserCache(this.user);
			}else{
				this.authListener.onLoginFail(errcode, errmsg);
			}
			
		}
	}

	@Override
	public void handlePay(Intent data) {
		if(this.payListener != null){
			int status = data.getIntExtra("status", 0);
			
			// Any status other than Result.SUCCESS or Result.FAIL is reported to the game as a
			// cancel.
			switch(status){
				case Result.SUCCESS:
					this.payListener.onPaySuccess();
					break;
				case Result.FAIL:
					this.payListener.onPayFail(Result.FAIL, "\u652f\u4ed8\u5931\u8d25");
					break;
				default:
					this.payListener.onPayCancel();
			}
		}
	}

	
}
