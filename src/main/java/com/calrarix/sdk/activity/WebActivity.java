package com.calrarix.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.calrarix.sdk.R;

/**
 * An activity that shows one WebView with JavaScript on, so that its page can call the bridge
 * that a subclass adds.
 */
public class WebActivity extends Activity {

    protected String tag = "CalraRixWebActivity";

    protected WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById below only works after the layout is set, so these two lines keep their
        // order.
        setContentView(R.layout.activity_calrarix_web);

        webview = findViewById(R.id.webview);
        // Subclasses that add the bridge rely on webview being set once super.onCreate returns.
        webview.getSettings().setJavaScriptEnabled(true);
    }
}
