/*
 * Bridges QuickSDK payment requests to the CalraRix SDK and reports the outcomes to QuickSDK's pay
 * notifier. pay stores the order and SDK order id in fields, builds a CalraRixOrder and hands it
 * to the API held by SdkAdapter. The SDK's pay listener later calls payCanceled, payFailed or
 * paySuccessed, which read those same fields. One instance keeps only the latest order, so these
 * callbacks report on whichever order pay stored last.
 */
package com.quicksdk.apiadapter.calrarix;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.calrarix.sdk.bean.CalraRixOrder;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

import org.json.JSONObject;

public class PayAdapter implements IPayAdapter {
	public static PayAdapter getInstance() {
		return PayAdapter$AdapterHolder.instance;
	}

	private String logTag = ActivityAdapter.logTag;

	@Override
	public void charge(Activity activity, OrderInfo orderInfo,
			GameRoleInfo roleInfo) {

	}

	// 回调地址
	public String getCallbackURL() {
		// The URL ends with the configured channel type and product code, joined by a slash.
		StringBuilder sUrl = new StringBuilder();
		sUrl.append("http://callback.sdk.quicksdk.net/callback/")
				.append(AppConfig.getInstance().getChannelType()).append("/")
				.append(AppConfig.getInstance().getProductCode());
		return sUrl.toString();
	}

	public String getGoodsDes() {
		// A count of 1 is left out, so one "Gems" gives "Gems" and five give "5Gems"; orderInfo
		// must already have been set by pay.
		return (orderInfo.getCount() == 1 ? "" : orderInfo.getCount())
				+ orderInfo.getGoodsName();
	}

	private OrderInfo orderInfo;
	private String sdkOrderId;

	public String getOrderId() {
		// Uses the SDK order id and falls back to the CP order id when the SDK id is null or
		// empty.
		return TextUtils.isEmpty(sdkOrderId) ? orderInfo.getCpOrderID()
				: sdkOrderId;
	}

	@Override
	public String getPayParams() {
		return null;
	}

	@Override
	public void pay(Activity activity, String sdkOrderId, String payParams,
			OrderInfo orderInfo, GameRoleInfo roleInfo) {
		Log.d(logTag, "pay");
		this.sdkOrderId = sdkOrderId;
		this.orderInfo = orderInfo;
		// orderInfo is stored first, so the failure callback gets an empty CP order id, not the last order's.
		if (orderInfo == null) {
			Log.e(logTag, "pay orderInfo is null error, return");
			payFailed("没有订单信息");
			return;
		}
		CheckGameRoleInfo.setGameRoleInfo(roleInfo);
		try {
			// payParams must be JSON with a "sign" string; otherwise the parse throws and the
			// catch reports the failure through payFailed.
			String sign = new JSONObject(payParams).getString("sign");
			CalraRixOrder order = new CalraRixOrder();
			order.setOrderid(getOrderId());
			order.setProduct(orderInfo.getGoodsName());
			// The amount is converted to whole cents; the 1e-6 offset stops 0.29 * 100 =
			// 28.999999999999996 from truncating to 28.
			order.setMoney((int)(orderInfo.getAmount() * 100 + 1e-6 ));
			// The same order id is sent as the attach value, so the SDK carries it through
			// alongside the order.
			order.setAttach(getOrderId());
			order.setSign(sign);
			SdkAdapter.getInstance().getCalrarix().pay(order);
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.PAY);
			payFailed(e);
		}

	}

	/**
	 * Reports against the CP order id of the last order passed to pay.
	 */
	public void payCanceled() {
		Log.d(logTag, "pay canceled");
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			QuickSDK.getInstance().getPayNotifier()
					.onCancel(orderInfo.getCpOrderID());
		}
	}

	/**
	 * A null orderInfo or content is turned into an empty string, so this overload can run before
	 * any order has been stored.
	 */
	public void payFailed(String content) {
		Log.e(logTag, "pay failed: " + content);
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			QuickSDK.getInstance().getPayNotifier()
					.onFailed(orderInfo == null ? "" : orderInfo.getCpOrderID(), content == null ? "" : content, "");
		}
	}

	public void payFailed(Throwable e) {
		Log.e(logTag, "pay failed");
		SdkAdapter.printThrowableInfo(e);
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			QuickSDK.getInstance().getPayNotifier()
					.onFailed(orderInfo.getCpOrderID(), e.getMessage(), "");
		}
	}

	public void paySuccessed() {
		Log.d(logTag, "pay success");
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			QuickSDK.getInstance().getPayNotifier()
					.onSuccess(sdkOrderId, orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
		}
	}
}
