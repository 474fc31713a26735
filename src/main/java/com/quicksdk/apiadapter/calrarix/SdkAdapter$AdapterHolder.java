/*
 * Holds the single SdkAdapter, created when this holder class is first loaded by
 * SdkAdapter.getInstance.
 */
package com.quicksdk.apiadapter.calrarix;

class SdkAdapter$AdapterHolder
{
  static SdkAdapter instance = new SdkAdapter();

  private SdkAdapter$AdapterHolder()
  {
  }
}
