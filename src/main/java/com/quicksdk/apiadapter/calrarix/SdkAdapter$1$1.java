/*
 * Runs on UserAdapter's thread pool and fetches the real-name URL stored on SdkAdapter, keeping
 * the response in realNameResult. An IOException is only logged and leaves the earlier result in
 * place.
 */
package com.quicksdk.apiadapter.calrarix;

import android.util.Log;

import java.io.IOException;

class SdkAdapter$1$1 implements Runnable
{
  final SdkAdapter$1 authListener;

  SdkAdapter$1$1(SdkAdapter$1 param1)
  {
    this.authListener = param1;
  }

  @Override
  public void run()
  {
    try
    {
      this.authListener.adapter.realNameResult = HttpUtils.get(this.authListener.adapter.realNameUrl);
      Log.d(SdkAdapter.logTag, "get realname result:" + this.authListener.adapter.realNameResult);
    }
    catch (IOException localIOException)
    {
      Log.d(SdkAdapter.logTag, "上传角色信息失败:" + localIOException.getMessage());
    }
  }
}
