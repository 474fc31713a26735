/*
 * Untyped varargs callback; the proxy queues these as deferred API calls.
 */
package com.calrarix.sdk.interfaces;

public interface Callback {
    public void call(Object... data);
}
