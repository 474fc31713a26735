package com.calrarix.sdk;

import com.quicksdk.apiadapter.calrarix.ActivityAdapter;

public final class R {
	
	/**
	 * 布局 layout
	 */
    public static final class layout {
        public static final int activity_calrarix_web = ActivityAdapter.getResId("activity_calrarix_web","layout");
    }

    /**
     * 标识 (id)
     */
    public static final class id {
    	public static final int webview = ActivityAdapter.getResId("webview","id");
    }

    /**
     * 属性引用
     */
    public static final class attr {

    }


}
