/*
 * Crash handler installed by CheckWorkApplication. On an uncaught exception it reports the error,
 * shows a brief notice and waits. It then schedules the splash screen to reopen through
 * AlarmManager and ends the app through finishActivity. Only a null throwable, when a previous
 * handler exists, is passed on to that previous handler.
 */
package com.misanix.cloudcheckwork;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.misanix.cloudcheckwork.activity.SplashActivity;
import com.tencent.bugly.crashreport.CrashReport;

public class UnCeHandler implements Thread.UncaughtExceptionHandler {    
    public static final String TAG = "CatchExcep";

   // 系统默认的UncaughtException处理类   
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    // 程序的Context对象    
    CheckWorkApplication application;
    
    public UnCeHandler(CheckWorkApplication application) {    
       // 获取系统默认的UncaughtException处理器    
        mDefaultHandler=Thread.getDefaultUncaughtExceptionHandler();    
        this.application = application;
       
    }  
 
   // 当UncaughtException发生时会转入该函数来处理 
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable; if there is also no previous
        // handler, the restart branch still runs.
        if (!handleException(ex) && mDefaultHandler != null) {
            // 如果用户没有处理则让系统默认的异常处理器来处理       
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            try{    
                // Gives the toast thread time to show its message before the process ends.
                Thread.sleep(2000);    
            }catch (InterruptedException e){    
                Log.e(TAG,    "error : ",    e);    
            }    
           // 定时重新启动并退出程序
            Intent intent = new Intent(application.getApplicationContext(), SplashActivity.class);
            PendingIntent restartIntent =  PendingIntent.getActivity(application.getApplicationContext(), 0, intent,  Intent.FLAG_ACTIVITY_NEW_TASK);
            AlarmManager mgr = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
            // Fires 2000 ms from now in wall-clock time; the alarm outlives this process, so the
            // splash screen opens after finishActivity exits.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis()+2000, restartIntent);
            application.finishActivity();    
        }    
    }
 
   /**    
    * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.    
    *     
   * @param ex    
    * @return true:如果处理了该异常信息;否则返回false.    
    */
    private boolean handleException(Throwable ex) {
        if (ex == null)
            return false;
        CrashReport.postCatchedException(ex);
        Log.e("uc","error"+ex);
        new Thread() {
            @Override
            public void run() {
                // The new thread gets its own Looper, which Toast needs; loop() keeps the thread
                // alive so it can process the toast.
                Looper.prepare();
                Toast.makeText(application.getApplicationContext(), "很抱歉,程序出现异常,即将退出.",
                Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }.start();
        return true;
    }    
}
