/*
 * Keeps the device's online state in the preference "lineState" by posting a heartbeat once a
 * minute from a Timer and reading the reply. Consecutive misses are counted in threshold_offline,
 * and a successful reply resets the count. When the server answers with the machine-offline state,
 * the Handler re-registers through go_online every 30 seconds until response_hand sees success and
 * removes the pending message. Successful replies can also set the system clock from the server
 * time.
 */
package com.misanix.cloudcheckwork.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import com.misanix.cloudcheckwork.bean.HeartBeatRespond;
import com.misanix.cloudcheckwork.bean.RegisterRespond;
import com.misanix.cloudcheckwork.location.StateCode;
import com.misanix.cloudcheckwork.net.HttpConnectionUtil;
import com.misanix.cloudcheckwork.util.DownloadAPK;
import com.misanix.cloudcheckwork.util.L;
import com.misanix.cloudcheckwork.util.NetUtil;
import com.misanix.cloudcheckwork.util.SPUtils;
import com.misanix.cloudcheckwork.util.SystemDateTimeUtil;
import com.misanix.cloudcheckwork.util.VOUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

public class HeartBeatService extends Service {
	private Timer timer;

	/**
	 * Static and written from both the timer thread and the HTTP callbacks; onCreate and each
	 * successful heartbeat reset it to zero.
	 */
	private static int threshold_offline;

	private String IMEI;

	/**
	 * Counts successful heartbeats; starting at 59 makes the first success reach 60, so the clock
	 * is synced then and again on every 60th success after it.
	 */
	private int set_time = 59;

	private TimerTask timertask;

	public int lostPacketCount;

	/**
	 * 每30秒尝试重新上线，上线成功后停止
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// go_online posts asynchronously, so the next attempt is queued 30 seconds later
			// before any reply arrives; response_hand removes it on success.
			case 0x65:
				go_online();
				handler.sendEmptyMessageDelayed(0x65, 30000);
				break;

			default:
				break;
			}
		}
	};

	public AsyncHttpResponseHandler response_hand = new AsyncHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			SPUtils.set("lineState", StateCode.OFFLINE);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			L.i("HttpURL.LOGIN onSuccess get :" + new String(responseBody));
			RegisterRespond httpget = VOUtils.convertString2VO(new String(
					responseBody), RegisterRespond.class);
			if (httpget != null) {
				int status = httpget.state;
				Log.i("hb", "跳转登录页::" + status);
				switch (status) {
				case StateCode.machine_NOT_bind:
					SPUtils.set("lineState", StateCode.OFFLINE);
					break;
				case StateCode.SUCCESS:
					handler.removeMessages(0x65);
					SPUtils.set("lineState", StateCode.ONLINE);

					break;
				default:
					break;
				}

			}

		}

	};

	@Override
	public void onCreate() {
		super.onCreate();
		// The timer's first tick runs at once, before IMEI below is set; the heartbeat post
		// doesn't use IMEI, only go_online does.
		startHeartBeat();
		threshold_offline = 0;
		// "defalt" means no value is stored yet, so the MAC address is fetched and saved for later
		// starts.
		IMEI = SPUtils.get("imei", "defalt");
		if ("defalt".equals(IMEI)) {
			IMEI = DownloadAPK.getMacAddress(HeartBeatService.this);
			SPUtils.set("imei", IMEI);
		}
		// That fixed identifier is replaced by the MAC address too; an exception keeps it
		// unchanged.
		if (IMEI.equals("012345678912345")) {
			try {
				IMEI = DownloadAPK.getMacAddress(HeartBeatService.this);
				SPUtils.set("imei", IMEI);
			} catch (Exception e) {
			}

		}

	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the minute ticks and any queued re-registration attempt.
		timer.cancel();
		handler.removeMessages(0x65);
	}

	/**
	 * 每分钟发一次心跳包，判断是否连接正常。
	 */
	@SuppressWarnings("deprecation")
	private void startHeartBeat() {
		L.i("进入离线模式");
		timer = new Timer();
		timertask = new TimerTask() {
			@Override
			public void run() {
				// The check uses the count left by earlier ticks: two failed heartbeats in a row
				// make the third tick write OFFLINE, even if that tick's heartbeat then succeeds.
				if (threshold_offline >= 2) {
					SPUtils.set("lineState", StateCode.OFFLINE);
					L.i("进入离线模式");
				}
				try {
					if (NetUtil.isNETConnected()) {
						AsyncHttpClient httpClient = HttpConnectionUtil
								.getInstance().getHttpclient(
										HeartBeatService.this);
						// The reply is handled in heartbeat_hand.
						httpClient.post("http://att.server.example:38082/attendance/heartbeat", null, heartbeat_hand);

					} else {
						L.i("threshold_offline == " + threshold_offline);
						threshold_offline++;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// Delay 0 and period 60,000 ms give a first heartbeat immediately, then one every minute.
		timer.schedule(timertask, 0, 60 * 1000);
	}

	public AsyncHttpResponseHandler heartbeat_hand = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			String json = new String(responseBody);
			set_time++;
			L.i("HttpURL.HEARTBEAT onSuccess get :" + json);
			Log.e("Demo", "接收登录后返回数据: " + json);
			// An empty body, or one starting with '<' such as an HTML error page, counts as a miss
			// instead of being parsed; isEmpty is checked first so substring never sees an empty
			// string.
			if (TextUtils.isEmpty(json)
					|| "<".equals(json.substring(0, 1))) {
				L.i("threshold_offline:" + threshold_offline);
				threshold_offline++;
				Log.e("xxx", "get 返回来的json格式不对，服务器异常");
				return;
			}

			HeartBeatRespond httpget = VOUtils.convertString2VO(json,
					HeartBeatRespond.class);

			if (httpget != null) {
				Log.i("", "set_time:" + set_time);
				switch (httpget.state) {
				case StateCode.SUCCESS:
					Log.e("Demo", "ONLINE");
					SPUtils.set("lineState", StateCode.ONLINE);
					threshold_offline = 0;
					// A zero server time skips the sync; Time months are zero-based, hence month +
					// 1 for setDateTime.
					if (0 != httpget.time && set_time % 60 == 0) {
						Time t = new Time();
						t.set(httpget.time);
						Log.i("", "set_time");
						try {
							SystemDateTimeUtil.setDateTime(t.year, t.month + 1,
									t.monthDay, t.hour, t.minute);
						} catch (IOException e) {
							e.printStackTrace();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					break;
				// State -6 starts the 30-second re-registration loop in handler, replacing a pending one.
				case StateCode.machine_is_outline:
					handler.removeMessages(0x65);
					handler.sendEmptyMessage(0x65);
					Log.e("Demo", "OFFLINE");
					break;
				default:
					L.i("threshold_offline:" + threshold_offline);
					threshold_offline++;
					break;
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			L.i("HttpURL.HEARTBEAT onFailure ");
			L.i("threshold_offline:" + threshold_offline);
			threshold_offline++;

		}

	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Sends the identifier as machineSignature; without a network it only counts a miss, and the
	 * handler still retries 30 seconds later.
	 */
	private void go_online() {
		if (NetUtil.isNETConnected()) {
			RequestParams params = new RequestParams();
			params.put("machineSignature", IMEI);

			AsyncHttpClient httpClient = HttpConnectionUtil.getInstance()
					.getHttpclient(this);
			httpClient.post("http://att.server.example:38082/attendance/machineOnline", params, response_hand);
		} else {
			L.i("threshold_offline == " + threshold_offline);
			threshold_offline++;
		}
	}
}
