/*
 * Starts the splash activity whenever this receiver gets any broadcast, whatever its action.
 */
package com.misanix.cloudcheckwork.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.misanix.cloudcheckwork.activity.SplashActivity;

public class AppReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent startapp = new Intent(context, SplashActivity.class);
		// A receiver context is not an activity, so starting one needs a new task.
		startapp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(startapp);
	}

}
