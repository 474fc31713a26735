/* Stand-in for QuickSDK's framework, which loads the channel adapter: only what the adapter and the example call. */
package com.quicksdk.notifier;

/** Same callbacks as login; Connect reports a switched account to it. */
public interface SwitchAccountNotifier extends LoginNotifier {
}
