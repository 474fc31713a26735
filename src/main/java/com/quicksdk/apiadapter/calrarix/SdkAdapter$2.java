/*
 * Forwards the three CalraRix payment outcomes to the PayAdapter singleton, joining a failure's
 * code and message into one "code: ... msg: ..." string.
 */
package com.quicksdk.apiadapter.calrarix;

import com.calrarix.sdk.api.CalraRix;

class SdkAdapter$2
  implements CalraRix.OnPayListener
{
  final SdkAdapter adapter;

  SdkAdapter$2(SdkAdapter paramSdkAdapter)
  {
    this.adapter = paramSdkAdapter;
  }

  @Override
  public void onPayCancel()
  {
    PayAdapter.getInstance().payCanceled();
  }

  @Override
  public void onPayFail(int paramInt, String paramString)
  {
    PayAdapter.getInstance().payFailed("code:" + paramInt + "   msg:" + paramString);
  }

  @Override
  public void onPaySuccess()
  {
    PayAdapter.getInstance().paySuccessed();
  }
}
