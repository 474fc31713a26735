/*
 * Runs device and display queries on a single Context: permission request, device and Android ids,
 * installed-package lookup, screen size, dp conversion and short toasts. requestDevicePermission
 * should come before getDeviceId, which gives null until READ_PHONE_STATE is granted.
 */
package com.calrarix.sdk.controller;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.util.List;
import java.util.UUID;

public class CalraRixCtrl {
    private Context context;

    public CalraRixCtrl(Context context) {
        this.context = context;
    }

    public void requestDevicePermission() {
        // Requesting a permission needs an Activity, so with any other Context nothing is asked.
        // With an Activity, a request is made only while the permission is missing.
        if (context instanceof Activity) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context, new String[] { Manifest.permission.READ_PHONE_STATE }, 0x0141);
            }
        }
    }

    /**
     * Returns null when READ_PHONE_STATE is not granted, or when the system refuses the id
     * (Android 10 and later do so for apps that are not privileged).
     */
    public String getDeviceId() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                return tm.getDeviceId();
            } catch (SecurityException e) {
                return null;
            }
        }
        return null;
    }

    public String getAndroidId() {
        String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // This fixed id value is treated as no id, so callers get null, just as when none is set.
        if ("9774d56d682e549c".equals(androidId)) {
            androidId = null;
        }
        return androidId;
    }

    public String getRandomUUID() {
        return UUID.randomUUID().toString();
    }

    public boolean isPackageInstalled(String packageName) {
        return getPackageInfo(packageName) != null;
    }

    /**
     * Scans every installed package without extra flags and returns the first exact name match. It
     * returns null when nothing matches or the list is null. On Android 11 and later the list
     * holds only the packages visible to this app.
     */
    public PackageInfo getPackageInfo(String packageName) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> list = pm.getInstalledPackages(0);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                PackageInfo info = list.get(i);
                if (packageName.equals(info.packageName)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Width and height come from the default display, in pixels.
     */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    public int getScreenHeight() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    public int dp2px(float dpValue) {
        final float scale = context.getResources()
                .getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 50 dp at density 2.75 gives 137.5 + 0.5 =
        // 138 px.
        return (int)(dpValue * scale + 0.5f);
    }

    public void tip(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
