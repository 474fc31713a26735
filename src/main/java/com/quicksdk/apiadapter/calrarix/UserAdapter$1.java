/*
 * Sends the role-info GET request built by UserAdapter.setGameRoleInfo on a pool thread and logs
 * the response. An IOException is logged, and the update is not retried.
 */
package com.quicksdk.apiadapter.calrarix;

import android.util.Log;

import java.io.IOException;

class UserAdapter$1 implements Runnable {
	final UserAdapter userAdapter;

	private final String requestUrl;

	UserAdapter$1(UserAdapter userAdapter, String requestUrl) {
		this.userAdapter = userAdapter;
		this.requestUrl = requestUrl;
	}

	@Override
	public void run() {
		try {
			String result = HttpUtils.get(requestUrl);
			Log.d(userAdapter.logTag, "setGameRoleInfo  response:" + requestUrl+ "    result:" + result);
		} catch (IOException e) {
			Log.d(userAdapter.logTag, "上传角色信息失败:" + e.getMessage());
		}
	}
}
