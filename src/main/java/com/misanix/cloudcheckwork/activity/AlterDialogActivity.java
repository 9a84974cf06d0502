/*
 * Dialog-style screen with two panels, chosen by the "AlterState" extra. State 1 shows connection
 * status with buttons for network settings or standalone mode, and state 2 offers switching school
 * or exiting the app. Connection status comes from NetUtil and the "lineState" preference.
 * Retrying posts a heartbeat request whose handler updates the status text and stores ONLINE on
 * success. Switching school posts a machine logout and, if it succeeds, wipes preferences and the
 * local data directory before opening RegisterActivity.
 */
package com.misanix.cloudcheckwork.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misanix.cloudcheckwork.CheckWorkApplication;
import com.misanix.cloudcheckwork.R;
import com.misanix.cloudcheckwork.bean.HeartBeatRespond;
import com.misanix.cloudcheckwork.location.StateCode;
import com.misanix.cloudcheckwork.net.HttpConnectionUtil;
import com.misanix.cloudcheckwork.service.HeartBeatService;
import com.misanix.cloudcheckwork.util.FileUtils;
import com.misanix.cloudcheckwork.util.NetUtil;
import com.misanix.cloudcheckwork.util.SPUtils;
import com.misanix.cloudcheckwork.util.VOUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/****
 * 对话框，跳出的对话框，有两态
 * 1.跳到对话框1，网络连接失败，2.是交互提示对话框
 *
 */
public class AlterDialogActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Local data directory that is deleted when a school switch succeeds.
	 */
	private static String SDPATH = "/mnt/sdcard/CloudCheckWork/";

	private ImageView ivGone;  // 关闭用的ImageView

	private LinearLayout llState1,llSetNet; // 网络型提示对话框
	private TextView tvState1Info; // 网络状态提示语
	private RelativeLayout llState2; // 交互提示对话框
	private LinearLayout llSwitch;
	private RelativeLayout rlLogout;
	private RelativeLayout rlOffline;

	/**
	 * Static, so the value set by the latest state-1 launch carries over to later instances until
	 * another state-1 launch resets it.
	 */
	private static boolean isFromSplash = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered on the application stack so exitApp and finishActivity can close this screen
		// too.
		CheckWorkApplication.getInstance().pushActivity(AlterDialogActivity.this);
		MobclickAgent.onEvent(this, "onresume_alterdialog");
		setContentView(R.layout.activity_alterdialog);
		initView();

		initBundle();
	}

	private void initView() {
		llState1 = (LinearLayout) findViewById(R.id.dialog_state1);
		llSetNet = (LinearLayout) findViewById(R.id.state1_setting_net);
		llState2 = (RelativeLayout) findViewById(R.id.dialog_state2);
		llSwitch = (LinearLayout) findViewById(R.id.state2_switch);
		tvState1Info = (TextView) findViewById(R.id.tv_state1_info);

		// 根据网络和服务器连接状态显示提示语
		if (NetUtil.isNETConnected() && StateCode.ONLINE == SPUtils.get("lineState", StateCode.OFFLINE)) {
			tvState1Info.setText("已连接服务器");
		} else if (NetUtil.isNETConnected() && SPUtils.get("lineState", StateCode.OFFLINE) == StateCode.OFFLINE ) {
			tvState1Info.setText("连接服务器失败");
		} else {
			tvState1Info.setText("连接失败，请检查本地网络！");
		}

		rlOffline = (RelativeLayout)findViewById(R.id.state1_offline);
		rlLogout = (RelativeLayout)findViewById(R.id.state2_logout);
		ivGone = (ImageView)findViewById(R.id.dialog_iamge);

		ivGone.setOnClickListener(this);

		llSwitch.setOnClickListener(this);
		rlLogout.setOnClickListener(this);
		llSetNet.setOnClickListener(this);
		rlOffline.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initBundle() {
		Bundle b = this.getIntent().getExtras();
		if (b != null) {
			// A missing key reads as 0; like any value other than 1 or 2, it leaves both panels as
			// the layout defines them.
			int alterMark = b.getInt("AlterState");

			switch (alterMark) {
				case 1:
					llState1.setVisibility(View.VISIBLE);
					llState2.setVisibility(View.GONE);

					// 如果是SplashActivity跳转过来的，那么要切换为单机模式
					if ("SplashActivity".equals(b.getString("AlterFrom"))) {
						isFromSplash = true;
					} else {
						isFromSplash = false;
					}
					break;
				case 2:
					llState1.setVisibility(View.GONE);
					llState2.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_iamge:
				finish();
				break;
			case R.id.state1_setting_net:
				SetNet();
				break;
			case R.id.state1_offline:
				// 点击 “单机模式”，如果是从SplashActivity跳转过来，便直接离线，否则重新发起连接
				if (isFromSplash) {
					OfflineMode();
				} else {
					tvState1Info.setText("正在连接服务器……");
					HttpConnectionUtil httpConn = HttpConnectionUtil.getInstance();
					AsyncHttpClient client = httpConn.getHttpclient(AlterDialogActivity.this);
					client.post("http://att.server.example:38082/attendance/heartbeat",null, heartbeat_hand);
				}

				break;
			case R.id.state2_switch:
				SwitchSchool();
				break;
			case R.id.state2_logout:
				Logout();
				break;
		}
	}


	private void OfflineMode() {
		startActivity(new Intent(this, StandByActivity.class));
		finish();
	}

	private void SetNet() {
		// API levels above 10 open the general settings screen and older ones open the wireless
		// settings screen; the dialog closes either way.
		if (Build.VERSION.SDK_INT > 10) {
			startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
		} else {
			startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
		}
		finish();
	}

	private void Logout() {
		// Finishes all tracked activities and ends the process.
		CheckWorkApplication.getInstance().exitApp();
	}

	protected void stopHeartBeat() {
		stopService(new Intent(this, HeartBeatService.class));
	}


	private void SwitchSchool() {
		HttpConnectionUtil httpConn = HttpConnectionUtil.getInstance();
		AsyncHttpClient client = httpConn.getHttpclient(AlterDialogActivity.this);
		client.post("http://att.server.example:38082/attendance/machineLogout",null,new AsyncHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				// Any failed logout request, whatever the cause, shows the offline message and
				// leaves the account unchanged.
				midToast("离线模式禁止退出当前账号");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
				// Clears stored settings and deletes the local data directory before registration
				// starts again.
				SPUtils.clearSP();
				FileUtils.deleteDir(SDPATH);
				startActivity(new Intent(AlterDialogActivity.this, RegisterActivity.class));
				finish();
			}

		});

	}
	/**
	 * 连接服务器异步回调处理
	 */
	public AsyncHttpResponseHandler heartbeat_hand = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			String resultStr = new String(responseBody);
			HeartBeatRespond respond = null;
			// An empty body, or one whose first character is '<', counts as a server error; the
			// isEmpty check stops substring from failing on an empty string.
			if(!TextUtils.isEmpty(resultStr) && !"<".equals(resultStr.substring(0, 1))) {
				respond = VOUtils.convertString2VO(resultStr, HeartBeatRespond.class);
			} else {
				tvState1Info.setText("服务器异常");
				return;
			}
			if (respond != null) {
				// Only SUCCESS marks the device online; machine_is_outline and every other state
				// show the failure text without changing lineState.
				switch (respond.state) {
					case StateCode.SUCCESS:
						SPUtils.set("lineState", StateCode.ONLINE);
						tvState1Info.setText("连接服务器成功");
						break;
					case StateCode.machine_is_outline:
					default:
						tvState1Info.setText("连接服务器失败");
						break;
				}
			} else {
				tvState1Info.setText("服务器异常");
			}
		}

		@Override
		public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
			// Transport failures and error statuses land here.
			tvState1Info.setText("连接服务器失败，请检查本地网络");
		}
	};

}
