// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): the parameter names the app sets.
package com.iflytek.cloud;

public class SpeechConstant {
	public static final String ENGINE_TYPE = "engine_type";
	public static final String TYPE_LOCAL = "local";
	public static final String VOICE_NAME = "voice_name";
}
