/*
 * Speaks text aloud with the speech SDK's SpeechSynthesizer and lets observers follow each
 * utterance, as one shared instance from getInstance. setContext must be called first, since speak
 * builds the synthesizer and the asset resource paths from that context. Each speak call posts
 * false to completion and the text to spokenText, creates a new synthesizer, forces the local
 * engine, applies every parameter through configure and starts speaking. When speech ends, with or
 * without an error, synthListener sets finished and posts true to completion; a start that returns
 * a non-zero code is routed to that same listener method.
 */
package voice.assistant;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.util.ResourceUtil;

public class TtsSpeaker {

	// 语音合成实体.
	private SpeechSynthesizer synthesizer;
	private static String logTag = "d";
	public Context context;
	// 默认发音人.
	public static String cloudVoice = "xiaoyan";
	public static String localVoice = "xiaoyan";
	public static String xttsVoice = "xiaoyan";
	public MutableLiveData<Boolean> completion = new MutableLiveData<>();
	/** The text last given to speak, for the page that shows the answers. */
	public MutableLiveData<String> spokenText = new MutableLiveData<>();
	/**
	 * Set true when speech ends, with or without an error. VoiceAssistant clears it on wake-up and
	 * forwards microphone audio only while it is true.
	 */
	public boolean finished = false;
	private static TtsSpeaker instance;
	/**
	 * Selects branches in configure and getResourcePaths: "cloud" and "local" by name, anything
	 * else as purextts; speak sets it to "local" before each configure call, so the initial value
	 * is never read there.
	 */
	private String engineType = "cloud";

	public synchronized static TtsSpeaker getInstance() {
		if (instance == null) {
			instance = new TtsSpeaker();
		}
		return instance;
	}

	// 初始化监听器.
	private InitListener initListener = new InitListener() {

		@Override
		public void onInit(int code) {

			Log.d(logTag, "InitListener init() code = " + code);

			// A non-zero code is only logged; nothing here stops a following speak call.
			if (code != 0) {
				Log.e(logTag, "初始化失败,错误码：" + code + "," + "请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
			}
		}
	};

	// 合成监听器.
	private SynthesizerListener synthListener = new SynthesizerListener() {

		@Override
		public void onSpeakBegin() {
			Log.d(logTag, "开始播放：" + System.currentTimeMillis());
		}

		@Override
		public void onSpeakPaused() {
			Log.i(logTag, "暂停播放");
		}

		@Override
		public void onSpeakResumed() {
			Log.i(logTag, "继续播放");
		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {
		}

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
		}

		@Override
		public void onCompleted(SpeechError error) {
			// Set on error too, so after a wake-up the microphone reaches AIUI again.
			finished = true;
			// postValue may be called from any thread, so this works whichever thread the SDK uses
			// for the callback.
			completion.postValue(true);
			if (error == null) {
				System.out.println("播放完成");
			} else if (error != null) {
				Log.e(logTag, error.getPlainDescription(true));
			}
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
			if (20001 == eventType) {
				String sid = obj.getString("audio_url");
				Log.d(logTag, "session id =" + sid);
			}
		}
	};

	// 本地合成资源.
	private  String getResourcePaths(Context ct) {
		// Returns two asset paths joined by ';', the common resource first and then the voice: for
		// engine "local" and voice "xiaoyan" that is tts/common.jet then tts/xiaoyan.jet, and for
		// purextts the same files under xtts/.
		StringBuffer buffer = new StringBuffer();
		String subdir = "tts";
		if (engineType.equals("purextts")) {
			subdir = "xtts";
		}
		buffer.append(ResourceUtil.generateResourcePath(ct, ResourceUtil.RESOURCE_TYPE.assets, subdir + "/common.jet"));
		buffer.append(";");
		String path = "";
		if (engineType.equals("purextts")) {
			path = ResourceUtil.generateResourcePath(ct, ResourceUtil.RESOURCE_TYPE.assets, subdir + "/" + xttsVoice + ".jet");

		} else {
			path = ResourceUtil.generateResourcePath(ct, ResourceUtil.RESOURCE_TYPE.assets, subdir + "/" + localVoice + ".jet");
		}
		buffer.append(path);
		return buffer.toString();
	}

	// 合成配置.
	private void configure(Context ct) {
		// 清空参数.
		synthesizer.setParameter("params", null);
		// 根据合成引擎设置相应参数.
		if (engineType.equals("cloud")) {
			synthesizer.setParameter("engine_type", "cloud");
			// 设置云端发音人.
			synthesizer.setParameter("voice_name", cloudVoice);
		} else if (engineType.equals("local")) {
			// 合成引擎类型(local 本地；cloud 云端；purextts 二代合成).
			synthesizer.setParameter("engine_type", "local");
			// 设置合成的资源路径.
			synthesizer.setParameter("tts_res_path", getResourcePaths(ct));

			// 设置发音人.
			synthesizer.setParameter("voice_name", localVoice);
		} else {
			// 引擎类型.
			synthesizer.setParameter("engine_type", "purextts");
			// Both offline engines need resource paths built from assets; the cloud branch sets
			// none.
			synthesizer.setParameter("tts_res_path", getResourcePaths(ct));
			synthesizer.setParameter("voice_name", xttsVoice);
		}

		// 设置合成语速.
		synthesizer.setParameter("speed", "60");
		// 设置合成音调.
		synthesizer.setParameter("pitch", "50");
		// 设置合成音量.
		synthesizer.setParameter("volume", "50");
		// 设置播放器音频流类型.
		synthesizer.setParameter("stream_type", "3");
		// 设置播放合成音频打断音乐播放.
		synthesizer.setParameter("request_audio_focus", "true");

		// 设置音频保存格式.
		synthesizer.setParameter("audio_format", "wav");
		// 设置合成音频保存路径.
		synthesizer.setParameter("tts_audio_path", Environment.getExternalStorageDirectory() + "/msc/tts.wav");
	}

	//传入text合成并播放.
	public void speak(String text) {
		this.completion.postValue(false);
		this.spokenText.postValue(text);
		// A new synthesizer replaces the one from the previous call each time.
		synthesizer = SpeechSynthesizer.createSynthesizer(context, initListener);
		// This overrides whatever engineType held, so only the local branch of configure runs from
		// here.
		engineType = "local";
		//其他参数的设置.
		configure(context);
		// A non-zero start code means nothing will be spoken, so the speech ends here with that error.
		int code = synthesizer.startSpeaking(text, synthListener);
		System.out.println("code: " + code);
		if (code != 0) {
			synthListener.onCompleted(new SpeechError(code));
		}
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
