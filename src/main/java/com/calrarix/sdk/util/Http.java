/*
 * Fetches JSON or images over GET. The asynchronous forms start one new thread per call, fetch
 * through HttpUtils.get or URL.openStream, and hand the result to deliver, which posts the
 * callback to the main looper so callers may touch views there. Every failure is logged; only the
 * three-argument getJSON reports it, and then only when onError is non-null. The one-argument
 * getJSON blocks its caller.
 */
package com.calrarix.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calrarix.sdk.interfaces.Callback;
import com.calrarix.sdk.interfaces.TCallback;
import com.quicksdk.apiadapter.calrarix.HttpUtils;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

/**
 * GET requests. The callback forms fetch on a background thread and call back on the main thread.
 */
public class Http {
    private static final String tag = "CalraRixHttp";

    /**
     * Calls nothing when the request fails.
     */
    public static void getJSON(String url, TCallback<JSONObject> callback) {
        // A null onError leaves a failure visible only in the log.
        getJSON(url, callback, null);
    }

    public static void getJSON(final String url, final TCallback<JSONObject> callback, final Callback onError) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A body that is not a JSON object throws JSONException, which lands in the
                    // same catch as a network error.
                    deliver(callback, new JSONObject(HttpUtils.get(url)));
                } catch (Exception e) {
                    Log.e(tag, "getJSON " + url + " failed: " + e);
                    if (onError != null) {
                        // Posting to the main looper keeps onError on the same thread that success
                        // callbacks use.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                onError.call(e);
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * Synchronous; returns null when the request fails.
     */
    public static JSONObject getJSON(String url) {
        try {
            // Runs on the caller's thread. On Android a network call from the main thread throws
            // NetworkOnMainThreadException, so called there this returns null.
            return new JSONObject(HttpUtils.get(url));
        } catch (Exception e) {
            Log.e(tag, "getJSON " + url + " failed: " + e);
            return null;
        }
    }

    public static void getBitmap(final String url, final TCallback<Bitmap> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    // decodeStream returns null for bytes that are not an image, and that null
                    // goes to the callback rather than to the catch.
                    deliver(callback, BitmapFactory.decodeStream(in));
                } catch (Exception e) {
                    Log.e(tag, "getBitmap " + url + " failed: " + e);
                }
            }
        }).start();
    }

    /**
     * callback must be non-null, or the posted runnable throws on the main thread.
     */
    private static <T> void deliver(final TCallback<T> callback, final T data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.call(data);
            }
        });
    }
}
