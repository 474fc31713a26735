/*
 * Receives CalraRix login results for the Activity passed in at init and forwards them to
 * UserAdapter.
 */
package com.quicksdk.apiadapter.calrarix;

import android.app.Activity;

import com.calrarix.sdk.api.CalraRix;
import com.calrarix.sdk.bean.CalraRixUser;

class SdkAdapter$1
  implements CalraRix.OnAuthListener
{
  final SdkAdapter adapter;
  private final Activity activity;

  SdkAdapter$1(SdkAdapter paramSdkAdapter, Activity paramActivity)
  {
    this.adapter = paramSdkAdapter;
    this.activity = paramActivity;
  }

  @Override
  public void onLoginFail(int paramInt, String paramString)
  {
    UserAdapter.getInstance().loginFailed("code:" + paramInt + "   msg:" + paramString);
  }

  @Override
  public void onLoginSuccess(CalraRixUser paramCalraRixUser)
  {
    // A uid of 0 is treated as an expired login and reported as a failure before any user data is
    // stored.
    if (paramCalraRixUser.getUid() == 0)
    {
      UserAdapter.getInstance().loginFailed("9G游戏APP登录已失效");
      return;
    }
    // The uid serves as both user id and user name. The real-name URL is built from the token only
    // after login succeeds, and it is then fetched on the shared pool off the calling thread.
    UserAdapter.getInstance().loginSuccessed(this.activity, String.valueOf(paramCalraRixUser.getUid()), String.valueOf(paramCalraRixUser.getUid()), paramCalraRixUser.getToken());
    this.adapter.realNameUrl = ("https://wx.9g.com/app/getrealnameauthentication?token=" + paramCalraRixUser.getToken());
    UserAdapter.getInstance().executor.execute(new SdkAdapter$1$1(this));
  }
}
