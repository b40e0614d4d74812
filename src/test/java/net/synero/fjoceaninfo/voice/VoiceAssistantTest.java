/*
 * Drives the voice page through the assistant's agent and the wake-up and synthesis classes,
 * reading each reply from SpeechSynthesizer's list of spoken texts. Each test starts a fresh page
 * with that list cleared, so lastSpoken() reflects only the current test. ask() builds the
 * understood-question event: an nlp object with service, return code and text, plus an answer and
 * semantic slots when an intent is given. It delivers the event to the agent, then idles the main
 * looper so the reply is spoken. Wake-ups and recorded audio go through VoiceWakeuper, and what
 * reached the agent is read from its sent-message list.
 */
package net.synero.fjoceaninfo.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.aiui.AIUIAgent;
import com.iflytek.aiui.AIUIEvent;
import com.iflytek.aiui.AIUIMessage;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.VoiceWakeuper;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import net.synero.fjoceaninfo.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import voice.assistant.VoiceAssistant;

@RunWith(RobolectricTestRunner.class)
public class VoiceAssistantTest {

    private ActivityController<VoiceActivity> controller;
    private AIUIAgent agent;

    @Before
    public void startPage() {
        // The spoken list is static and outlives a test, so it is emptied before each one.
        SpeechSynthesizer.getSpokenTexts().clear();
        controller = Robolectric.buildActivity(VoiceActivity.class).setup();
        agent = VoiceAssistant.getInstance().agent;
    }

    private String lastSpoken() {
        List<String> spoken = SpeechSynthesizer.getSpokenTexts();
        // Throws when nothing has been spoken yet.
        return spoken.get(spoken.size() - 1);
    }

    /** Hands the assistant one understood question, as the dialogue service does. */
    private void ask(String service, int rc, String text, String intent, Object answer) throws Exception {
        ask(service, rc, text, intent, answer, "", null);
    }

    /** The same with the skill's template and, when day is given, an oceantime slot for that day. */
    private void ask(String service, int rc, String text, String intent, Object answer, String template,
            String day) throws Exception {
        JSONObject nlp = new JSONObject().put("rc", rc).put("service", service).put("text", text);
        // A null intent leaves out both answer and semantic, which the unclear-question test
        // relies on.
        if (intent != null) {
            JSONArray slots = new JSONArray();
            if (day != null) {
                // The slot's normValue is itself a JSON string carrying the day.
                slots.put(new JSONObject().put("name", "oceantime").put("value", day)
                        .put("normValue", new JSONObject().put("suggestDatetime", day).toString()));
            }
            // The answer data is turned into text, wrapped under text, and the wrapper is
            // stringified again.
            nlp.put("answer", new JSONObject().put("text", answer.toString()).toString());
            nlp.put("semantic", new JSONArray().put(new JSONObject().put("intent", intent)
                    .put("slots", slots).put("template", template)));
        }
        Bundle data = new Bundle();
        // The payload is stored under key 0, the content id the info string names, with sub nlp
        // marking it as an understanding result.
        data.putByteArray("0", new JSONObject().put("intent", nlp).toString().getBytes(StandardCharsets.UTF_8));
        String info = "{\"data\":[{\"params\":{\"sub\":\"nlp\"},\"content\":[{\"cnt_id\":\"0\"}]}]}";
        agent.deliver(new AIUIEvent(1, 0, 0, info, data));
        // The reply is spoken from main-looper work, so the looper is drained before lastSpoken()
        // is read.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void wakeWordGetsAGreetingThenTheMicrophoneReachesTheAgent() {
        VoiceWakeuper.getWakeuper().wakeUp("{\"sst\":\"wakeup\",\"id\":0,\"score\":1500}");
        ShadowLooper.idleMainLooper();
        // The greeting is picked from three phrases, so any of them passes.
        assertTrue(Arrays.asList("在呢", "我在", "我听着呢").contains(lastSpoken()));
        TextView answer = controller.get().findViewById(R.id.tv_voice_answer);
        assertEquals(lastSpoken(), answer.getText().toString());
        List<AIUIMessage> sent = agent.getSentMessages();
        // After the greeting, the last message sent to the agent has type 7.
        assertEquals(7, sent.get(sent.size() - 1).msgType);

        VoiceWakeuper.getWakeuper().recordData(new byte[]{1, 2});
        // Recorded audio is passed straight on, and the last message becomes type 2.
        assertEquals(2, sent.get(sent.size() - 1).msgType);

        controller.pause().stop().destroy();
        // Destroying the page stops the wake-up listener.
        assertFalse(VoiceWakeuper.getWakeuper().isListening());
    }

    @Test
    public void oceanSkillsAreAnsweredFromTheirData() throws Exception {
        JSONObject tide = new JSONObject().put("HeightLowData", new JSONArray().put(new JSONObject()
                .put("ALIAS", "平潭").put("COL_DATE", "12月15日").put("HIGHTIDE1", "520").put("HIGHTIME1", "03:10")
                .put("LOWTIDE1", "80").put("LOWTIME1", "09:20").put("HIGHTIDE2", "530").put("HIGHTIME2", "15:40")
                .put("LOWTIDE2", "90").put("LOWTIME2", "21:50")));
        ask("OS8723135705.OceanB_Forecast", 0, "平潭的潮汐", "queryTide", tide);
        // Both high tides and both low tides are read out in order, each with its time and height.
        assertEquals("平潭,12月15日,第一高潮：03:10,潮高:520第一低潮：09:20,潮高:80,第二高潮：15:40,潮高:530第二低潮：21:50,潮高:90", lastSpoken());
        TextView heard = controller.get().findViewById(R.id.tv_voice_heard);
        assertEquals("平潭的潮汐", heard.getText().toString());

        JSONObject day = new JSONObject().put("STNM", "福州").put("COL_DATE", "12月15日")
                .put("COL7", "04:00").put("COL8", "6.1米").put("COL9", "16:30").put("COL10", "6.3米")
                .put("COL11", "10:10").put("COL12", "0.9米").put("COL13", "22:40").put("COL14", "1.0米");
        ask("OS8723135705.Ocean_Intent", 0, "福州海洋", "queryCityOcean", new JSONArray().put(day).put(day).put(day));
        // Only a part is compared, since the reply covers more than the low tides.
        assertTrue(lastSpoken(), lastSpoken().contains("第一低潮:10:10,，0.9米,第二低潮:22:40,，1.0米级"));

        JSONObject beach = new JSONObject().put("STNM", "龙凤头浴场").put("COL1", "0.5米").put("COL5", "18℃")
                .put("COL28", "优").put("COL29", "良").put("COL30", "适宜").put("COL31", "下午").put("COL32", "注意防晒");
        ask("OS8723135705.Ocean_Intent", 0, "龙凤头浴场", "queryBeach", new JSONArray().put(beach).put(beach));
        assertEquals("龙凤头浴场, 浪高 0.5米, 健康指数 良, 水温 18℃, 水质 优, 游泳 适宜, 最佳游泳时间 下午, 温馨提示您 注意防晒", lastSpoken());
    }

    @Test
    public void datedAndIslandQuestionsAreAnswered() throws Exception {
        JSONObject day = new JSONObject().put("STNM", "福州").put("COL_DATE", "12月15日")
                .put("COL7", "04:00").put("COL8", "6.1米").put("COL9", "16:30").put("COL10", "6.3米")
                .put("COL11", "10:10").put("COL12", "0.9米").put("COL13", "22:40").put("COL14", "1.0米");
        ask("OS8723135705.Ocean_Intent", 0, "福州12月15日的潮汐", "queryCityOcean",
                new JSONArray().put(day).put(day).put(day), "{city}{oceantime}的tide", "2026-12-15");
        // With a day slot and template the wording differs from the undated reply above: each time
        // and height gets its own label, with no comma pair.
        assertTrue(lastSpoken(), lastSpoken().contains("第一低潮10:10,第一低潮0.9米,第二低潮22:40,第二低潮1.0米级"));

        JSONObject island = new JSONObject().put("STNM", "东庠岛").put("ORIGIN", "基岩岛").put("SHYS", "有居民海岛")
                .put("CITY", "福州市").put("COUNTY", "平潭县").put("AREA", "4.9").put("BHLY", "")
                .put("list", new JSONArray().put(islandDay("2026-12-14")).put(islandDay("2026-12-15")));
        ask("OS8723135705.Ocean_Intent", 0, "东庠岛的海浪和海温", "Island_Information", island,
                "{island}的{oceanwave}和{oceantemp}", null);
        assertEquals("东庠岛,今天最大浪高：1.2米,最小浪高：0.8米,最大海温：16℃,最小海温：14℃", lastSpoken());
        ask("OS8723135705.Ocean_Intent", 0, "东庠岛12月20日", "island_detailed_info", island,
                "{island}{oceantime}", "2026-12-20");
        // 2026-12-20 is not among the island's listed days, so nothing is found.
        assertEquals("未查询到结果", lastSpoken());
    }

    private static JSONObject islandDay(String time) throws Exception {
        return new JSONObject().put("time", time).put("tempMin", "14℃").put("tempMax", "16℃")
                .put("waveHeightMin", "0.8米").put("waveHeightMax", "1.2米");
    }

    @Test
    public void aReplyThatFailsStillLetsTheMicrophoneThrough() {
        List<AIUIMessage> sent = agent.getSentMessages();
        // The greeting's synthesis fails, yet the audio recorded after it still reaches the agent.
        SpeechSynthesizer.failNext(new SpeechError(10114, "网络超时"));
        VoiceWakeuper.getWakeuper().wakeUp("{\"sst\":\"wakeup\",\"id\":0,\"score\":1500}");
        VoiceWakeuper.getWakeuper().recordData(new byte[]{1, 2});
        assertEquals(2, sent.get(sent.size() - 1).msgType);

        // The next synthesis is refused with this code; audio must still be passed on.
        SpeechSynthesizer.refuseNext(21001);
        VoiceWakeuper.getWakeuper().wakeUp("{\"sst\":\"wakeup\",\"id\":0,\"score\":1500}");
        VoiceWakeuper.getWakeuper().recordData(new byte[]{3, 4});
        assertEquals(2, sent.get(sent.size() - 1).msgType);
    }

    @Test
    public void unclearQuestionsGetThePrompts() throws Exception {
        // Each case gets its own prompt: an ocean question without an intent, a QA route question,
        // and a nonzero return code.
        ask("OS8723135705.Ocean_Intent", 0, "海浪", null, null);
        assertEquals("我没听清，您可以说慢一点。", lastSpoken());
        ask("iFlytekQA", 0, "去平潭的航线", null, null);
        assertEquals("抱歉，阿浪没听清您说的航线", lastSpoken());
        ask("other", 4, "嗯", null, null);
        assertEquals("哎呀，能麻烦您再说一遍吗", lastSpoken());
    }
}
