/*
 * Receives the callback intent from the external login or pay app, hands it to the shared API's
 * handleIntent, and finishes at once without showing anything.
 */
package com.pelmeza.calrarix.calrarix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calrarix.sdk.api.CalraRixApi;
import com.calrarix.sdk.api.CalraRixApiFactory;

public class CalraRixEntryActivity extends Activity {

    private CalraRixApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = CalraRixApiFactory.getApi();
        if (api != null) {
            api.handleIntent(this, getIntent());
        }
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer intent rather than the one that launched the
        // activity.
        setIntent(intent);

        if (api != null) {
            api.handleIntent(this, intent);
        }
        finish();
    }


}
