/*
 * Signs a device in to its school account and then brings it online. The login button or the Enter
 * key on the password field runs register(). register() checks the network and the fields, then
 * posts the user name, the MD5 hash of the password and the device signature to machineLogin. A
 * SUCCESS reply chains into Login(), which posts the signature to machineOnline. On success
 * Login() saves the school details to preferences, opens StandByActivity, starts HeartBeatService
 * and finishes this screen. Other outcomes show an alert dialog or open AlterDialogActivity.
 */
package com.misanix.cloudcheckwork.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misanix.cloudcheckwork.CheckWorkApplication;
import com.misanix.cloudcheckwork.R;
import com.misanix.cloudcheckwork.bean.RegisterRespond;
import com.misanix.cloudcheckwork.location.StateCode;
import com.misanix.cloudcheckwork.net.HttpConnectionUtil;
import com.misanix.cloudcheckwork.service.HeartBeatService;
import com.misanix.cloudcheckwork.util.DialogUtil;
import com.misanix.cloudcheckwork.util.DownloadAPK;
import com.misanix.cloudcheckwork.util.Md5Encode;
import com.misanix.cloudcheckwork.util.NetUtil;
import com.misanix.cloudcheckwork.util.SPUtils;
import com.misanix.cloudcheckwork.util.VOUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;

public class RegisterActivity extends BaseActivity implements View.OnClickListener,
		View.OnKeyListener {
	private TextView btRegister;
	private RelativeLayout waringArea;
	private InputMethodManager imm;
	private EditText etSchoolName;
	private EditText etSchoolPwd;
	/**
	 * Device signature sent as machineSignature by both register() and Login(); resolved once in
	 * onCreate and persisted under the "imei" preference key.
	 */
	private String IMEI;
	private String schoolName;
	private String schoolPwd;
	private CheckBox cb_remember;
	private String versionName;
	private TextView version_name;
	/**
	 * Kept as a field so the Runnable posted to the UI thread can read the state code that the
	 * response callback wrote.
	 */
	int status = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CheckWorkApplication.getInstance().pushActivity(this);
		MobclickAgent.onEvent(this, "onresume_register");
		setContentView(R.layout.activity_register);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		initView();
		// 获取IMEI
		IMEI = SPUtils.get("imei", "defalt");
		// With no stored value, the MAC-based id from DownloadAPK is used and saved, so later
		// launches reuse the same signature.
		if ("defalt".equals(IMEI)) {
			IMEI = DownloadAPK.getMacAddress(this);
			SPUtils.set("imei", IMEI);
		}
		// A stored value equal to this fixed literal is also replaced by the MAC-based id and
		// saved again.
		if (IMEI.equals("012345678912345")) {
			IMEI = DownloadAPK.getMacAddress(this);
			SPUtils.set("imei", IMEI);
		}

		// Must run after initView(), because it writes the version label into version_name, which
		// initView() looks up.
		getVersion();

	}

	private void getVersion() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			this.versionName = info.versionName;
			System.out.println("versionName" + versionName);
			// If the package lookup throws, the label keeps its layout text and versionName stays
			// null.
			version_name.setText("版本号：" + versionName);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	private void initView() {
		etSchoolName = (EditText) findViewById(R.id.login_name);
		etSchoolPwd = (EditText) findViewById(R.id.login_pwd);
		// Both fields are pre-filled from preferences; "password" holds text only if remember was
		// checked at the last online call (see checkOnclick).
		etSchoolName.setText(SPUtils.get("schoolName", ""));
		etSchoolPwd.setText(SPUtils.get("password", ""));
		btRegister = (TextView) findViewById(R.id.login_but);
		version_name = (TextView) findViewById(R.id.version_name);
		cb_remember = (CheckBox) findViewById(R.id.cb_remember);
		// Remember starts checked on every launch, so the password is saved unless the user
		// unchecks it.
		cb_remember.setChecked(true);
		waringArea = (RelativeLayout) findViewById(R.id.waring_area);
		waringArea.setVisibility(View.INVISIBLE);
		btRegister.setOnClickListener(this);
		etSchoolName.setOnKeyListener(this);
		etSchoolPwd.setOnKeyListener(this);
	}

	/**
	 * Called only from Login's success callback, so the password is saved or cleared only after
	 * machineOnline has answered, whatever its state code.
	 */
	private void checkOnclick() {
		if (cb_remember.isChecked()) {
			SPUtils.set("password", etSchoolPwd.getText().toString());
		} else {
			SPUtils.set("password", "");
		}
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_but:
			register();
			break;
		}
	}

	private void register() {
		schoolName = etSchoolName.getText().toString().trim();
		schoolPwd = etSchoolPwd.getText().toString().trim();
		// Connectivity is checked before the fields, so with no network the user sees the
		// no-network screen even if both fields are empty.
		if (NetUtil.isNETConnected()) {
			if (TextUtils.isEmpty(schoolName)) {
				DialogUtil.Alert(this, "用户名不能为空");
			} else if (TextUtils.isEmpty(schoolPwd)) {
				DialogUtil.Alert(this, "密码不能为空");
			} else {
				RequestParams params = new RequestParams();
				params.put("userName", schoolName);
				// Only the MD5 hash of the trimmed password is sent; the plain text is what
				// checkOnclick stores locally.
				params.put("password", Md5Encode.md5(schoolPwd));
				params.put("machineSignature", IMEI);
				waringArea.setVisibility(View.INVISIBLE);
				AsyncHttpClient client = HttpConnectionUtil.getInstance()
						.getHttpclient(this);
				client.post("http://checkwork.example:38082/attendance/machineLogin", params,
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, Header[] headers,
									byte[] responseBody) {
								// A null or empty body, or one that does not parse into
								// RegisterRespond, ends the callback with no message to the user.
								if (responseBody != null && !TextUtils.isEmpty(new String(responseBody))) {
									String content = new String(responseBody);
									RegisterRespond registerRespond = VOUtils
											.convertString2VO(content,
													RegisterRespond.class);

									if (registerRespond != null) {
										status = registerRespond.state;
										RegisterActivity.this
												.runOnUiThread(new Runnable() {
													@Override
													public void run() {
														// Only SUCCESS goes on to the second request; every
														// other state shows a dialog and leaves the user on
														// this screen.
														switch (status) {
														case StateCode.SUCCESS:
															waringArea
																	.setVisibility(View.INVISIBLE);
															Login();
															break;
														case StateCode.machine_is_bind_school:
															DialogUtil
																	.Alert(RegisterActivity.this,
																			"考勤机已经绑定过学校");
															break;
														case StateCode.PASSWORD_ERROR:
															DialogUtil
																	.Alert(RegisterActivity.this,
																			"密码错误");
															break;
														case StateCode.USER_NOT_EXIST:
															DialogUtil
																	.Alert(RegisterActivity.this,
																			"用户不存在");
															break;
														default:
															DialogUtil
																	.Alert(RegisterActivity.this,
																			"未知错误");
															break;
														}
													}
												});
									}
								}
							}

							@Override
							public void onFailure(int statusCode, Header[] headers,
									byte[] responseBody, Throwable error) {
								// A socket timeout and a connect timeout each open
								// AlterDialogActivity with their own message; any other error
								// shows a plain alert.
								if (error instanceof SocketTimeoutException) {
									Intent intent = new Intent(
											RegisterActivity.this,AlterDialogActivity.class);
									intent.putExtra("AlterFrom",
											"RegisterActivity");
									intent.putExtra("AlterState", 1);
									intent.putExtra("AlterInfo", "服务器连接超时");
									startActivity(intent);
								} else if (error instanceof ConnectTimeoutException) {
									Intent intent = new Intent(
											RegisterActivity.this,AlterDialogActivity.class);
									intent.putExtra("AlterFrom",
											"RegisterActivity");
									intent.putExtra("AlterState", 1);
									intent.putExtra("AlterInfo", "本地网络连接有问题");
									startActivity(intent);
								} else {
									DialogUtil.Alert(RegisterActivity.this, "连接服务器失败");
								}
							}
						});
			}
		} else {
			Intent intent = new Intent(RegisterActivity.this,
					AlterDialogActivity.class);
			intent.putExtra("AlterFrom", "RegisterActivity");
			intent.putExtra("AlterState", 1);
			intent.putExtra("AlterInfo", "当前无网络");
			startActivity(intent);
		}
	}

	/**
	 * Second step after a successful machineLogin; SplashActivity.enterProgram sends the same
	 * machineOnline request at startup.
	 */
	protected void Login() {
		RequestParams params = new RequestParams();
		params.put("machineSignature", IMEI);
		AsyncHttpClient client = HttpConnectionUtil.getInstance().getHttpclient(
				this);
		client.post("http://checkwork.example:38082/attendance/machineOnline", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// Runs before the body is parsed, so the remember choice is applied even
						// when the state is not SUCCESS.
						checkOnclick();
						RegisterRespond registerRespond = VOUtils
								.convertString2VO(new String(responseBody),
										RegisterRespond.class);
						if (registerRespond != null) {
							int status = registerRespond.state;
							switch (status) {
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

								// Saved here, so the name field is pre-filled on the next launch
								// only after a full successful login.
								SPUtils.set("schoolName", schoolName);
								startActivity(new Intent(RegisterActivity.this,
										StandByActivity.class));
								// StandByActivity is started before this activity finishes, and
								// the heartbeat service starts at the same point SplashActivity
								// uses when it goes to standby.
								startHeartBeat();
								RegisterActivity.this.finish();
								break;
							case StateCode.machine_NOT_bind:
								DialogUtil.Alert(RegisterActivity.this,
										"考勤机没有注册绑定过，需要登录以绑定学校");
								break;
							default:
								DialogUtil.Alert(RegisterActivity.this, "未知错误");
								break;
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						// Any failure clears the "isloginsuccess" flag; only the two timeout types
						// show a message, and other errors leave the screen as it is.
						SPUtils.set("isloginsuccess", false);
						if (error instanceof SocketTimeoutException) {
							Intent intent = new Intent(RegisterActivity.this,
									AlterDialogActivity.class);
							intent.putExtra("AlterFrom", "RegisterActivity");
							intent.putExtra("AlterState", 1);
							intent.putExtra("AlterInfo", "服务器连接超时");
							startActivity(intent);
						} else if (error instanceof ConnectTimeoutException) {
							Intent intent = new Intent(RegisterActivity.this,
									AlterDialogActivity.class);
							intent.putExtra("AlterState", 1);
							intent.putExtra("AlterInfo", "本地网络连接有问题");
							intent.putExtra("AlterFrom", "RegisterActivity");
							startActivity(intent);
						}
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

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Only the key-down half of Enter is handled, so one press triggers register() only once.
		if (keyCode == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (view.getId()) {
			case R.id.login_name:
				etSchoolPwd.setFocusable(true);
				break;
			case R.id.login_pwd:
				register();
				break;
			}

		}
		// Returning false lets the EditText go on with its own handling of the key.
		return false;
	}
}
