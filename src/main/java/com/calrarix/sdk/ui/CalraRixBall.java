/*
 * A floating image view that the user can drag, with an unlocked and a locked image loaded from
 * URLs in a JSON config. All touch handling is in onTouchEvent. A press records position and time,
 * moves shift the layout margins while unlocked, and a release becomes a long click, a click or
 * nothing. Which one depends on the move count, the press length and the lock. The view must sit
 * in a FrameLayout with layout params set before it is positioned. setConfig must run before
 * toggle, since both load the image from config.
 */
package com.calrarix.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calrarix.sdk.controller.CalraRixCtrl;
import com.calrarix.sdk.interfaces.TCallback;
import com.calrarix.sdk.util.Http;
import com.calrarix.sdk.util.Json;

import org.json.JSONObject;

@SuppressLint("AppCompatCustomView")
public class CalraRixBall extends ImageView {
    private static final String tag = "CalraRixBall";
    /**
     * Size in dp; getSize converts it to pixels, so 50 dp at density 2 is 100 px.
     */
    private int size = 50;
    private int lastX;
    private int lastY;
    /**
     * Counts ACTION_MOVE events in the current press, not distance. More than 10 makes the release
     * a drag instead of a tap.
     */
    private int move;
    /**
     * Time of the last toggle. A press that starts within 100 ms of it is never treated as a tap.
     */
    private long dismissTime;
    private boolean ignoreClick;
    private long lastPressTime;
    private boolean lock;
    private CalraRixCtrl ctrl;

    private JSONObject config;

    public int getSize() {
        return ctrl.dp2px(size);
    }

    public boolean isLock() {
        return lock;
    }

    public CalraRixBall(Context context) {
        super(context);
        init();
    }

    public CalraRixBall(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CalraRixBall(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setConfig(JSONObject config) {
        this.config = config;
        setImage();
    }

    private void init() {
        this.ctrl = new CalraRixCtrl(getContext());
    }

    private void setImage() {
        // The image changes only when the download calls back, so a quick second toggle may leave
        // the two downloads racing.
        String url = lock ? Json.getString(config, "ballImgLock") : Json.getString(config, "ballImg");
        Http.getBitmap(url, new TCallback<Bitmap>() {
            @Override
            public void call(Bitmap data) {
                setImageBitmap(data);
            }
        });
    }

    public void setDefaultPos() {
        int left = ctrl.dp2px(10);
        int top = ctrl.getScreenHeight() / 3;
        setPosition(left, top);
    }

    public void setPosition(int left, int top) {
        // Position is kept as margins, so this cast fails unless the view's params are
        // FrameLayout.LayoutParams.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.leftMargin = left;
        lp.topMargin = top;
        setLayoutParams(lp);
    }

    public void toggle() {
        lock = !lock;
        setImage();
        dismissTime = System.currentTimeMillis();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                move = 0;
                ignoreClick = System.currentTimeMillis() - dismissTime < 100;
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                lastPressTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!lock) {
                    move++;
                    // Deltas from raw screen coordinates are added to the current left and top,
                    // then clamped so the whole view stays on screen. Example: a 100 px ball
                    // dragged to left 1000 on a 1080 px wide screen is held at 980.
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;
                    int l = getLeft() + dx;
                    int t = getTop() + dy;
                    if (l < 0) l = 0;
                    if (t < 0) t = 0;
                    if (l + getWidth() > ctrl.getScreenWidth()) l = ctrl.getScreenWidth() - getWidth();
                    if (t + getHeight() > ctrl.getScreenHeight()) t = ctrl.getScreenHeight() - getHeight();
                    setPosition(l, t);
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
                // While locked, moves are not counted, so every release is a tap. A tap held
                // longer than 500 ms is a long click even when locked; a shorter tap clicks only
                // while unlocked.
                if (move <= 10 && !ignoreClick) {
                    if (System.currentTimeMillis() - lastPressTime > 500) {
                        performLongClick();
                    } else {
                        if (!lock) {
                            performClick();
                        }
                    }
                } else {
                    Log.i(tag, "move = " + move);
                }
                break;
            default:
                break;
        }
        // Returning true consumes every event, so this view receives the whole gesture through to
        // ACTION_UP.
        return true;
    }
}
