/*
 * Starts CalraRixWebActivity with a Bundle whose action extra is a RequestCode value and which
 * always carries the appid. Payment first asks checkLogin. Only a logged-in user reaches the pay
 * screen, with the user and the order attached.
 */
package com.calrarix.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calrarix.sdk.activity.CalraRixWebActivity;
import com.calrarix.sdk.bean.CalraRixOrder;
import com.calrarix.sdk.constant.RequestCode;
import com.calrarix.sdk.interfaces.TCallback;

/**
 * API that performs login and payment through CalraRixWebActivity.
 */
public class CalraRixApiWeb extends CalraRixApiBase {
    public CalraRixApiWeb(Activity context, String appid) {
        super(context, appid);
    }

    @Override
    public void login() {
        Bundle data = new Bundle();
        data.putInt("action", RequestCode.LOGIN);
        data.putString("appid", appid);
        openWeb(data);
    }

    @Override
    public void pay(final CalraRixOrder order) {
        checkLogin(new TCallback<Boolean>() {
            @Override
            public void call(Boolean isLoggedIn) {
                // When not logged in, no activity starts; the pay listener gets code -4 and a
                // message asking the user to log in again.
                if (isLoggedIn) {
                    Bundle data = new Bundle();
                    data.putInt("action", RequestCode.PAY);
                    data.putString("appid", appid);
                    data.putSerializable("user", user);
                    data.putSerializable("order", order);
                    openWeb(data);
                } else {
                    payListener.onPayFail(-4, "尚未登录或登录信息已失效，请重新登录。");
                }
            }
        });
    }

    private void openWeb(Bundle data) {
        Intent intent = new Intent(context, CalraRixWebActivity.class);
        intent.putExtras(data);
        context.startActivity(intent);
    }
}
