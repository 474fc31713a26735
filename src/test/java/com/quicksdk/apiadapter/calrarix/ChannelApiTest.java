/*
 * Robolectric tests that drive the channel adapter from GameActivity and check the strings that
 * its notifiers report. Each test starts the game with startGame, calls UserAdapter or PayAdapter,
 * then runs the page that CalraRixWebActivity loaded, calls its game9gsdk bridge directly, or
 * answers as a client app would, through CalraRixEntryActivity or through onActivityResult. Which
 * route login and pay take depends on the packages installed, on ANDROID_ID, and on the users that
 * PlatformServer knows. The @After hook stops the game that each test started.
 */
package com.quicksdk.apiadapter.calrarix;

import static com.quicksdk.example.GameExample.await;
import static com.quicksdk.example.GameExample.awaitEvent;
import static com.quicksdk.example.GameExample.awaitStarted;
import static com.quicksdk.example.GameExample.callBridge;
import static com.quicksdk.example.GameExample.loadedUrl;
import static com.quicksdk.example.GameExample.openWeb;
import static com.quicksdk.example.GameExample.runPage;
import static com.quicksdk.example.GameExample.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.calrarix.sdk.activity.CalraRixWebActivity;
import com.calrarix.sdk.config.Config;
import com.pelmeza.calrarix.calrarix.CalraRixEntryActivity;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.example.GameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import platform.PlatformServer;

/** Login and pay on each channel API, their errors, role report and switch account. */
@RunWith(RobolectricTestRunner.class)
public class ChannelApiTest {
    private static final String CALLBACK = "&callback=com.pelmeza.calrarix.calrarix.CalraRixEntryActivity";
    private ActivityController<GameActivity> game;

    @After
    public void stopGame() {
        // Pausing and stopping runs the adapter's onPause and onStop, which halts its repeating
        // work, such as the heartbeat, between tests.
        game.pause().stop();
    }

    private static void install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        // Registers a fake installed package for the adapter's package lookups; versionCode picks
        // the route, as 300 and 299 show below.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private void pay(String sdkOrderId, String payParams, OrderInfo order) {
        // Passes a null role, so these pay calls carry no role info.
        PayAdapter.getInstance().pay(game.get(), sdkOrderId, payParams, order, null);
    }

    private static OrderInfo order(String cpOrderId, double amount) {
        OrderInfo order = new OrderInfo();
        order.setCpOrderID(cpOrderId);
        order.setGoodsName("Gold Pack");
        order.setAmount(amount);
        // The extras come back as the third value of pay onSuccess, e.g. "x-cp-2".
        order.setExtrasParams("x-" + cpOrderId);
        return order;
    }

    /** What the client app hands back for the appid 3001. */
    private static Intent answer(String action, int errcode, int uid, String token, int status) {
        // errmsg is always "denied", which is why failures read "msg:denied".
        return new Intent().putExtra("appid", "3001").putExtra("action", action).putExtra("errcode", errcode)
                .putExtra("errmsg", "denied").putExtra("uid", uid).putExtra("token", token).putExtra("status", status);
    }

    @Test
    public void webLoginKeepsTheUserAndPayEndsThreeWays() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Android 10 and later refuse the device id to an app that is not privileged, permission or not.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setReadPhoneStatePermission(false);
        // With no client app installed, login falls through to the web login page.
        game = startGame();
        UserAdapter.getInstance().login(game.get());
        CalraRixWebActivity web = openWeb(awaitStarted(game.get()));
        assertTrue(loadedUrl(web).startsWith(Config.gameUrl + "/open/login.html?appid=3001&_="));
        runPage(web);
        String[] user = awaitEvent("login").split(" ");
        assertEquals("onSuccess", user[1]);
        assertEquals(user[2], UserAdapter.getInstance().getUserInfo(game.get()).getUID());
        assertEquals(user[3], UserAdapter.getInstance().getUserInfo(game.get()).getToken());
        // The logged-in uid and token are also cached in the "game9gsdk" preferences, which the
        // pay test below seeds by hand.
        assertEquals(Integer.parseInt(user[2]), game.get().getSharedPreferences("game9gsdk", 0).getInt("uid", 0));
        // realNameResult fills in after login, off the main thread, so the test polls.
        await(() -> String.valueOf(SdkAdapter.getInstance().realNameResult).contains("\"uid\":" + user[2]));

        // An amount of 0.29 shows up as money=29 and 6 as money=600, so the page gets hundredths;
        // attach carries the sdk order id, and the web route adds the user's uid and token.
        pay("sdk-1", "{\"sign\":\"s1\"}", order("cp-1", 0.29));
        web = openWeb(awaitStarted(game.get()));
        assertTrue(loadedUrl(web).startsWith(Config.gameUrl + "/open/pay.html?appid=3001&orderid=sdk-1&money=29"
                + "&product=Gold+Pack&sign=s1&attach=sdk-1&uid=" + user[2] + "&token=" + user[3] + "&_="));
        runPage(web);
        // The real pay page ends in a failure with code -1 and the page's own message text.
        assertEquals("pay onFailed cp-1 code:-1   msg:\u652f\u4ed8\u5931\u8d25", awaitEvent("pay"));

        pay("sdk-2", "{\"sign\":\"s2\"}", order("cp-2", 6));
        // Calling onPayCallback with 1 reports success with the sdk order id, the cp order id and
        // the extras.
        callBridge(openWeb(awaitStarted(game.get())), "onPayCallback", 1);
        assertEquals("pay onSuccess sdk-2 cp-2 x-cp-2", awaitEvent("pay"));

        // An empty sdk order id makes the cp order id take its place as orderid.
        pay("", "{\"sign\":\"s3\"}", order("cp-3", 6));
        web = openWeb(awaitStarted(game.get()));
        assertTrue(loadedUrl(web).contains("&orderid=cp-3&money=600&"));
        callBridge(web, "onPayCancel");
        assertEquals("pay onCancel cp-3", awaitEvent("pay"));
    }

    @Test
    public void icDeviceLogsInAndPaysOnTheIcPages() throws Exception {
        // With this ANDROID_ID, login and pay go to the _ic pages with channel=icbox.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "ic-android-0001");
        game = startGame();
        UserAdapter.getInstance().login(game.get());
        CalraRixWebActivity web = openWeb(awaitStarted(game.get()));
        assertTrue(loadedUrl(web).startsWith(Config.gameUrl + "/open/login_ic.html?channel=icbox&appid=3001&_="));
        runPage(web);
        assertTrue(awaitEvent("login").startsWith("login onSuccess "));

        pay("sdk-4", "{\"sign\":\"s4\"}", order("cp-4", 1));
        web = openWeb(awaitStarted(game.get()));
        assertTrue(loadedUrl(web).startsWith(Config.gameUrl + "/open/pay_ic.html?channel=icbox&appid=3001&orderid=sdk-4&"));
        runPage(web);
        assertTrue(awaitEvent("pay").startsWith("pay onFailed cp-4 code:-1"));
    }

    @Test
    public void the9GAppLogsInAndPaysThroughTheEntryActivity() throws Exception {
        install("com.example.calrarix", 300);
        // Registers the token t9g for uid 20001 so PlatformServer accepts it.
        PlatformServer.users.put("t9g", 20001);
        game = startGame();
        UserAdapter.getInstance().login(game.get());
        assertEquals("calrarix://login?appid=3001" + CALLBACK, awaitStarted(game.get()).getDataString());
        // Creating the entry activity with the answer intent delivers the client app's reply.
        Robolectric.buildActivity(CalraRixEntryActivity.class, answer("login", 0, 20001, "t9g", 0)).create();
        assertEquals("login onSuccess 20001 t9g", awaitEvent("login"));

        pay("sdk-5", "{\"sign\":\"s5\"}", order("cp-5", 6));
        assertEquals("calrarix://pay?appid=3001&orderid=sdk-5&money=600&product=Gold+Pack&sign=s5&attach=sdk-5" + CALLBACK,
                awaitStarted(game.get()).getDataString());
        // A pay answer with status 1 reports success.
        Robolectric.buildActivity(CalraRixEntryActivity.class, answer("pay", 0, 0, null, 1)).create();
        assertEquals("pay onSuccess sdk-5 cp-5 x-cp-5", awaitEvent("pay"));
    }

    @Test
    public void theGBAppAnswersThroughOnActivityResultWhen9GIsTooOld() throws Exception {
        install("com.example.calrarix", 299);
        install("com.calrarix.gb", 1);
        PlatformServer.users.put("tgb", 20002);
        game = startGame();
        UserAdapter.getInstance().login(game.get());
        Intent login = awaitStarted(game.get());
        assertEquals("com.calrarix.gb.open.action.LOGIN", login.getAction());
        shadowOf(game.get()).receiveResult(login, Activity.RESULT_OK, answer("login", 0, 20002, "tgb", 0));
        assertEquals("login onSuccess 20002 tgb", awaitEvent("login"));

        pay("sdk-6", "{\"sign\":\"s6\"}", order("cp-6", 6));
        Intent pay = awaitStarted(game.get());
        assertEquals("com.calrarix.gb.open.action.PAY", pay.getAction());
        assertEquals("9g://pay?appid=3001&orderid=sdk-6&money=600&product=Gold+Pack&sign=s6&attach=sdk-6", pay.getDataString());
        shadowOf(game.get()).receiveResult(pay, Activity.RESULT_OK, answer("pay", 0, 0, null, 0));
        // Here status 0 on a pay answer reports a cancel.
        assertEquals("pay onCancel cp-6", awaitEvent("pay"));
    }

    @Test
    public void loginFailsOnAnErrcodeOrAUidOfZero() throws Exception {
        install("com.example.calrarix", 300);
        game = startGame();
        // A nonzero errcode fails with its code and errmsg.
        Robolectric.buildActivity(CalraRixEntryActivity.class, answer("login", 5, 0, null, 0)).create();
        assertEquals("login onFailed code:5   msg:denied", awaitEvent("login"));
        // errcode 0 still fails when the uid is 0.
        Robolectric.buildActivity(CalraRixEntryActivity.class, answer("login", 0, 0, "t0", 0)).create();
        assertTrue(awaitEvent("login").startsWith("login onFailed "));
    }

    @Test
    public void payFailsWithoutAKnownUserASignOrAnOrder() throws Exception {
        // A cached uid whose token PlatformServer does not know makes each pay fail with code -4
        // before any page opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("game9gsdk", 0).edit()
                .putInt("uid", 30001).putString("token", "unknown").commit();
        game = startGame();
        pay("sdk-7", "{\"sign\":\"s7\"}", order("cp-7", 1));
        assertTrue(awaitEvent("pay").startsWith("pay onFailed cp-7 code:-4"));
        pay("sdk-8", "{\"sign\":\"s8\"}", order("cp-8", 1));
        assertTrue(awaitEvent("pay").startsWith("pay onFailed cp-8 code:-4"));
        // Only permission prompts may have been started; any other intent fails the test.
        for (Intent started; (started = shadowOf(game.get()).getNextStartedActivity()) != null;) {
            assertEquals("no page opens", "android.content.pm.action.REQUEST_PERMISSIONS", started.getAction());
        }

        // payParams without a sign fail with the JSON library's own message, "No value for sign".
        pay("sdk-9", "{}", order("cp-9", 1));
        assertEquals("pay onFailed cp-9 No value for sign", awaitEvent("pay"));
        pay("sdk-10", "{\"sign\":\"s10\"}", null);
        // A null order fails with an empty cp order id, which leaves two spaces after onFailed.
        assertEquals("pay onFailed  没有订单信息", awaitEvent("pay"));
    }

    @Test
    public void roleReportReachesThePlatformWithAValidSign() throws Exception {
        game = startGame();
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("2");
        role.setServerName("East 2");
        role.setGameRoleID("8002");
        role.setGameRoleName("Mage");
        role.setGameRoleLevel("31");
        UserAdapter.getInstance().setGameRoleInfo(game.get(), role, false);
        // The report reaches PlatformServer off the main thread, so the test polls until role 8002
        // arrives.
        await(() -> PlatformServer.roles.containsKey("8002"));
        assertEquals("31", PlatformServer.roles.get("8002").get("level"));
        assertEquals("East 2", PlatformServer.roles.get("8002").get("server_name"));
    }

    @Test
    public void switchAccountReachesItsNotifier() throws Exception {
        game = startGame();
        // A successful switch reports the uid and the token it was given.
        UserAdapter.getInstance().switchAccountSuccessed(game.get(), "40001", "40001", "ts");
        assertEquals("switch onSuccess 40001 ts", awaitEvent("switch"));
        UserAdapter.getInstance().switchAccountFailed("busy");
        assertEquals("switch onFailed busy", awaitEvent("switch"));
        UserAdapter.getInstance().switchAccountCanceled();
        assertEquals("switch onCancel", awaitEvent("switch"));
    }
}
