/*
 * Status codes: positive for success, negative for failure.
 */
package com.calrarix.sdk.constant;

public class Result {
    public static final int SUCCESS = 1;  // 成功
    public static final int FAIL    = -1; // 失败
}
