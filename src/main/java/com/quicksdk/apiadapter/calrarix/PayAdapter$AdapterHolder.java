/*
 * Holds the single PayAdapter, created when this holder class is first loaded through
 * PayAdapter.getInstance.
 */
package com.quicksdk.apiadapter.calrarix;

class PayAdapter$AdapterHolder {
	static PayAdapter instance = new PayAdapter();

	private PayAdapter$AdapterHolder() {
	}
}
