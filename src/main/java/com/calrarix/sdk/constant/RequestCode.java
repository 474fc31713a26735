package com.calrarix.sdk.constant;

/**
 * Codes passed as the "action" extra and as activity request codes; IC variants are in the 200 range.
 */
public class RequestCode {
    public static final int LOGIN = 101; // 登录
    public static final int PAY   = 102; // 支付
    public static final int LOGIN_IC   = 201; // IC客户端登录
    public static final int PAY_IC     = 202; // IC客户端充值
    public static final int BALL = 106;    // 悬浮球
    public static final int BALL_IC = 206; // IC客户端悬浮球
}
