/*
 * Holds the single UserAdapter, created when this holder class is first loaded by
 * UserAdapter.getInstance.
 */
package com.quicksdk.apiadapter.calrarix;

class UserAdapter$AdapterHolder {
	static UserAdapter instance = new UserAdapter();

	private UserAdapter$AdapterHolder() {
	}
}
