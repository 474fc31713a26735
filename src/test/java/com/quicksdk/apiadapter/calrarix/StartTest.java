/*
 * Robolectric tests for init, logout, exit, config, the floating ball and the heartbeat, each
 * started through GameActivity. Each test acts on the adapter or the ball, then polls for a
 * notifier event, a view state or a PlatformServer record. PlatformServer's lists outlive a single
 * test, so the heartbeat test counts records relative to where they stood when it began.
 */
package com.quicksdk.apiadapter.calrarix;

import static com.quicksdk.example.GameExample.await;
import static com.quicksdk.example.GameExample.awaitEvent;
import static com.quicksdk.example.GameExample.awaitStarted;
import static com.quicksdk.example.GameExample.loadedUrl;
import static com.quicksdk.example.GameExample.openWeb;
import static com.quicksdk.example.GameExample.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;

import com.calrarix.sdk.config.Config;
import com.calrarix.sdk.ui.CalraRixBall;
import com.quicksdk.example.GameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import platform.PlatformServer;

/** Init, config, floating ball, heartbeat, logout and exit, as the example game joins them. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private ActivityController<GameActivity> game;

    @After
    public void stopGame() {
        game.pause().stop();
    }

    @Test
    public void initReportsSuccess() throws Exception {
        game = startGame();
        assertEquals("init onSuccess", awaitEvent("init"));
    }

    @Test
    public void logoutReportsSuccessAndForgetsTheUser() throws Exception {
        game = startGame();
        // Logs a user in directly, so logout has a user to forget and getUserInfo then returns
        // null.
        UserAdapter.getInstance().loginSuccessed(game.get(), "7", "7", "t7");
        UserAdapter.getInstance().logout(game.get());
        assertEquals("logout onSuccess", awaitEvent("logout"));
        assertNull(UserAdapter.getInstance().getUserInfo(game.get()));
    }

    @Test
    public void exitReportsSuccess() throws Exception {
        game = startGame();
        SdkAdapter.getInstance().exit(game.get());
        assertEquals("exit onSuccess", awaitEvent("exit"));
    }

    @Test
    public void configSetsGameUrlAndTheBallOpensMainAndLocks() throws Exception {
        // The cached uid and token make the ball open the main page with token=cached.
        RuntimeEnvironment.getApplication().getSharedPreferences("game9gsdk", 0).edit()
                .putInt("uid", 10009).putString("token", "cached").commit();
        // Resetting gameUrl proves that init's config fetch set it, since nothing else in the test
        // writes it.
        Config.gameUrl = "unset";
        game = startGame();
        ViewGroup content = game.get().findViewById(android.R.id.content);
        // The ball is added as the content view's last child once asynchronous setup finishes, so
        // the test waits for it.
        await(() -> content.getChildAt(content.getChildCount() - 1) instanceof CalraRixBall);
        CalraRixBall ball = (CalraRixBall) content.getChildAt(content.getChildCount() - 1);
        // The pixel at 24,24 reads 0xFF2E7D32 once the unlocked image has loaded, and 0xFF9E9E9E
        // after the ball is locked.
        await(() -> color(ball) == 0xFF2E7D32);
        assertEquals("https://game.platform.example", Config.gameUrl);

        ball.performClick();
        Intent main = awaitStarted(game.get());
        assertEquals(106, main.getIntExtra("action", 0));
        assertTrue(loadedUrl(openWeb(main)).startsWith("https://game.platform.example/open/main.html?appid=3001&token=cached&_="));

        ball.performLongClick();
        assertTrue(ball.isLock());
        await(() -> color(ball) == 0xFF9E9E9E);
    }

    private static int color(CalraRixBall ball) {
        BitmapDrawable image = (BitmapDrawable) ball.getDrawable();
        // A missing drawable reads as 0, so await keeps polling until the bitmap arrives.
        return image == null ? 0 : image.getBitmap().getPixel(24, 24);
    }

    @Test
    public void heartbeatLogsTheViewOnceAndBeatsUntilStopped() throws Exception {
        // Counts are taken before the game starts because PlatformServer's lists keep records from
        // earlier tests.
        int views = PlatformServer.views.size();
        int beats = PlatformServer.beats.size();
        game = startGame();
        await(() -> PlatformServer.beats.size() >= beats + 2);
        assertEquals(views + 1, PlatformServer.views.size());
        // The first beat has no detail_id; the next shares its sessionid and carries a positive
        // detail_id.
        assertNull(PlatformServer.beats.get(beats).get("detail_id"));
        assertEquals(PlatformServer.beats.get(beats).get("sessionid"), PlatformServer.beats.get(beats + 1).get("sessionid"));
        assertTrue(Integer.parseInt(PlatformServer.beats.get(beats + 1).get("detail_id")) > 0);

        game.pause().stop();
        // The 300 ms pause lets a beat already in flight land; no new beat in the next 2500 ms
        // proves stop halted the heartbeat, and resuming the game starts it again.
        Thread.sleep(300);
        int stopped = PlatformServer.beats.size();
        Thread.sleep(2500);
        assertEquals(stopped, PlatformServer.beats.size());
        game.start().resume();
        await(() -> PlatformServer.beats.size() > stopped);
    }
}
