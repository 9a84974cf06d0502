/*
 * Answers connectivity questions through the application context: whether Wi-Fi, mobile or wired
 * networks are connected, plus the current Wi-Fi DHCP details and network name.
 */
package com.misanix.cloudcheckwork.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.misanix.cloudcheckwork.CheckWorkApplication;

/**
 * 网络util
 *
 */
public class NetUtil {

    public static boolean isNETConnected() {
        // Checks Wi-Fi, then mobile, then Ethernet and stops at the first connected one, so true
        // means at least one link is up, not that the server is reachable.
        return isWIFIConnectivity() ||
                isMobleConnectivity() ||
                isEthernetConnectivity();
    }

    /**
     * 判断WIFI通讯是否开启
     * @return
     */
    public static boolean isWIFIConnectivity() {
        ConnectivityManager cm = (ConnectivityManager) CheckWorkApplication.getApplicContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null on a device with no network of that type, which is reported
        // as not connected.
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null) {
            return networkInfo.isConnected();
        } else {
            return false;
        }
    }

    /**
     * 判断有线通讯是否开启
     * @return
     */
    public static boolean isEthernetConnectivity() {
        ConnectivityManager cm = (ConnectivityManager) CheckWorkApplication.getApplicContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Same lookup for the Ethernet type, so a device with only a wired link still counts as
        // online.
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        if (networkInfo != null) {
            return networkInfo.isConnected();
        } else {
            return false;
        }
    }

    /**
     * 判断moble通讯是否开启
     * @return
     */
    public static boolean isMobleConnectivity() {
        ConnectivityManager connectivityManager = (ConnectivityManager) CheckWorkApplication.getApplicContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null) {
            return networkInfo.isConnected();
        } else {
            return false;
        }
    }

    /**
     * 获取DHCP地址信息
     * @return
     */
    public static DhcpInfo getDHCP() {
        WifiManager wManagerForCheck = (WifiManager)CheckWorkApplication.getApplicContext().
                getSystemService(Context.WIFI_SERVICE);
        // Callers must handle null, which is returned whenever Wi-Fi is switched off.
        if (wManagerForCheck.isWifiEnabled()) {
            DhcpInfo dhcpInfo = wManagerForCheck.getDhcpInfo();
            return dhcpInfo;
        } else {
            return null;
        }
    }

    /**
     * 获取WIFI名称
     * @return
     */
    public static String getWifiInfo() {
        WifiManager wifiMgr = (WifiManager) CheckWorkApplication.getApplicContext()
                .getSystemService(Context.WIFI_SERVICE);
        // The SSID is returned as the platform reports it; the fallback text is used only when no
        // connection info object exists.
        WifiInfo info = wifiMgr.getConnectionInfo();
        if (info != null) {
            String wifiId = info.getSSID();
            return wifiId;
        }
        return "无连接";
    }

}
