/*
 * Process-wide application object. onCreate stores itself and the application context in static
 * fields, tags the crash reporter with device and school details read through SPUtils, and then
 * installs UnCeHandler as the default uncaught-exception handler. It also keeps a static stack of
 * activities, which screens add to through pushActivity. popAllActivity empties that stack from
 * the top down, so exitApp and finishActivity can finish every screen before ending the process.
 * getDistanceTime is a standalone helper that returns whole-day differences between timestamp
 * strings.
 */
package com.misanix.cloudcheckwork;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.format.Time;

import com.misanix.cloudcheckwork.bean.LoginRespond;
import com.misanix.cloudcheckwork.util.L;
import com.misanix.cloudcheckwork.util.SPUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Stack;

public class CheckWorkApplication extends Application {
    /**
     * Created lazily by the first pushActivity; currentActivity and popAllActivity expect it to
     * exist already.
     */
    private static Stack<Activity> activityStack;
    private static CheckWorkApplication instance;

    private static Context applicContext;
    /**
     * Shared login result, written and read by other code through the static accessors.
     */
    private static LoginRespond loginRes;
    public static Time t = new Time();

    public static synchronized CheckWorkApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        //初始化全局context
        this.setApplicContext(getApplicationContext());

        // 初始化bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // The same stored school name serves both as user data and as the crash-report user id;
        // the defaults apply when nothing is stored.
        CrashReport.putUserData(getApplicationContext(),"userName", SPUtils.get("schoolName","defalt"));
        CrashReport.setUserId(getApplicationContext(), SPUtils.get("schoolName","defalt"));
        CrashReport.putUserData(getApplicationContext(),"kindergarteName", SPUtils.get("kindergartenName","幼儿园"));
        CrashReport.putUserData(getApplicationContext(),"imei", SPUtils.get("imei","001"));
        CrashReport.putUserData(getApplicationContext(),"adress", SPUtils.get("kindergartenLocation","adress"));

        // 初始化其他配置
        init();

        L.i("xxx", "CheckWorkApplication oncreate:" + new Date().toString());

    }

    // 计算日期所相差的天数
    @SuppressLint("SimpleDateFormat")
    public static long getDistanceTime(String str1, String str2) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date one;
        Date two;
        long days = 0;
        try {
            one = df.parse(str1);
            two = df.parse(str2);
            long time1 = one.getTime();
            long time2 = two.getTime();
            long diff = time1 - time2;
            days = diff / (1000 * 60 * 60 * 24);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return days;

    }

    public void init() {
        // new UnCeHandler(this) is evaluated before the setter runs, so its constructor still
        // captures the previous default handler to fall back on.
        Thread.setDefaultUncaughtExceptionHandler(new UnCeHandler(this));

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

    }

    /**
     * 关闭应用时候用的 exitService
     */
    public void exitApp() {
        L.e("xxx", "application exitService");
        // Finishes every tracked activity before terminating the process.
        popAllActivity();
        System.exit(0);
    }

    public void finishActivity() {
        popAllActivity();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void popActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            activityStack.remove(activity);
        }
    }

    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        // Appends at the top, so currentActivity returns the most recently pushed screen.
        activityStack.add(activity);
    }

    /**
     * 获得当前界面
     */
    public Activity currentActivity() {
        return !activityStack.empty() ? activityStack.lastElement() : null;
    }

    /**
     * 退出栈中所有的activity
     */
    public void popAllActivity() {
        // Each pass finishes and removes the top activity, so the loop ends once popActivity has
        // drained the stack.
        while (!activityStack.empty()) {
            Activity activity = currentActivity();
            L.i("移除 ：" + activity.getClass().getName());
            popActivity(activity);
        }
    }

    public static Context getApplicContext() {
        return applicContext;
    }

    public static void setApplicContext(Context applicContext) {
        CheckWorkApplication.applicContext = applicContext;
    }

    public static LoginRespond getLoginRes() {
        return loginRes;
    }

    public static void setLoginRes(LoginRespond loginRes) {
        CheckWorkApplication.loginRes = loginRes;

    }

}
