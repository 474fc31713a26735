/* Stand-in for QuickSDK's framework, which loads the channel adapter: only what the adapter and the example call. */
package com.quicksdk.apiadapter;

import android.app.Activity;
import android.content.Intent;

/** The game's activity calls these from its own lifecycle. */
public interface IActivityAdapter {
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
