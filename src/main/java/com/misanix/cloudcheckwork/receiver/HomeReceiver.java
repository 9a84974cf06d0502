/*
 * Brings the app's current activity back to the front when the broadcast's "reason" extra is
 * "homekey". Any other reason, a missing extra, or no current activity does nothing.
 */
package com.misanix.cloudcheckwork.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.misanix.cloudcheckwork.CheckWorkApplication;

/**
 * 按下Home键时把当前界面重新带回前台
 */
public class HomeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("homekey".equals(intent.getStringExtra("reason"))) {
			Activity current = CheckWorkApplication.getInstance().currentActivity();
			if (current != null) {
				Intent front = new Intent(context, current.getClass());
				// NEW_TASK lets a non-activity context start the screen, and REORDER_TO_FRONT
				// moves an existing instance forward instead of stacking a new one.
				front.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				context.startActivity(front);
			}
		}
	}
}
