/*
 * Connects QuickSDK's account calls to the CalraRix SDK and reports results to QuickSDK's login,
 * logout and switch-account notifiers. login asks the SDK to log in; the SDK's auth listener then
 * calls loginSuccessed or loginFailed. On success a UserInfo is built and handed to Connect. The
 * userInfo field holds the session: it is set on login or account switch and cleared on logout.
 * setGameRoleInfo signs the current role details and sends them over HTTP on the cached pool,
 * which the login listener also uses.
 */
package com.quicksdk.apiadapter.calrarix;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;
import com.quicksdk.utility.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UserAdapter
  implements IUserAdapter
{
  private UserInfo userInfo = null;
  /**
   * Cached pool shared with the login listener's real-name fetch; it creates threads as needed, so
   * submitting a request does not block the caller.
   */
  ExecutorService executor = Executors.newCachedThreadPool();
  String logTag = ActivityAdapter.logTag;

  public static UserAdapter getInstance()
  {
    return UserAdapter$AdapterHolder.instance;
  }

  @Override
  public UserInfo getUserInfo(Activity activity)
  {
    // Null until a login or account switch succeeds, and null again after logout.
    return this.userInfo;
  }

  @Override
  public void login(Activity activity)
  {
    Log.d(this.logTag, "login");
    try
    {
      // getCalrarix returns null before SdkAdapter.init has run, so the resulting exception lands
      // in the catch and is reported as a login failure.
      SdkAdapter.getInstance().getCalrarix().login();
    }
    catch (Exception e)
    {
      ExCollector.reportError(e, ExNode.LOGIN);
      loginFailed(e);
    }
  }

  public void loginCanceled()
  {
    Log.d(this.logTag, "login canceled");
    if (QuickSDK.getInstance().getLoginNotifier() != null)
      QuickSDK.getInstance().getLoginNotifier().onCancel();
  }

  public void loginFailed(String content)
  {
    Log.e(this.logTag, "login failed content：" + content);
    if (QuickSDK.getInstance().getLoginNotifier() != null)
      QuickSDK.getInstance().getLoginNotifier().onFailed(content == null ? "" : content, "");
  }

  public void loginFailed(Throwable error)
  {
    Log.e(this.logTag, "login failed");
    SdkAdapter.printThrowableInfo(error);
    if (QuickSDK.getInstance().getLoginNotifier() != null)
      QuickSDK.getInstance().getLoginNotifier().onFailed(error.getMessage(), "");
  }

  public void loginSuccessed(Activity activity, String uid, String username, String token)
  {
    Log.d(this.logTag, "login successed");
    this.userInfo = new UserInfo();
    this.userInfo.setUID(uid);
    this.userInfo.setUserName(username);
    this.userInfo.setToken(token);
    // This method sends no notification itself; the outcome is left to Connect, which receives the
    // login notifier.
    Connect.getInstance().login(activity, this.userInfo, QuickSDK.getInstance().getLoginNotifier());
  }

  @Override
  public void logout(Activity activity)
  {
    Log.d(this.logTag, "logout");
    try
    {
      // Logout is local only: it clears the stored user and reports success without calling the
      // SDK.
      logoutSuccessed();
    }
    catch (Exception e)
    {
      ExCollector.reportError(e, ExNode.LOGOUT);
      logoutFailed(e);
    }
  }

  public void logoutFailed(String content)
  {
    Log.e(this.logTag, "logout failed content：" + content);
    if (QuickSDK.getInstance().getLogoutNotifier() != null)
      QuickSDK.getInstance().getLogoutNotifier().onFailed(content == null ? "" : content, "");
  }

  public void logoutFailed(Throwable error)
  {
    Log.e(this.logTag, "logout failed");
    SdkAdapter.printThrowableInfo(error);
    if (QuickSDK.getInstance().getLogoutNotifier() != null)
      QuickSDK.getInstance().getLogoutNotifier().onFailed(error.getMessage(), "");
  }

  public void logoutSuccessed()
  {
    Log.d(this.logTag, "logout successed");
    this.userInfo = null;
    if (QuickSDK.getInstance().getLogoutNotifier() != null)
      QuickSDK.getInstance().getLogoutNotifier().onSuccess();
  }

  @Override
  public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean enterGame)
  {
    Log.d(this.logTag, "setGameRoleInfo");
    // Role info is stored first so that the getters below read the values from this call.
    CheckGameRoleInfo.setGameRoleInfo(info);
    String paramUid = CheckGameRoleInfo.getGameRoleID();
    String paramAppId = AppConfig.getInstance().getConfigValue("app_id");
    String paramSpkey = AppConfig.getInstance().getConfigValue("sp_key");
    String paramServerId = CheckGameRoleInfo.getServerID();
    String paramServerName = CheckGameRoleInfo.getServerName();
    String paramRoleId = CheckGameRoleInfo.getGameRoleID();
    String paramRoleName = CheckGameRoleInfo.getGameRoleName();
    String paramRoleLevel = CheckGameRoleInfo.getGameRoleLevel();
    // The sign is the MD5 of app_id twice, then uid (the role id), server id, role id, level and
    // sp_key, joined with no separators; for app_id "7", role "r1", server "s1", level "10" and
    // key "k", the hashed string is "77r1s1r110k".
    String paramSign = MD5.encode(paramAppId + paramAppId + paramUid + paramServerId + paramRoleId + paramRoleLevel + paramSpkey);
    String requestUrl="";
    try {
		// Only the server and role names are URL-encoded, and app_id fills both spid and gameid;
		// if UTF-8 encoding throws, requestUrl stays empty.
		requestUrl = "https://wx.9g.com/open/levelupdate?uid="+paramUid+"&spid="+paramAppId+"&gameid="+paramAppId+"&server_id="+paramServerId+"&server_name="+URLEncoder.encode(paramServerName, "UTF-8")+"&role_id="+paramRoleId+"&nickname="+URLEncoder.encode(paramRoleName, "UTF-8")+"&level="+paramRoleLevel+"&sign="+paramSign;
	} catch (UnsupportedEncodingException e1) {
		Log.d(logTag, "上传角色信息失败:"+e1.getMessage());
	}
    Log.d(logTag, "setGameRoleInfo  request:"+requestUrl);
    // The request runs on the pool, so this method returns before the server answers.
    executor.execute(new UserAdapter$1(this, requestUrl));
  }

  public void switchAccountCanceled()
  {
    Log.d(this.logTag, "switchAccount canceled");
    if (QuickSDK.getInstance().getSwitchAccountNotifier() != null)
      QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
  }

  public void switchAccountFailed(String content)
  {
    Log.e(this.logTag, "switchAccount failed content：" + content);
    if (QuickSDK.getInstance().getSwitchAccountNotifier() != null)
      QuickSDK.getInstance().getSwitchAccountNotifier().onFailed(content == null ? "" : content, "");
  }

  /**
   * Works like loginSuccessed, but Connect is given the switch-account notifier.
   */
  public void switchAccountSuccessed(Activity activity, String uid, String username, String token)
  {
    Log.d(this.logTag, "switchAccount successed");
    this.userInfo = new UserInfo();
    this.userInfo.setUID(uid);
    this.userInfo.setUserName(username);
    this.userInfo.setToken(token);
    Connect.getInstance().login(activity, this.userInfo, QuickSDK.getInstance().getSwitchAccountNotifier());
  }
}
