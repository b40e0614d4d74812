/*
 * Runs the assistant's voice loop: a wake-word listener, an AIUI agent that returns recognition
 * and nlp results, and the shared TtsSpeaker for replies. init must come first to store the
 * context and start the speech utility, then getAgent and initWakeup. On wake-up the listener
 * speaks a random short reply, sends a wake message to the agent and then forwards recorded audio
 * only while the speaker is finished. Result events from the agent are parsed here: the two ocean
 * services go to OceanQueryHandler, and other answers or prompts are spoken and shown in a toast.
 */
package voice.assistant;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.iflytek.aiui.AIUIAgent;
import com.iflytek.aiui.AIUIEvent;
import com.iflytek.aiui.AIUIListener;
import com.iflytek.aiui.AIUIMessage;
import com.iflytek.aiui.AIUISetting;
import com.iflytek.cloud.Setting;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.VoiceWakeuper;
import com.iflytek.cloud.WakeuperListener;
import com.iflytek.cloud.WakeuperResult;
import com.iflytek.cloud.util.ResourceUtil;

import ocean.weather.query.OceanQueryHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音助手
 *
 */
public class VoiceAssistant {

	private static VoiceAssistant instance;

	// 唤醒实体.
	private VoiceWakeuper wakeuper;
	//设置唤醒的能量阈值.
	private int wakeThreshold = 1250;
	//设置唤醒等待时长，若不唤醒则关闭，-1表示一直监听，单位：秒.
	private String keepAlive = "1";
	// 唤醒模式：0：在线模式；1：离线模式.
	private String netMode = "0";
	// 唤醒的结果.
	private String recognitionResult;
	/**
	 * startTime is stamped on a VAD event whose arg1 is 2 and endTime on each result event; their
	 * difference is logged in milliseconds as Time.
	 */
	private long startTime = 0;
	private long endTime = 0;
	private Context context;

	// 合成语音.
	public SdkInitHelper sdkInitializer = SdkInitHelper.getInstance();
	/**
	 * The same shared instance the wake listener reaches through TtsSpeaker.getInstance(), so
	 * finished and speak act on one object.
	 */
	private TtsSpeaker speaker = TtsSpeaker.getInstance();
	public Toast toast;//气泡通知
	/** The text of the last question heard, for the page that shows the dialogue. */
	public MutableLiveData<String> heardText = new MutableLiveData<>();

	private VoiceAssistant() {

	}

	/**
	 * Reads the whole asset cfg/aiui_phone.cfg into a buffer sized by available() and returns it
	 * re-serialized by JSONObject as compact JSON; on an IOException it returns "" and on a
	 * JSONException the unparsed file text, after printing the trace.
	 */
	private String loadConfig() {
		AssetManager am = context.getResources().getAssets();
		String config = "";
		try {
			InputStream is = null;
			is = am.open("cfg/aiui_phone.cfg");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			config = new String(buffer);

			config = new JSONObject(config).toString();
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (JSONException ex) {
			ex.printStackTrace();
		}

		return config;
	}

	/**
	 * Creates the one assistant on the first call; the constructor is private, so this is the only
	 * way to get an instance.
	 */
	public static VoiceAssistant getInstance() {
		if (instance == null) {
			instance = new VoiceAssistant();
		}
		return instance;
	}

	private String getWakeupResPath() {
		return ResourceUtil.generateResourcePath(context, ResourceUtil.RESOURCE_TYPE.assets, "ivw/ivw.jet");
	}

	/**
	 * 参数初始化.
	 */
	public int init(Context context) {
		// Stored before anything else because the wakeuper, the agent config and the speaker all
		// read this context later.
		this.context = context;
		speaker.setContext(context);
		StringBuffer param = new StringBuffer();
		param.append("appid=YOUR_APPID");
		param.append(",engine_start=ivw");
		// 初始化语音引擎.
		SpeechUtility.createUtility(this.context, param.toString());

		sdkInitializer.init(this.context);
		setShowLog(false);

		return 0;
	}

	public void initWakeup() {
		wakeuper = VoiceWakeuper.createWakeuper(context, null);
		wakeuper = VoiceWakeuper.getWakeuper();
		startWakeup();
	}

	/**
	 * 开始唤醒.
	 */
	public void startWakeup() {
		// 清空参数.
		wakeuper.setParameter("params", null);
		// 唤醒门限值，根据资源携带的唤醒词个数按照“id:门限;id:门限”的格式传入.
		wakeuper.setParameter("ivw_threshold", "0:" + wakeThreshold);
		// 设置唤醒模式.
		wakeuper.setParameter("sst", "wakeup");
		// 设置唤醒等待时长，若不唤醒则关闭，-1表示一直监听，单位：秒.
		wakeuper.setParameter("keep_alive", keepAlive);
		// 唤醒模式：0：在线模式；1：离线模式.
		wakeuper.setParameter("ivw_net_mode", netMode);
		//唤醒资源路径.
		wakeuper.setParameter("ivw_res_path", getWakeupResPath());
		// The wake-up recording goes to msc/ivw.wav under the external storage root, beside the
		// msc/tts.wav that TtsSpeaker writes.
		String path = Environment.getExternalStorageDirectory().getPath() + "/msc/ivw.wav";
		wakeuper.setParameter("ivw_audio_path", path);
		// 设置唤醒录音保存
		wakeuper.setParameter("audio_format", "wav");
		// 开启返回音频数据.
		wakeuper.setParameter("notify_record_data", "1");
		// wakeuper must already exist, so this runs through initWakeup; with notify_record_data
		// on, recorded chunks reach onEvent below.
		wakeuper.startListening(wakeupListener);
	}

	private WakeuperListener wakeupListener = new WakeuperListener() {

		public void onResult(WakeuperResult result) {

			// Cleared before speak, not after: a failed start inside speak calls onCompleted at
			// once and sets finished true, and clearing afterwards would keep microphone audio
			// away from the agent.
			TtsSpeaker.getInstance().finished = false;
			// randomInt(3) yields 0, 1 or 2, and 2 takes the default reply, so each of the three
			// replies is equally likely.
			int reply = randomInt(3);
			switch (reply) {
				case 0:
					speaker.speak("在呢");
					break;
				case 1:
					speaker.speak("我在");
					break;
				default:
					speaker.speak("我听着呢");
			}
			// 发送唤醒命令.
			AIUIMessage msg = new AIUIMessage(7, 0, 0, "", null);
			// agent is used directly, so getAgent must have created it before any wake-up arrives.
			agent.sendMessage(msg);
			// 解析唤醒结果.
			try {
				String text = result.getResultString();
				JSONObject object;
				object = new JSONObject(text);
				StringBuffer buffer = new StringBuffer();
				// Summarizes the raw result and its sst, id, score, bos and eos fields, one per
				// line; optString puts an empty string for any that are missing.
				buffer.append("【RAW】 " + text).append("\n").append("【操作类型】" + object.optString("sst")).append("\n").append(
						"【唤醒词id】" + object.optString("id")).append("\n").append("【得分】" + object.optString("score")).append(
						"\n").append("【前端点】" + object.optString("bos")).append("\n").append("【尾端点】"
								+ object.optString("eos"));
				recognitionResult = buffer.toString();
			} catch (JSONException e) {
				recognitionResult = "结果解析出错";
				e.printStackTrace();
			}
			System.out.println(recognitionResult);
		}

		// 返回音频数据;
		@Override
		public void onEvent(int eventType, int isLast, int arg2, Bundle obj) {

			switch (eventType) {
				// 如果 NOTIFY_RECORD_DATA 当前设起1，返回音频.
				case 21003:
					final byte[] audio = obj.getByteArray("data");

					// 播放结束后才把录音写入AIUI.
					AIUIMessage msg = new AIUIMessage(2, 0, 0, "data_type=audio,sample_rate=16000", audio);
					if (TtsSpeaker.getInstance().finished) {
						agent.sendMessage(msg);
					}
					break;
				default:
					break;
			}

		}

		@Override
		public void onError(SpeechError error) {
			System.out.println(error.getPlainDescription(true));
		}

		@Override
		public void onBeginOfSpeech() {
		}

		@Override
		public void onVolumeChanged(int volume) {
		}
	};

	/**
	 * Returns a value from 0 to range-1, or 0 when range is zero or negative, so Random.nextInt
	 * never sees a bound it would reject.
	 */
	public static int randomInt(int range) {
		if (range > 0) {
			Random rand = new Random();
			return rand.nextInt(range);
		} else {
			return 0;
		}

	}

	/**
	 * Creates the agent once from the asset config with aiuiListener for its events, then returns
	 * that same agent on later calls until release clears it.
	 */
	public AIUIAgent getAgent() {
		if (null == agent) {
			//创建AIUI Agent
			agent = AIUIAgent.createAgent(context, loadConfig(), aiuiListener);
			//调试日志打印到logcat
			AIUISetting.setLogLevel(AIUISetting.LogLevel.warn);

			String params = "data_type=audio,sample_rate=16000";
			String dwa =    ",dwa=wpgs";
			params = params + dwa;
		}
		if (null == agent) {
			agent = null;
			return null;
		} else {
			return agent;
		}
	}

	/**
	 * Stops listening for the wake word and lets the agent go; init and getAgent start it again.
	 */
	public void release() {
		if (wakeuper != null) {
			wakeuper.stopListening();
		}
		if (agent != null) {
			agent.destroy();
			// Clearing the field makes the next getAgent build a new agent instead of returning
			// the destroyed one.
			agent = null;
		}
	}

	public void setShowLog(boolean setting) {
		Setting.setShowLog(setting);
	}

	/**
	 * Read directly by both listeners; null before getAgent and after release.
	 */
	public AIUIAgent agent = null;

	private AIUIListener aiuiListener = new AIUIListener() {

		@Override
		public void onEvent(AIUIEvent event) {

			switch (event.eventType) {
				// 结果事件（包括听写、语义、属于等结果，具体内容以及结果类型需要开发者通传输入的params自行区分.
				case 1: {
					try {
						JSONObject bizParamJson = new JSONObject(event.info);
						// Only the first element of data and of its content is read; any missing
						// key throws and the catch below drops the whole event.
						JSONObject data = bizParamJson.getJSONArray("data").getJSONObject(0);
						JSONObject params = data.getJSONObject("params");
						JSONObject contentJson = data.getJSONArray("content").getJSONObject(0);
						String sub = params.optString("sub");
						if (contentJson.has("cnt_id")) {
							// 跳过合成结果
							if (!sub.equals("tts")) {
								String cnt_id = contentJson.getString("cnt_id");
								byte[] resultByte = event.data.getByteArray(cnt_id);
								String resultStr = new String(resultByte, "utf-8");
								String sid = event.data.getString("sid");
								String tag = event.data.getString("tag");
								System.out.println("tag=" + tag);
								long eos = event.data.getLong("eos_rslt", -1);

								// 解析结果 | 结果内容.
								endTime = System.currentTimeMillis();

								Log.w("","Time: " + (endTime-startTime));
								// An empty payload ends here, after the timing has already been
								// logged.
								if (TextUtils.isEmpty(resultStr)) {
									return;
								}
								JSONObject resultJson = new JSONObject(resultStr);
								// Only nlp results lead to a reply; other sub values are parsed
								// and then ignored.
								if ("nlp".equals(sub)) {
									String nlp = resultJson.optString("intent");
									// The intent field holds JSON of its own, parsed again here;
									// the unparsed string nlp is what OceanQueryHandler receives.
									JSONObject result = new JSONObject(nlp);
									System.out.println("resultStr: " + nlp);
									heardText.postValue(result.optString("text"));
									String answer = result.optString("answer");
									String service = result.optString("service");
									int rc = result.getInt("rc");
									// rc 0 leads to the service branches; any other rc goes to the
									// keyword replies at the bottom, which end by asking the user
									// to repeat.
									if (rc == 0) {
										// Both ocean services behave alike: an empty answer asks
										// the user to speak more slowly, otherwise the whole
										// intent JSON goes to OceanQueryHandler.
										if (service.equals("OS8723135705.Ocean_Intent")){
											if (TextUtils.isEmpty(answer)) {
												speaker.speak("我没听清，您可以说慢一点。");

											} else {
												OceanQueryHandler handler = OceanQueryHandler.getInstance();
												handler.handleResponse(nlp);
											}
										} else if (service.equals("OS8723135705.OceanB_Forecast")){
											if (TextUtils.isEmpty(answer)) {
												speaker.speak("我没听清，您可以说慢一点。");

											} else {
												OceanQueryHandler handler = OceanQueryHandler.getInstance();
												handler.handleResponse(nlp);
											}
										} else if (service.equals("iFlytekQA")){
											String text = result.optString("text");
											// Keywords are tried in order and the first match
											// wins: text holding both 渔场 and 岛 gets only the 渔场
											// prompt, spoken and shown in a toast at the bottom
											// left.
											if(text.contains("渔场")){ //QA未定制
												speaker.speak("抱歉，阿浪没听清您说的渔场");
												toast = Toast.makeText(context, "抱歉，阿浪没听清您说的渔场!", Toast.LENGTH_LONG);
												toast.setGravity(Gravity.BOTTOM | Gravity.LEFT, 0, 0);
												toast.show();
											} else if(text.contains("近岸海域")){
												speaker.speak("您想询问哪个近岸海域？");
												toast = Toast.makeText(context, "您想询问哪个近岸海域？", Toast.LENGTH_LONG);
												toast.setGravity(Gravity.BOTTOM | Gravity.LEFT, 0, 0);
												toast.show();
											} else if (text.contains("沿海")) {  //QA未定制
												speaker.speak("您想问哪里的沿海海浪情况呢？");
												toast = Toast.makeText(context, "您想问哪里的沿海海浪情况呢？", Toast.LENGTH_LONG);
												toast.setGravity(Gravity.BOTTOM | Gravity.LEFT, 0, 0);
												toast.show();
											} else if (text.contains("航线")){
												speaker.speak("抱歉，阿浪没听清您说的航线");
												toast = Toast.makeText(context, "抱歉，阿浪没听清您说的航线", Toast.LENGTH_LONG);
												toast.setGravity(Gravity.BOTTOM | Gravity.LEFT, 0, 0);
												toast.show();
											} else if (text.contains("岛") || text.contains("屿")) {
												speaker.speak("抱歉，阿浪没听清您说的海岛");
												toast = Toast.makeText(context, "抱歉，阿浪没听清您说的海岛", Toast.LENGTH_LONG);
												toast.setGravity(Gravity.BOTTOM | Gravity.LEFT, 0, 0);
												toast.show();
											} else {
												// With no keyword match, the reply is the content of
												// the first voice_answer element; if voice_answer is
												// absent, optString gives "" and JSONArray throws,
												// so nothing is spoken or shown.
												String voiceAnswer = result.optString("voice_answer");
												JSONArray array = new JSONArray(voiceAnswer);
												JSONObject object = new JSONObject(array.get(0).toString());
												String content = object.optString("content");
												toast = Toast.makeText(context, content, Toast.LENGTH_LONG);
												toast.setGravity(Gravity.BOTTOM | Gravity.LEFT, 0, 0);
												toast.show();
												speaker.speak(content);
											}

										}
									} else {
										// Same keyword order as the iFlytekQA branch; with no
										// match the heard text is shown in a toast and the user is
										// asked to repeat.
										String text_bj = result.optString("text");
										if(text_bj.contains("渔场")){
											speaker.speak("抱歉，阿浪没听清您说的渔场");
											toast = Toast.makeText(context, "抱歉，阿浪没听清您说的渔场!", Toast.LENGTH_LONG);
											toast.setGravity(Gravity.BOTTOM | Gravity.LEFT, 0, 0);
											toast.show();
										} else if(text_bj.contains("近岸海域")){
											speaker.speak("您想询问哪个近岸海域？");
											toast = Toast.makeText(context, "您想询问哪个近岸海域？", Toast.LENGTH_LONG);
											toast.setGravity(Gravity.BOTTOM | Gravity.LEFT, 0, 0);
											toast.show();
										} else if (text_bj.contains("沿海")) {  //QA未定制
											speaker.speak("您想问哪里的沿海海浪情况呢？");
											toast = Toast.makeText(context, "您想问哪里的沿海海浪情况呢？", Toast.LENGTH_LONG);
											toast.setGravity(Gravity.BOTTOM | Gravity.LEFT, 0, 0);
											toast.show();
										} else if (text_bj.contains("航线")){
											speaker.speak("抱歉，阿浪没听清您说的航线");
											toast = Toast.makeText(context, "抱歉，阿浪没听清您说的航线", Toast.LENGTH_LONG);
											toast.setGravity(Gravity.BOTTOM | Gravity.LEFT, 0, 0);
											toast.show();
										} else if (text_bj.contains("岛") || text_bj.contains("屿")) {
											speaker.speak("抱歉，阿浪没听清您说的海岛");
											toast = Toast.makeText(context, "抱歉，阿浪没听清您说的海岛", Toast.LENGTH_LONG);
											toast.setGravity(Gravity.BOTTOM | Gravity.LEFT, 0, 0);
											toast.show();

										} else {
											toast = Toast.makeText(context, text_bj, Toast.LENGTH_LONG);
											toast.setGravity(Gravity.BOTTOM | Gravity.LEFT, 0, 0);
											toast.show();
											speaker.speak("哎呀，能麻烦您再说一遍吗");
										}
									}
								}
							}
						}
					} catch (Throwable e) {
						// Every failure while reading a result event, JSON or otherwise, is only
						// printed, so one bad event does not stop later ones.
						e.printStackTrace();
					}
				}
				break;
				// 错误事件.
				case 2: {
					System.out.println("\n");
					System.out.println("错误: " + event.arg1 + "\n" + event.info);
				}
				break;
				case 4: {
					System.out.println("进入识别状态");
				}
				break;
				// VAD事件.
				case 6: {

					if (2 == event.arg1) {
						startTime = System.currentTimeMillis();
					}
				}
				break;

				case 13: {

					System.out.println("已连接服务器");
				}
				break;

				case 14: {

					System.out.println("与服务器断连");
				}
				break;

				// 播放事件.
				case 15: {
					switch (event.arg1) {
						case 1:
							System.out.println("开始播放");
							break;
						case 4:
							System.out.println("缓冲进度为, 播放进度为" + event.data.getInt("percent"));
							break;
						case 2:
							System.out.println("暂停播放");
							break;
						case 3:
							System.out.println("恢复播放");
							break;
						case 5:
							System.out.println("播放完成");
							break;
						default:
							break;
					}
				}
				break;
			}
		}
	};
}
