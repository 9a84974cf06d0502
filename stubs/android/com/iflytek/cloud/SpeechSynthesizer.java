// Stand-in for the iFlytek speech SDK's synthesizer (com.iflytek.cloud): there is no speech
// engine here, so startSpeaking logs the text it would speak under the tag "SpeechSynthesizer"
// and tells the listener that speaking began and completed.
package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
	public static final String TAG = "SpeechSynthesizer";
	private final Map<String, String> parameters = new HashMap<String, String>();

	public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
		SpeechSynthesizer synthesizer = new SpeechSynthesizer();
		if (listener != null) {
			listener.onInit(0);
		}
		return synthesizer;
	}

	public boolean setParameter(String key, String value) {
		parameters.put(key, value);
		return true;
	}

	public int startSpeaking(String text, SynthesizerListener listener) {
		Log.i(TAG, text);
		if (listener != null) {
			listener.onSpeakBegin();
			listener.onCompleted(null);
		}
		return 0;
	}

	public void stopSpeaking() {
	}

	public boolean destroy() {
		return true;
	}
}
