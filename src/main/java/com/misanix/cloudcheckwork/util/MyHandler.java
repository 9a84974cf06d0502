/*
 * Base Handler on the main looper that holds its activity only weakly, so pending messages don't
 * keep a finished activity in memory. Because of this, get() may return null.
 */
package com.misanix.cloudcheckwork.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * 主线程Handler，弱引用持有Activity
 */
public class MyHandler extends Handler {
	protected final WeakReference<Activity> activity;

	public MyHandler(Activity activity) {
		super(Looper.getMainLooper());
		this.activity = new WeakReference<Activity>(activity);
	}
}
