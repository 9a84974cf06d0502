/*
 * Common base for the app's activities. onCreate registers a HomeReceiver for close-system-dialogs
 * broadcasts, stores the activity in the static instance field and sets up a speech synthesizer
 * with the local engine, while onDestroy unregisters the receiver. It also provides shared date
 * formats and three toast helpers that differ only in screen position. Subclasses must call
 * super.onCreate and super.onDestroy to keep the receiver registration paired.
 */
package com.misanix.cloudcheckwork.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.widget.Toast;

import com.misanix.cloudcheckwork.receiver.HomeReceiver;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

import java.text.SimpleDateFormat;

public class BaseActivity extends FragmentActivity {
	/**
	 * Static, so it holds whichever subclass instance ran onCreate most recently.
	 */
	protected static Context instance;
	protected ViewPager viewPager;
	

	/**
	 * 定义SimpleDateFormat
	 */
	public SimpleDateFormat DB_DateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * Calendar date with Chinese year/month/day markers; Hms_sdf gives the time of day, E_sdf the
	 * short weekday name, and DB_DateFormat matches the pattern that getDistanceTime parses.
	 */
	public SimpleDateFormat yMd_sdf = new SimpleDateFormat("yyyy年MM月dd日");
	public SimpleDateFormat Hms_sdf = new SimpleDateFormat("HH:mm:ss");
	public SimpleDateFormat E_sdf = new SimpleDateFormat("EE");
	public HomeReceiver receiver = new HomeReceiver();

	public IntentFilter filter = new IntentFilter(
			Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	// 语音合成对象
	public SpeechSynthesizer mTts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered here and unregistered in onDestroy; a subclass that skips either super call
		// leaves the two unbalanced.
		registerReceiver(receiver, filter);
		instance = this;
		initTTS();

	}

	/**
	 * TTS，初始化语音
	 */
	private void initTTS() {
		// 设置你申请的应用appid
		SpeechUtility.createUtility(this, "appid=" + "YOUR_IFLYTEK_APP_ID");

		// Creates the synthesizer once per activity instance; mTtsInitListener ignores the init
		// result code.
		if (mTts == null) {
			mTts = SpeechSynthesizer.createSynthesizer(this, mTtsInitListener);
		}

		// Selects the on-device synthesis engine.
		mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_LOCAL);
		mTts.setParameter(SpeechConstant.VOICE_NAME, ""); // 设置发音人
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * 短时显示的系统Toast
	 */
	public void sysToast(String x) {
		Toast.makeText(this, x, Toast.LENGTH_SHORT).show();
	}

	/*
	 * 在顶部显示的短时Toast
	 */
	public void topToast(String x) {
		Toast toast = Toast.makeText(this, x, Toast.LENGTH_SHORT);
		// Shows near the top of the screen, offset 240 pixels down.
		toast.setGravity(Gravity.TOP, 0, 240);
		toast.show();
	}

	/*
	 * 居中显示的短时Toast
	 */
	public void midToast(String x) {
		Toast toast = Toast.makeText(this, x, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * TTS初始化监听器
	 */
	public InitListener mTtsInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
		}
	};

	/**
	 * Only the pause and resume callbacks react, each with a short toast; progress, completion and
	 * event callbacks do nothing.
	 */
	public SynthesizerListener mTtsListener = new SynthesizerListener() {
		@Override
		public void onSpeakBegin() {
		}

		@Override
		public void onSpeakPaused() {
			sysToast("暂停播放");
		}

		@Override
		public void onSpeakResumed() {
			sysToast("继续播放");
		}

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos,
									 String info) {
			// 合成进度
		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {
			// 播放进度
		}

		@Override
		public void onCompleted(SpeechError error) {
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};

}
