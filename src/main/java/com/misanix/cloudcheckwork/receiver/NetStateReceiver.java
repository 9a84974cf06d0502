/*
 * Broadcast receiver that queries the mobile and Wi-Fi network state and checks whether either one
 * is currently connected.
 */
package com.misanix.cloudcheckwork.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The connectivity service is looked up again on every broadcast, using the context passed
		// in.
		ConnectivityManager connectMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// TYPE_MOBILE and TYPE_WIFI are static constants, here reached through the instance.
		NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(connectMgr.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(connectMgr.TYPE_WIFI);
		// 无移动网络或无WiFi的设备上对应的NetworkInfo为null
		if ((mobNetInfo != null && mobNetInfo.isConnected())
				|| (wifiNetInfo != null && wifiNetInfo.isConnected())) {
		}
	}

}
