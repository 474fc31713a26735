/*
 * onCreate clears the static events list and hands the activity to ActivityAdapter. It then sets
 * every QuickSDK notifier before SdkAdapter.init, so an init result finds its notifier. Each
 * notifier calls report, which records a string that tests take with awaitEvent. The lifecycle
 * callbacks forward to the adapter.
 */
package com.quicksdk.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.calrarix.ActivityAdapter;
import com.quicksdk.apiadapter.calrarix.SdkAdapter;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The example game's activity: it does the host's part. It hands its lifecycle to the adapter,
 * sets QuickSDK's notifiers, inits the channel and prints what each notifier receives.
 */
public class GameActivity extends Activity {
    /** What the notifiers received, in order. */
    public static final List<String> events = new CopyOnWriteArrayList<>();

    /** Like a game that updates its screen here, it fails when called off the main thread. */
    static void report(String event) {
        // A callback from a background thread throws here, so its event is never recorded and
        // awaitEvent times out.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(event + " reached the game off the main thread");
        }
        System.out.println("[game] " + event);
        // Events are recorded in order of arrival.
        events.add(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is static and outlives the activity, so each game start clears it to keep an
        // earlier test's events from being taken.
        events.clear();
        // Gives the adapter this activity before init, so getResId has one to read.
        ActivityAdapter.getInstance().onCreate(this);
        QuickSDK.getInstance()
                .setInitNotifier(new Notifier("init"))
                .setLoginNotifier(new Notifier("login"))
                .setSwitchAccountNotifier(new Notifier("switch"))
                .setLogoutNotifier(new Notifier("logout"))
                .setExitNotifier(new Notifier("exit"))
                .setPayNotifier(new PayNotifier() {
                    public void onSuccess(String sdkOrderId, String cpOrderId, String extrasParams) {
                        // Yields e.g. "pay onSuccess sdk-2 cp-2 x-cp-2".
                        report("pay onSuccess " + sdkOrderId + " " + cpOrderId + " " + extrasParams);
                    }

                    public void onCancel(String cpOrderId) {
                        report("pay onCancel " + cpOrderId);
                    }

                    public void onFailed(String cpOrderId, String message, String trace) {
                        // The trace is dropped, so only the message appears in the event.
                        report("pay onFailed " + cpOrderId + " " + message);
                    }
                });
        SdkAdapter.getInstance().init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityAdapter.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityAdapter.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        // The adapter runs before super on pause and stop, and after super on start and resume.
        ActivityAdapter.getInstance().onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        ActivityAdapter.getInstance().onStop(this);
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding results lets answers from the GB app's action intents reach the adapter.
        ActivityAdapter.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /** Reports each callback under the notifier's name. */
    static class Notifier implements InitNotifier, LogoutNotifier, ExitNotifier, SwitchAccountNotifier {
        /**
         * Prefixes every event this notifier reports, which is the prefix tests pass to
         * awaitEvent.
         */
        private final String name;

        Notifier(String name) {
            this.name = name;
        }

        public void onSuccess() {
            report(name + " onSuccess");
        }

        /**
         * The login notifier's success, e.g. "login onSuccess 20001 t9g".
         */
        public void onSuccess(UserInfo user) {
            report(name + " onSuccess " + user.getUID() + " " + user.getToken());
        }

        public void onCancel() {
            report(name + " onCancel");
        }

        /**
         * Yields e.g. "login onFailed code:5   msg:denied".
         */
        public void onFailed(String message, String trace) {
            report(name + " onFailed " + message);
        }
    }
}
