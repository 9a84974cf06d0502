/*
 * Startup screen that decides whether the device opens standby or registration. onCreate resolves
 * the device signature, then CheckUpdate() asks the server for a newer build. enterProgram() is
 * called from every non-download outcome of CheckUpdate(), or when a download fails to start.
 * enterProgram() posts the signature to machineOnline and turns the reply into a message for the
 * handler. The handler starts StandByActivity, plus the heartbeat service, or RegisterActivity,
 * and finishes the splash.
 */
package com.misanix.cloudcheckwork.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.misanix.cloudcheckwork.CheckWorkApplication;
import com.misanix.cloudcheckwork.R;
import com.misanix.cloudcheckwork.bean.DownLoadBean;
import com.misanix.cloudcheckwork.bean.RegisterRespond;
import com.misanix.cloudcheckwork.location.StateCode;
import com.misanix.cloudcheckwork.net.HttpConnectionUtil;
import com.misanix.cloudcheckwork.service.HeartBeatService;
import com.misanix.cloudcheckwork.util.DialogUtil;
import com.misanix.cloudcheckwork.util.DownloadAPK;
import com.misanix.cloudcheckwork.util.L;
import com.misanix.cloudcheckwork.util.SPUtils;
import com.misanix.cloudcheckwork.util.VOUtils;
import com.iflytek.cloud.SpeechUtility;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/**创建一个splash活动
 * Splash活动实现方式：Activity + handler + Message
 * 是否已经注册：
 *  已注册：StandBy
 *  未注册：Register
 */
public class SplashActivity extends BaseActivity{

    /**
     * what codes for the handler; enterProgram sends STANDBY and REGISTER, and DELAY is routed
     * back into enterProgram.
     */
    private final int STANDBY = 300;
    private final int REGISTER = 400;
    private final int DELAY = 500;
    private Context mContext;
    private String IMEI;

    /**
     * Network callbacks only post messages here, so the screen changes and finish() run on the
     * handler's thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STANDBY:
                    startActivity(new Intent(SplashActivity.this, StandByActivity.class));
                    startHeartBeat();
                    SplashActivity.this.finish();
                    break;
                case REGISTER:
                    startActivity(new Intent(SplashActivity.this, RegisterActivity.class));
                    SplashActivity.this.finish();
                    break;
                case DELAY:
                    enterProgram();
                    break;
            }
        };
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpeechUtility.createUtility(this, "appid=YOUR_APP_ID");
        CheckWorkApplication.getInstance().pushActivity(this);

        setContentView(R.layout.activity_splash);


        mContext = this;

        MobclickAgent.setScenarioType(mContext, MobclickAgent.EScenarioType.E_UM_NORMAL);

        // Same signature resolution as RegisterActivity, with an extra null check. A missing value
        // or the fixed literal is replaced by the MAC-based id and saved.
        IMEI = SPUtils.get("imei", "defalt");
        if ("defalt".equals(IMEI)) {
            IMEI = DownloadAPK.getMacAddress(this);
            SPUtils.set("imei", IMEI);
        }

        if (IMEI==null||IMEI.equals("012345678912345")) {
            IMEI = DownloadAPK.getMacAddress(this);
            SPUtils.set("imei", IMEI);
            // The newly resolved id is also shown in a toast.
            sysToast(IMEI);
        }
        // If no id can be resolved, only a centered toast is shown; no request is made and the
        // splash stays open.
        if (IMEI != null) {
            CheckUpdate();
        } else {
            Toast toast = Toast
                    .makeText(SplashActivity.this, "获取不到设备IMEI号", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * 检查更新
     * */

    private void CheckUpdate() {
        // The app name and type 3 identify which build to look up on the upgrade endpoint.
        RequestParams params = new RequestParams();
        params.put("name", "NORMAL_MJK");
        params.put("type", 3);
        AsyncHttpClient client = HttpConnectionUtil.getInstance().getHttpclient(this);
        client.post("http://checkwork.example:38082/app/upgradeByNameAndType", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String string = new String(responseBody);
                DownLoadBean downdRespond = VOUtils.convertString2VO(string, DownLoadBean.class);
                if (downdRespond != null) {

                    switch (downdRespond.state) {
                        case StateCode.SUCCESS:
                            // This int is compared against the server's versionCode string after
                            // parsing.
                            int currentVersionCodeInt = DownloadAPK.getVersionName(mContext);
                            if (downdRespond.versionCode != null
                                    && downdRespond.appPath != null) {
                                int httpversionCodeInt = Integer
                                        .parseInt(downdRespond.versionCode);
                                // Both conditions are needed. With a current value of 11, a reply
                                // of versionCode "12" and force 1 starts the download. The same
                                // reply with force 0, or with versionCode "11", goes straight to
                                // enterProgram.
                                if (httpversionCodeInt > currentVersionCodeInt
                                        && downdRespond.force == 1) {
                                    DialogUtil
                                            .Alert(mContext,
                                                    "正在下载新版安装包，安装完成后需要重启考勤设备！！！");
                                    try {
                                        // Once the download starts, enterProgram is not called.
                                        // The device stays on the splash with the alert unless
                                        // downLoadApk throws, in which case startup goes on.
                                        DownloadAPK.downLoadApk(mContext,
                                                downdRespond.appPath);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        enterProgram();
                                    }
                                }else{
                                    enterProgram();
                                }
                            }else{
                                enterProgram();
                            }
                            break;

                        default:
                            enterProgram();

                            break;
                    }

                } else {
                    enterProgram();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                enterProgram();
            }

        });

    }

    /**
     * Same machineOnline request as RegisterActivity.Login. Here it only routes the startup and
     * does not save the school name.
     */
    private void enterProgram() {
        RequestParams params = new RequestParams();
        params.put("machineSignature", IMEI);
        AsyncHttpClient client = HttpConnectionUtil.getInstance().getHttpclient(this);
        client.post("http://checkwork.example:38082/attendance/machineOnline", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        L.i("HttpURL.LOGIN onSuccess get :" + new String(responseBody));

                        RegisterRespond registerRespond = VOUtils
                                .convertString2VO(new String(responseBody),
                                        RegisterRespond.class);

                        if (registerRespond != null) {
                            int status = registerRespond.state;
                            Log.i("sa", "跳转登录页::"+status);
                            switch (status) {
                                // On SUCCESS the school name, district and image server URL are
                                // stored when present, and the device goes to standby.
                                case StateCode.SUCCESS:

                                    if (registerRespond.schoolName != null) {
                                        String kindergartenName = registerRespond.schoolName;
                                        SPUtils.set("kindergartenName",
                                                kindergartenName);
                                    }

                                    if (registerRespond.district != null) {
                                        String kindergartenAdress = registerRespond.district;
                                        SPUtils.set("kindergartenLocation",
                                                kindergartenAdress);
                                    }

                                    if (registerRespond.imageServerUrl != null) {
                                        String imageServerUrl = registerRespond.imageServerUrl;
                                        SPUtils.set("imageServerUrl",
                                                imageServerUrl);
                                    }
                                    handler.sendEmptyMessage(STANDBY);
                                    break;
                                // Only this state sends the device to registration.
                                case StateCode.machine_NOT_bind:
                                    Log.i("sa", "跳转登录页::");
                                    handler.sendEmptyMessage(REGISTER);
                                    break;
                                default:
                                    // Any other state, an unparsed body and a network failure all
                                    // fall back to standby. A device that cannot reach the server
                                    // therefore still opens StandByActivity with whatever is
                                    // already stored.
                                    handler.sendEmptyMessage(STANDBY);
                                    break;
                            }
                        } else {
                            handler.sendEmptyMessage(STANDBY);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        handler.sendEmptyMessage(STANDBY);
                    }
                });
    }


    /**
     * 启动心跳服务
     */
    protected void startHeartBeat() {
        Intent intent = new Intent(this, HeartBeatService.class);
        startService(intent);
    }
}
