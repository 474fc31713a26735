/*
 * Holds back every CalraRixApi call until a concrete implementation has been chosen, then forwards
 * each call to it. Building the proxy asks for the phone-state permission. One second later it
 * sends the device and Android ids to the server. A non-empty channel in the reply selects
 * CalraRixApiIC; otherwise createApi picks an implementation from the clients installed on the
 * device. Until setApi runs, each public method wraps its call in a Callback and queues it. setApi
 * then replays the queue in call order, and later calls go straight through.
 */
package com.calrarix.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.util.Log;

import com.calrarix.sdk.bean.CalraRixOrder;
import com.calrarix.sdk.controller.CalraRixCtrl;
import com.calrarix.sdk.interfaces.Callback;
import com.calrarix.sdk.interfaces.TCallback;
import com.calrarix.sdk.util.Fn;
import com.calrarix.sdk.util.Http;
import com.calrarix.sdk.util.Json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CalraRixApiProxy implements CalraRixApi {
    private static final String tag = "Game9GApiProxy";
    private Activity context;
    private String appid;
    /**
     * When true, createApi never picks the GB implementation, even if that client is installed.
     */
    private boolean onActivityResultUnavailable;
    private boolean apiReady;
    private CalraRixApi api;
    /**
     * Calls made before apiReady became true, kept in the order they arrived until setApi replays
     * them.
     */
    private List<Callback> tasks;
    protected CalraRixCtrl ctrl;

    public CalraRixApiProxy(Activity context, String appid, boolean onActivityResultUnavailable) {
        this.context = context;
        this.appid = appid;
        this.onActivityResultUnavailable = onActivityResultUnavailable;
        // ctrl and tasks must exist before init runs, because init uses ctrl at once and setApi
        // later iterates tasks.
        this.ctrl = new CalraRixCtrl(context);
        this.tasks = new ArrayList<>();
        this.init();
    }

    protected void init() {
        // request permission
        ctrl.requestDevicePermission();

        // wait for permission granted
        final Handler handler = new Handler();
        // The one-second delay leaves time for the permission dialog to be answered before the
        // device id is read. If it is still pending, getDeviceId returns null. The Handler binds
        // to the Looper of the thread that builds the proxy, so that thread needs a Looper.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // check ic client
                String deviceId = ctrl.getDeviceId();
                String androidId = ctrl.getAndroidId();
                // Fn.ifNull is applied to each id because either getter can return null. The
                // random _ parameter makes each request URL distinct.
                String url = "https://wx.gamehub.example/open/geticuserbyclient?appid=" + appid + "&device_id=" + Fn.ifNull(deviceId) + "&android_id=" + Fn.ifNull(androidId) + "&_=" + Math.random();
                Http.getJSON(url, new TCallback<JSONObject>() {
                    @Override
                    public void call(JSONObject data) {
                        Log.i(tag, "check IC client: " + data.toString());

                        String channel = Json.getString(data, "channel");
                        // Any non-empty channel selects the IC implementation. A missing or empty
                        // one falls through to detecting which clients are installed.
                        if (!Fn.isEmpty(channel)) {
                            Log.i(tag, "CalraRix API Proxy create IC API for " + channel);
                            setApi(new CalraRixApiIC(context, channel, appid));
                        } else {
                            setApi(createApi());
                        }
                    }
                });
            }
        }, 1000);
    }

    /**
     * Priority is the 9G client at versionCode 300 or above, then GB if installed and
     * onActivityResultUnavailable is false, else the web flow. Example: 9G at versionCode 250 with
     * GB installed and the flag false gives CalraRixApiGB. The same with the flag true gives
     * CalraRixApiWeb.
     */
    protected CalraRixApi createApi() {
        Log.i(tag, "CalraRix API Proxy createAPI");

        // check which clients are installed
        PackageInfo info9G = ctrl.getPackageInfo("com.example.calrarix");
        PackageInfo infoGB = ctrl.getPackageInfo("com.calrarix.gb");

        // 9G>GB>H5
        return info9G != null && info9G.versionCode >= 300 ? new CalraRixApi9G(context, appid) : (infoGB != null && !onActivityResultUnavailable ? new CalraRixApiGB(context, appid) : new CalraRixApiWeb(context, appid));
    }

    /**
     * Runs the queued calls in the order they were made, then empties the queue so none runs
     * twice. Calling this again only changes the target for future calls; calls already replayed
     * are not repeated.
     */
    public void setApi(CalraRixApi api) {
        this.api = api;
        this.apiReady = true;
        for (Callback task : tasks) {
            task.call();
        }
        tasks.clear();
    }

    /**
     * Duplicates are kept, so two onStart calls made before readiness both reach the API.
     */
    private void onApiReady(Callback task) {
        if (apiReady) {
            task.call();
        } else {
            tasks.add(task);
        }
    }

    @Override
    public void login() {
        // Like every method below, login goes through onApiReady, so a login made during the first
        // second is delivered only once setApi has run.
        onApiReady(new Callback() {
            @Override
            public void call(Object... data) {
                api.login();
            }
        });
    }

    @Override
    public void pay(final CalraRixOrder order) {
        onApiReady(new Callback() {
            @Override
            public void call(Object... data) {
                api.pay(order);
            }
        });
    }

    @Override
    public void setOnAuthListener(final CalraRix.OnAuthListener listener) {
        onApiReady(new Callback() {
            @Override
            public void call(Object... data) {
                api.setOnAuthListener(listener);
            }
        });
    }

    @Override
    public void setOnPayListener(final CalraRix.OnPayListener listener) {
        onApiReady(new Callback() {
            @Override
            public void call(Object... data) {
                api.setOnPayListener(listener);
            }
        });
    }

    @Override
    public void onStart() {
        onApiReady(new Callback() {
            @Override
            public void call(Object... data) {
                api.onStart();
            }
        });
    }

    @Override
    public void onStop() {
        onApiReady(new Callback() {
            @Override
            public void call(Object... data) {
                api.onStop();
            }
        });
    }

    @Override
    public void onResume() {
        onApiReady(new Callback() {
            @Override
            public void call(Object... data) {
                api.onResume();
            }
        });
    }

    @Override
    public void onPause() {
        onApiReady(new Callback() {
            @Override
            public void call(Object... data) {
                api.onPause();
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The arguments are final captures, so a queued call forwards the original request and
        // result values even when it runs later.
        onApiReady(new Callback() {
            @Override
            public void call(Object... args) {
                api.onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    @Override
    public void handleIntent(final Context context, final Intent intent) {
        onApiReady(new Callback() {
            @Override
            public void call(Object... args) {
                api.handleIntent(context, intent);
            }
        });
    }

    @Override
    public void handleLogin(final Intent data) {
        onApiReady(new Callback() {
            @Override
            public void call(Object... args) {
                api.handleLogin(data);
            }
        });
    }

    @Override
    public void handlePay(final Intent data) {
        onApiReady(new Callback() {
            @Override
            public void call(Object... args) {
                api.handlePay(data);
            }
        });
    }
}
