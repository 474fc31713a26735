package com.quicksdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.calrarix.sdk.R;
import com.calrarix.sdk.activity.CalraRixWebActivity;
import com.quicksdk.apiadapter.calrarix.HttpUtils;
import com.quicksdk.apiadapter.calrarix.PayAdapter;
import com.quicksdk.apiadapter.calrarix.SdkAdapter;
import com.quicksdk.apiadapter.calrarix.UserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import platform.PlatformServer;

/**
 * The example: the game's part under Robolectric against the platform stand-in, from init through
 * login, pay, role report and logout to exit. Started by the README's command, not by the tests.
 * Robolectric runs no page, so it reads each page that CalraRixWebActivity loads and makes the
 * game9gsdk call that the page makes.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void run() throws Exception {
        GameActivity game = startGame().get();

        UserAdapter.getInstance().login(game);
        runPage(openWeb(awaitStarted(game)));
        awaitEvent("login");

        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("1");
        role.setServerName("Server 1");
        role.setGameRoleID("9001");
        role.setGameRoleName("Hero");
        role.setGameRoleLevel("12");
        OrderInfo order = new OrderInfo();
        order.setCpOrderID("cp-1001");
        order.setGoodsName("Gold");
        order.setCount(60);
        order.setAmount(6.0);
        order.setExtrasParams("extra");
        PayAdapter.getInstance().pay(game, "sdk-1001", "{\"sign\":\"cp-sign\"}", order, role);
        runPage(openWeb(awaitStarted(game)));

        UserAdapter.getInstance().setGameRoleInfo(game, role, true);
        await(() -> PlatformServer.roles.containsKey("9001"));
        System.out.println("[game] the platform keeps role " + PlatformServer.roles.get("9001"));

        UserAdapter.getInstance().logout(game);
        SdkAdapter.getInstance().exit(game);
    }

    /** Starts the platform stand-in, then the game. */
    public static ActivityController<GameActivity> startGame() throws Exception {
        // The server starts first, so the requests that init sends find it.
        PlatformServer.start();
        return Robolectric.buildActivity(GameActivity.class).setup();
    }

    /** Takes the first event of the game's notifiers that starts with prefix, once there is one. */
    public static String awaitEvent(String prefix) throws InterruptedException {
        String[] found = new String[1];
        // Each event is taken only once; removing it lets a later wait on the same prefix find the
        // next one.
        await(() -> (found[0] = GameActivity.events.stream().filter(e -> e.startsWith(prefix)).findFirst().orElse(null)) != null);
        GameActivity.events.remove(found[0]);
        return found[0];
    }

    /** Runs the main looper until done, or fails after about ten seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        // At most 1000 rounds of a 10 ms idle plus a 10 ms sleep: idling runs posted main-thread
        // work, and sleeping lets workers advance.
        for (int i = 0; i < 1000 && !(ok = done.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        if (!ok) {
            throw new AssertionError("timed out");
        }
    }

    /** The next activity that the game started, once it starts one, past the permission prompt. */
    public static Intent awaitStarted(Activity game) throws InterruptedException {
        Intent[] next = new Intent[1];
        // Skips the permission prompts that come before the SDK's own activity.
        await(() -> (next[0] = shadowOf(game).getNextStartedActivity()) != null
                && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(next[0].getAction()));
        return next[0];
    }

    public static CalraRixWebActivity openWeb(Intent intent) {
        return Robolectric.buildActivity(CalraRixWebActivity.class, intent).setup().get();
    }

    public static String loadedUrl(CalraRixWebActivity web) {
        return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /** Calls the page's bridge as the page's script would: on a thread of WebView's, not the main one. */
    public static void callBridge(CalraRixWebActivity web, String name, Object... args) throws Exception {
        Object bridge = shadowOf((WebView) web.findViewById(R.id.webview)).getJavascriptInterface("game9gsdk");
        // Every public method with that name is called with the same args.
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                FutureTask<Object> call = new FutureTask<>(() -> method.invoke(bridge, args));
                // Runs on its own thread, so the bridge must post to the main thread; get()
                // rethrows the bridge's failure.
                new Thread(call, "JavaBridge").start();
                call.get();
            }
        }
    }

    /** Reads the page that the activity loaded and makes its game9gsdk call. */
    public static void runPage(CalraRixWebActivity web) throws Exception {
        String url = loadedUrl(web);
        System.out.println("[page] " + url);
        // Finds the first game9gsdk.name(arg) in the page; group 2 is the quote, if there is one.
        Matcher call = Pattern.compile("game9gsdk\\.(\\w+)\\(('?)(.*?)\\2\\)").matcher(HttpUtils.get(url));
        // A page with no such call leaves the activity alone.
        if (call.find()) {
            String arg = call.group(3);
            // An unquoted argument is passed as an Integer, so it must be a whole number.
            callBridge(web, call.group(1), call.group(2).isEmpty() ? Integer.valueOf(arg) : arg);
        }
    }
}
