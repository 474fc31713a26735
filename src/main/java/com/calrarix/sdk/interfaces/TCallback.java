/*
 * One-argument callback typed by T, used to deliver results.
 */
package com.calrarix.sdk.interfaces;

public interface TCallback<T> {
    public void call(T data);
}
