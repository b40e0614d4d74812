/*
 * Turns a semantic-query reply into spoken ocean information. handleResponse parses the reply JSON
 * and reads the intent and an optional oceantime slot. It then branches per intent to build one
 * text from sea-state, island, sea-lane, tide, city or beach fields, and passes that text to the
 * shared TtsSpeaker. Template keywords in the reply decide which fields go into the text. The
 * helpers getWeekDay, joinSegments, selectSegment, getColumnPart and buildOceanDetail serve only
 * the fishSeaState branch, where they pick day entries and split a carriage-return separated COL2
 * column. One lazily created instance, reached through getInstance, holds the speaker and date
 * helper for every call.
 */
package ocean.weather.query;

import android.util.Log;

import voice.assistant.TtsSpeaker;
import ocean.weather.assistant.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no per-request state: everything handleResponse needs is read from its argument, and the
 * fields are only the log tag and the two helpers, so one instance can serve every reply.
 */
public class OceanQueryHandler {
    /**
     * Created on the first getInstance call and kept in this static field afterwards; nothing
     * resets it.
     */
    private static OceanQueryHandler instance = null;
    private String tag = "OceanHandle";
    /**
     * Every spoken output goes through this speaker, including the fixed no-result and apology
     * messages.
     */
    private TtsSpeaker speaker = TtsSpeaker.getInstance();
    private DateUtils dateUtils = DateUtils.getInstance();

    /**
     * Synchronized on the class so two threads calling it at once cannot both see null and build
     * two handlers.
     */
    public static synchronized OceanQueryHandler getInstance() {
        if (instance == null) {
            instance = new OceanQueryHandler();
        }

        return instance;
    }

    /**
     * Converts a date to a Monday-first weekday number, 1 for Monday through 7 for Sunday, which
     * the this-week and next-week branches of fishSeaState switch on.
     */
    public int getWeekDay(Date today) {
        Calendar calendar = Calendar.getInstance();
        // Indexed by Calendar.DAY_OF_WEEK minus one. That field counts Sunday as 1 and Saturday as
        // 7, so Sunday maps to index 0 and the value 7, and Wednesday, field value 4, maps to
        // index 3 and the value 3.
        int[] weekDays = new int[] { 7, 1, 2, 3, 4, 5, 6 };

        // If setTime throws, the trace is printed and the calendar keeps the current moment it got
        // from Calendar.getInstance, so the method then reports the current weekday.
        try {
            calendar.setTime(today);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int i = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // Guard that keeps the index inside the table should the field ever come out below 1.
        if (i < 0) {
            i = 0;
        }

        return weekDays[i];
    }


    /**
     * Joins the last offset+1 of the first five carriage-return separated segments of listStr, in
     * order: offset 0 gives segment 4 alone, and offset 2 gives segments 2, 3 and 4. The next-week
     * branch passes 0 on Tuesday up to 4 on Saturday and Sunday. An offset outside 0 to 4 returns
     * null. Fewer than five segments throws ArrayIndexOutOfBoundsException, which reaches the
     * catch in handleResponse.
     */
    public String joinSegments(String listStr, int offset) {
        String tide = null;
        // Cleans the text before splitting: literal "null" text and spaces are removed and hyphens
        // become 至. The regex is an escaped carriage return, so only CR splits. String.split also
        // drops trailing empty segments, which lowers the segment count.
        String[] item = listStr.replaceAll("null", "").replaceAll("-", "至").replaceAll(" ", "").split("\\\r");
        switch(offset) {
            case 0:
                tide = item[4];
                break;
            case 1:
                tide = item[3] + item[4];
                break;
            case 2:
                tide = item[2] + item[3] + item[4];
                break;
            case 3:
                tide = item[1] + item[2] + item[3] + item[4];
                break;
            case 4:
                tide = item[0] + item[1] + item[2] + item[3] + item[4];
        }
        return tide;
    }

    /**
     * Entry point for one reply string. The reply needs an answer field whose value is itself JSON
     * with a text field. It also needs a semantic array whose first element gives intent, slots
     * and, for most intents, template. A failure not covered by an intent's own catch is caught at
     * the end and printed; nothing more is spoken after it.
     */
    public void handleResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            System.out.println("json result: " + jsonObject);
            String answerStr = jsonObject.optString("answer");
            // The answer field arrives as a JSON string, so it is parsed a second time. A missing
            // text key gives an empty string, which the check below treats as no result. A missing
            // answer key makes this parse of an empty string throw into the outer catch.
            answerStr = new JSONObject(answerStr).optString("text");
            // An empty text or an empty array literal skips all intent handling and speaks the
            // no-result message at the end.
            if (answerStr != null && !answerStr.isEmpty() && !answerStr.equals("[]")) {
                JSONArray jsonarray = jsonObject.getJSONArray("semantic");
                System.out.println("jsonarray: " + jsonarray);
                // Only the first semantic element is used; any later elements are ignored.
                String jsonString = jsonarray.get(0).toString();
                JSONObject jsonobject = new JSONObject(jsonString);
                String intentStr = jsonobject.getString("intent");
                System.out.println("intentStr: " + intentStr);
                JSONArray slotJArry = jsonobject.getJSONArray("slots");
                //时间
                Date targetTime = null;
                String oceantime = null;
                String normValue = null;
                String dateValue = null;
                // today and customDate, six days later, bound the window that explicit dates must
                // fall in for fishSeaState; today also feeds getWeekDay.
                Date today = DateUtils.parseDate(DateUtils.currentDateString());
                Date customDate = DateUtils.addDays(today, 6);
                // Finds the first slot named oceantime and stops there. Its raw value drives the
                // this-week and next-week tests. suggestDatetime inside its normValue JSON becomes
                // dateValue and, parsed, targetTime. Without such a slot all four stay null, which
                // the intents read as no time given.
                for (int j = 0; j < slotJArry.length(); j++) {
                    jsonString = slotJArry.get(j).toString();
                    JSONObject slotObj = new JSONObject(jsonString);
                    if (slotObj.optString("name").equals("oceantime")) {
                        oceantime = slotObj.getString("value");
                        normValue = slotObj.getString("normValue");
                        dateValue = new JSONObject(normValue).optString("suggestDatetime");
                        Log.w("dateValue", "dateValue: " + dateValue);
                        targetTime = DateUtils.parseDate(dateValue);
                        break;
                    }
                }

                System.out.println("slotJArry: " + slotJArry);

                if (answerStr == null) {
                    return;
                }

                // Text mentioning 信源 is answered with a fixed try-again-later message instead of
                // being parsed.
                if (answerStr.contains("信源")) {
                    speaker.speak("未查询到信源数据，请稍后再试吧");
                    return;
                }

                JSONArray textObjArray = null;
                JSONObject tideHieghObj = null;
                String template;
                // 1 when the answer text is a non-empty JSON array
                int mode = 0;
                // Tide answers are an object holding HeightLowData and go to tideHieghObj;
                // anything else is tried as an array. mode becomes 1 only if both the parse and
                // get(0) succeed. An empty array makes get(0) throw, which leaves mode 0 and
                // textObjArray set to that empty array.
                if (answerStr.contains("HeightLowData")) {
                    tideHieghObj = new JSONObject(answerStr);
                } else {
                    try {
                        textObjArray = new JSONArray(answerStr);
                        System.out.println("text: " + textObjArray.get(0));
                        mode = 1;
                    } catch (Exception e) {
                        // not a JSON array: handled as a single object
                    }
                }

                String tide;

                //TTS
                switch(intentStr) {
                    // Needs at least two array entries: json1 is the first and json2 the second.
                    // With no oceantime slot, the first entry alone is spoken. Slot wording picks
                    // the this-week or next-week forms, and any other wording is treated as an
                    // explicit date within the seven-day window.
                    case "fishSeaState": {
                        JSONObject json1 = new JSONObject(textObjArray.get(0).toString());
                        JSONObject json2 = new JSONObject(textObjArray.get(1).toString());
                        // Read before any time test, so a semantic element without template sends
                        // this intent straight to the outer catch.
                        template = jsonobject.getString("template");
                        template.replaceAll("oceantime", "");
                        if (oceantime == null) {
                            JSONObject json3 = new JSONObject(textObjArray.get(0).toString());
                            String STNM = json3.getString("STNM");
                            String COL_DATE = json3.getString("COL_DATE");
                            String ttstext = null;
                            ttstext = STNM + "," + COL_DATE + ",";
                            String j;
                            // Each of the four template keywords adds one column, in the order
                            // weather, wind, wave, temperature. The columns are joined without
                            // separators, except the comma between COL17 and COL18. A template
                            // with none of the keywords gets all five columns comma-separated.
                            if (template.contains("oceanweather")) {
                                j = json3.getString("COL17");
                                if (json3.getString("COL18") != null) {
                                    ttstext = ttstext + j + "," + json3.getString("COL18");
                                } else {
                                    ttstext = ttstext + j;
                                }
                            }

                            if (template.contains("oceanwind")) {
                                ttstext = ttstext + json3.getString("COL20");
                            }

                            if (template.contains("oceanwave")) {
                                ttstext = ttstext + json3.getString("COL1");
                            }

                            if (template.contains("oceantemp")) {
                                ttstext = ttstext + json3.getString("COL5");
                            }

                            if (!template.contains("oceanweather") && !template.contains("oceanwind") && !template.contains("oceanwave") && !template.contains("oceantemp")) {
                                ttstext = ttstext + json3.getString("COL17") + "," + json3.getString("COL18") + "," + json3.getString("COL20") + "," + json3.getString("COL1") + "," + json3.getString("COL5");
                            }

                            // Literal "null" text and spaces are dropped and hyphens become 至
                            // before the text is spoken.
                            ttstext = ttstext.replaceAll("null", "").replaceAll("-", "至").replaceAll(" ", "");
                            Log.w(this.tag, "TTS null: " + ttstext);
                            this.speaker.speak(ttstext);
                        } else {
                            String weekStr;
                            int dayOfWeek;
                            // This-week reply: today's entry, then tomorrow's entry, then leading
                            // COL2 segments of the first entry chosen by selectSegment. Monday (1)
                            // speaks the whole COL2 text. Tuesday to Friday keep 4, 3, 2 and 1
                            // segments, that is 6 minus the weekday number. Saturday stops after
                            // tomorrow and Sunday after today.
                            if (oceantime.contains("本周") || oceantime.contains("这周"))                            {
                                String j;
                                dayOfWeek = this.getWeekDay(today);
                                weekStr = json1.getString("STNM");
                                String localdate = json1.getString("COL_DATE");
                                switch(dayOfWeek) {
                                    case 1:
                                        // COL2 is used unsplit here; the trailing replaceAll calls
                                        // turn hyphens into 至 and remove spaces and every carriage
                                        // return from the whole text.
                                        j =(weekStr + "," + localdate + "," +
                                                buildOceanDetail(textObjArray.get(0).toString(), template) + "," +
                                                json2.getString("COL_DATE") + "," +
                                                buildOceanDetail(textObjArray.get(1).toString(), template) + "," +
                                                json1.getString("COL2")).replaceAll("-", "至").replaceAll(" ", "").replaceAll("\\\r", "");
                                        Log.w(this.tag, "TTS 7: " + j);
                                        this.speaker.speak(j);
                                        break;
                                    case 2:
                                        j = (weekStr + "," + localdate + "," +
                                                buildOceanDetail(textObjArray.get(0).toString(), template) + "," +
                                                json2.getString("COL_DATE") + "," +
                                                buildOceanDetail(textObjArray.get(1).toString(), template) + "," + selectSegment(json1.getString("COL2"), 1)).replaceAll("-", "至").replaceAll(" ", "").replaceAll("\\\r", "");
                                        Log.w(this.tag, "TTS 7: " + j);
                                        this.speaker.speak(j);
                                        break;
                                    case 3:
                                        j = (weekStr + "," + localdate + "," +
                                                buildOceanDetail(textObjArray.get(0).toString(), template) + "," +
                                                json2.getString("COL_DATE") + "," +
                                                buildOceanDetail(textObjArray.get(1).toString(), template) + "," + selectSegment(json1.getString("COL2"), 2)).replaceAll("-", "至").replaceAll(" ", "").replaceAll("\\\r", "");
                                        Log.w(this.tag, "TTS 7: " + j);
                                        this.speaker.speak(j);
                                        break;
                                    case 4:
                                        j = (weekStr + "," + localdate + "," +
                                                buildOceanDetail(textObjArray.get(0).toString(), template) + "," +
                                                json2.getString("COL_DATE") + "," +
                                                buildOceanDetail(textObjArray.get(1).toString(), template) + "," + selectSegment(json1.getString("COL2"), 3)).replaceAll("-", "至").replaceAll(" ", "").replaceAll("\\\r", "");
                                        Log.w(this.tag, "TTS 7: " + j);
                                        this.speaker.speak(j);
                                        break;
                                    case 5:
                                        j = (weekStr + "," + localdate + "," +
                                                buildOceanDetail(textObjArray.get(0).toString(), template) + "," +
                                                json2.getString("COL_DATE") + "," +
                                                buildOceanDetail(textObjArray.get(1).toString(), template) + "," + selectSegment(json1.getString("COL2"), 4)).replaceAll("-", "至").replaceAll(" ", "").replaceAll("\\\r", "");
                                        Log.w(this.tag, "TTS 5: " + j);
                                        this.speaker.speak(j);
                                        break;
                                    case 6:
                                        j = (weekStr + "," + localdate + "," +
                                                buildOceanDetail(textObjArray.get(0).toString(), template) + "," +
                                                json2.getString("COL_DATE") + "," +
                                                buildOceanDetail(textObjArray.get(1).toString(), template)).replaceAll("-", "至").replaceAll(" ", "").replaceAll("\\\r", "");
                                        Log.w(this.tag, "TTS 6: " + j);
                                        this.speaker.speak(j);
                                        break;
                                    case 7:
                                        j = (weekStr + "," + localdate + "," +
                                                buildOceanDetail(textObjArray.get(0).toString(), template)).replaceAll("-", "至").replaceAll(" ", "").replaceAll("\\\r", "");
                                        Log.w(this.tag, "TTS 7: " + j);
                                        this.speaker.speak(j);
                                }

                                // weekStr is reused only for a diagnostic log of the computed
                                // weekday.
                                weekStr = "today: " + dayOfWeek + " " + this.getWeekDay(today);
                                Log.w("testWeek", weekStr);
                            } else if (oceantime.contains("下周") || oceantime.contains("下一周")) {
                                String j;
                                dayOfWeek = this.getWeekDay(today);
                                weekStr = json1.getString("STNM");
                                json1.getString("COL_DATE");
                                switch(dayOfWeek) {
                                    case 1:
                                        this.speaker.speak("抱歉，暂无预报数据");
                                        break;
                                    case 2:
                                        j = (weekStr + "," + joinSegments(json1.getString("COL2"), 0)).replaceAll("-", "至").replaceAll(" ", "").replaceAll("\\\r", "");
                                        Log.w(this.tag, "TTS 7: " + j);
                                        this.speaker.speak(j);
                                        break;
                                    case 3:
                                        j = (weekStr + "," + joinSegments(json1.getString("COL2"), 1)).replaceAll("-", "至").replaceAll(" ", "").replaceAll("\\\r", "");
                                        Log.w(this.tag, "TTS 7: " + j);
                                        this.speaker.speak(j);
                                        break;
                                    case 4:
                                        j = (weekStr + "," + joinSegments(json1.getString("COL2"), 2)).replaceAll("-", "至").replaceAll(" ", "").replaceAll("\\\r", "");
                                        Log.w(this.tag, "TTS 7: " + j);
                                        this.speaker.speak(j);
                                        break;
                                    case 5:
                                        j = (weekStr + "," + joinSegments(json1.getString("COL2"), 3)).replaceAll("-", "至").replaceAll(" ", "").replaceAll("\\\r", "");
                                        Log.w(this.tag, "TTS 5: " + j);
                                        this.speaker.speak(j);
                                        break;
                                    case 6:
                                        j = (weekStr + "," + joinSegments(json1.getString("COL2"), 4)).replaceAll("-", "至").replaceAll(" ", "").replaceAll("\\\r", "");
                                        Log.w(this.tag, "TTS 6: " + j);
                                        this.speaker.speak(j);
                                        break;
                                    case 7:
                                        j = (weekStr + "," + json2.getString("COL_DATE") + buildOceanDetail(textObjArray.get(1).toString(), template) + "," +
                                                joinSegments(json1.getString("COL2"), 4)).replaceAll("-", "至").replaceAll(" ", "").replaceAll("\\\r", "");
                                        Log.w(this.tag, "TTS 7: " + j);
                                        this.speaker.speak(j);
                                        break;
                                }
                                weekStr = "today: " + dayOfWeek + " " + this.getWeekDay(today);
                                Log.w("testWeek", weekStr);
                            } else {

                                // Any other time wording is treated as an explicit date.
                                // targetTime must pass DateUtils.isInRange against today and
                                // customDate; otherwise a fixed not-available apology is spoken
                                // and the method returns.
                                Log.w("dateValue", "dateValue: " + dateValue);
                                if (!DateUtils.isInRange(targetTime, today, customDate)) {
                                    Log.w("7天之外", "[" + today + " - " + customDate + "]" + targetTime);
                                    this.speaker.speak("抱歉，暂未提供这一天的预报");
                                    return;
                                }

                                Log.w("7天之内", "[" + today + " - " + customDate + "]" + targetTime);
                                // Whole days between the two dates, found by integer division of
                                // the millisecond difference by the 86,400,000 milliseconds in a
                                // day; a remainder short of a full day is dropped. For a target
                                // two days ahead, 172,800,000 / 86,400,000 = 2.
                                int dayOffset = (int)((targetTime.getTime() - today.getTime()) / 86400000L);
                                tide = json1.getString("STNM");
                                // Offsets 0 and 1 speak the first or second entry's date and
                                // details via buildOceanDetail. Offsets 2 to 6 speak COL2 segment
                                // 0 to 4 of the first entry via getColumnPart, so offset 4 speaks
                                // segment 2. Any other offset matches no case and nothing is
                                // spoken.
                                switch(dayOffset) {
                                    case 0:
                                        Log.w("时差", String.valueOf(dayOffset));
                                        tide = (tide + "," + (new JSONObject(textObjArray.get(0).toString())).getString("COL_DATE") + "," + this.buildOceanDetail(textObjArray.get(0).toString(), template)).replaceAll("-", "至").replaceAll(" ", "").replaceAll("\\\r", "");
                                        this.speaker.speak(tide);
                                        break;
                                    case 1:
                                        Log.w("时差", String.valueOf(dayOffset));
                                        tide = (tide + "," + (new JSONObject(textObjArray.get(1).toString())).getString("COL_DATE") + "," + this.buildOceanDetail(textObjArray.get(1).toString(), template)).replaceAll("-", "至").replaceAll(" ", "").replaceAll("\\\r", "");
                                        this.speaker.speak(tide);
                                        break;
                                    case 2:
                                        Log.w("时差", String.valueOf(dayOffset));
                                        tide = (tide + "," + getColumnPart(textObjArray.get(0).toString(), 0)).replaceAll("-", "至").replaceAll(" ", "").replaceAll("\\\r", "");
                                        this.speaker.speak(tide);
                                        break;
                                    case 3:
                                        Log.w("时差", String.valueOf(dayOffset));
                                        tide = (tide + "," + getColumnPart(textObjArray.get(0).toString(), 1)).replaceAll("-", "至").replaceAll(" ", "").replaceAll("\\\r", "");
                                        this.speaker.speak(tide);
                                        break;
                                    case 4:
                                        Log.w("时差", String.valueOf(dayOffset));
                                        tide = (tide + "," + getColumnPart(textObjArray.get(0).toString(), 2)).replaceAll("-", "至").replaceAll(" ", "").replaceAll("\\\r", "");
                                        this.speaker.speak(tide);
                                        break;
                                    case 5:
                                        Log.w("时差", String.valueOf(dayOffset));
                                        tide = (tide + "," + getColumnPart(textObjArray.get(0).toString(), 3)).replaceAll("-", "至").replaceAll(" ", "").replaceAll("\\\r", "");
                                        this.speaker.speak(tide);
                                        break;
                                    case 6:
                                        Log.w("时差", String.valueOf(dayOffset));
                                        tide = (tide + "," + getColumnPart(textObjArray.get(0).toString(), 4)).replaceAll("-", "至").replaceAll(" ", "").replaceAll("\\\r", "");
                                        this.speaker.speak(tide);
                                }
                            }
                        }
                        break;
                    }
                    // Island answers come in two shapes: an array of islands (mode 1), summarized
                    // one after another, or a single island object. The inner catch prints any
                    // failure without speaking, and the case returns directly.
                    case "Island_Information":
                        try {
                            template = jsonobject.getString("template");
                            if (mode != 0) {
                                int size = textObjArray.length();
                                // Starts as null, so the first append writes the text "null" in
                                // front; the replaceAll after the loop strips it, along with any
                                // "null" inside field values.
                                String item = null;
                                // Each island appends city, county, remark and name. With an empty
                                // list it adds area and BHLY; otherwise it reads list entry 1, so
                                // a one-entry list throws and the whole summary is lost to the
                                // catch. Island texts follow one another with no separator.
                                for(int j =0; j < size; j++) {
                                    JSONObject jsonObject1 = new JSONObject(textObjArray.get(j).toString());
                                    String STNM = jsonObject1.getString("STNM");
                                    jsonObject1.getString("PSW000101");
                                    String CITY = jsonObject1.getString("CITY");
                                    String COUNTY = jsonObject1.getString("COUNTY");
                                    String REMARK = jsonObject1.getString("REMARK");
                                    String AREA = jsonObject1.getString("AREA");
                                    String BIHLY = jsonObject1.getString("BHLY");
                                    JSONArray day = null;
                                    day = jsonObject1.getJSONArray("list");
                                    if(day.length() < 1) {
                                        item = item + CITY + "," + COUNTY + "," + REMARK + "," + STNM + "： 面积" + AREA + "," + BIHLY;
                                    }else {
                                        JSONObject jsonObject2 = new JSONObject(day.get(1).toString());
                                        String tempMin = jsonObject2.getString("tempMin");
                                        String tempMax = jsonObject2.getString("tempMax");
                                        String waveHeightMin = jsonObject2.getString("waveHeightMin");
                                        String waveHeightMax = jsonObject2.getString("waveHeightMax");
                                        item = item + CITY + "," + COUNTY + "," + REMARK + "," + STNM + ";" + "今天最大浪高：" + waveHeightMax + ",最小浪高：" + waveHeightMin + ";"
                                                + "今天最大海温：" + tempMax + ",最小海温：" + tempMin;
                                    }

                                }
                                item = item.replaceAll("null", "").replaceAll("null", "");
                                Log.w(tag, item);
                                this.speaker.speak(item);
                            } else {
                                // Single-island object, parsed straight from answerStr because it
                                // did not parse as a non-empty array. intro is spoken only when
                                // the template holds oceanintroduce; otherwise msg1 is spoken,
                                // which keeps its no-result default when nothing matches.
                                JSONObject jobj = new JSONObject(answerStr);
                                String STNM = jobj.getString("STNM");
                                String ORIGIN = jobj.getString("ORIGIN");
                                String SHYS = jobj.getString("SHYS");
                                String CITY = jobj.getString("CITY");
                                String COUNTY = jobj.getString("COUNTY");
                                String AREA = jobj.getString("AREA");
                                String BIHLY = jobj.getString("BHLY");
                                String intro = STNM + ",成因：" + ORIGIN + ",社会属性: " + SHYS + ",位于" + CITY + COUNTY + ",面积：" + AREA + "," + BIHLY;
                                JSONArray listobj = jobj.getJSONArray("list");
                                String msg1 = "未查询到结果";
                                // Without "oceantime" in the template, list entry 1 is used as
                                // today. When neither "oceantemp" nor "oceanwave" is present, the
                                // temperature message wins because it is assigned last; when both
                                // are, both are spoken.
                                if(!template.contains("oceantime")) {
                                    JSONObject dayObj = new JSONObject(listobj.get(1).toString());
                                    String tempMin = dayObj.getString("tempMin");
                                    String tempMax = dayObj.getString("tempMax");
                                    String waveHeightMin = dayObj.getString("waveHeightMin");
                                    String waveHeightMax = dayObj.getString("waveHeightMax");
                                    if(!template.contains("oceantemp")) {
                                        msg1 = STNM + ",今天最大浪高：" + waveHeightMax + ",最小浪高：" + waveHeightMin;
                                    }

                                    if(!template.contains("oceanwave")) {
                                        msg1 = STNM + ",今天最大海温：" + tempMax + ",最小海温：" + tempMin;
                                    }

                                    if(template.contains("oceantemp") && template.contains("oceanwave")) {
                                        msg1 = STNM + ",今天最大浪高：" + waveHeightMax + ",最小浪高：" + waveHeightMin + ",最大海温：" + tempMax + ",最小海温：" + tempMin;
                                    }
                                } else if (template.contains("oceantemp") || template.contains("oceanwave")) {
                                    // look up the day matching the requested date
                                    for(int i = 0; i < listobj.length(); ++i) {
                                        JSONObject dayObj = new JSONObject(listobj.get(i).toString());
                                        // dateValue is null when no oceantime slot was found, so
                                        // equals throws here and the catch prints it with nothing
                                        // spoken. Every entry is scanned, and a later match
                                        // overwrites an earlier one. When the template holds
                                        // oceantime but neither oceantemp nor oceanwave, this loop
                                        // is skipped and msg1 keeps its default.
                                        if(dateValue.equals(dayObj.getString("time"))) {
                                            String tempMin = dayObj.getString("tempMin");
                                            String tempMax = dayObj.getString("tempMax");
                                            String waveHeightMin = dayObj.getString("waveHeightMin");
                                            String waveHeightMax = dayObj.getString("waveHeightMax");
                                            if(!template.contains("oceantemp")) {
                                                msg1 = STNM + "," + dateValue + "最大浪高：" + waveHeightMax + ",最小浪高：" + waveHeightMin;
                                            }

                                            if(!template.contains("oceanwave")) {
                                                msg1 = STNM + "," + dateValue + "最大海温：" + tempMax + ",最小海温：" + tempMin;
                                            }

                                            if(template.contains("oceantemp") && template.contains("oceanwave")) {
                                                msg1 = STNM + "," + dateValue + "最大浪高：" + waveHeightMax + ",最小浪高：" + waveHeightMin + ",最大海温：" + tempMax + ",最小海温：" + tempMin;
                                            }
                                        }
                                    }
                                }

                                // oceanintroduce takes precedence over any wave or temperature
                                // text built above.
                                if(template.contains("oceanintroduce")) {
                                    this.speaker.speak(intro);
                                } else {
                                    this.speaker.speak(msg1);
                                }
                            }
                        }catch(Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    // Speaks wave and water-temperature values from the first array entry. A COL1
                    // that is empty, or that holds the text "null", gives the no-result message
                    // instead.
                    case "queryWave":
                        try {
                            JSONObject json1 = new JSONObject(textObjArray.get(0).toString());
                            String msg1 = json1.getString("STNM");
                            String COL1 = json1.getString("COL1");
                            String COL5 = json1.getString("COL5");
                            String msg2 = null;
                            if(COL1 != null && !COL1.isEmpty() && !COL1.equals("null")) {
                                template = jsonobject.getString("template");
                                // oceanwaveloca contains oceanwave, so it is removed first;
                                // otherwise a location keyword alone would select the wave-only
                                // text.
                                template = template.replaceAll("oceanwaveloca", "");
                                // The checks run in order and the later one wins. A template with
                                // both oceantemp and oceanwave speaks only COL1, and a template
                                // with neither speaks both values.
                                if (template.contains("oceantemp")) {
                                    msg2 = msg1 + "," + COL5;
                                }

                                if (template.contains("oceanwave")) {
                                    msg2 = msg1 + "," + COL1;
                                }

                                if (!template.contains("oceanwave") && !template.contains("oceantemp")) {
                                    msg2 = msg1 + "," + COL1 + "," + COL5;
                                }

                                msg1 = msg2.replaceAll("null", "").replaceAll("-", "至").replaceAll(" ", "").replaceAll("\\\r", "");
                                Log.w("queryWave", msg1);
                                this.speaker.speak(msg1);
                            } else {
                                this.speaker.speak("未查询到结果");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Sea-lane reply from the first array entry. Each labelled part is built up
                    // front, and the template then picks among them. The same COL1 check as
                    // queryWave gates the reply.
                    case "querySealane":
                        try {
                            JSONObject json1 = new JSONObject(textObjArray.get(0).toString());
                            String name = json1.getString("STNM");
                            //日期
                            String date = json1.getString("COL_DATE") + ", ";
                            //乘船量
                            String people = "乘船" + json1.getString("COL45") + ", ";
                            //涌高
                            String WavetHeight = "涌高" + json1.getString("COL47") + ", ";
                            //风向
                            String windDir = "风向" + json1.getString("COL19") + ", ";
                            //风力
                            String windPower = "风力" + json1.getString("COL20") + "级, ";
                            //浪高
                            String waveHeight = "浪高" + json1.getString("COL1") + "米,";
                            //浪向
                            String waveDir = "浪向" + json1.getString("COL3") + ", ";
                            String msg1;
                            String msg2 = null;
                            if(json1.getString("COL1") != null && !json1.getString("COL1").isEmpty() && !json1.getString("COL1").equals("null")) {
                                template = jsonobject.getString("template");
                                template = template.replaceAll("oceanwaveloca", "");
                                // Six keyword checks run in order, each overwriting msg2, so the
                                // last matching keyword wins: a template with oceanroutewh and
                                // oceanroutewindd speaks only the wind direction. With none of
                                // them, all six parts follow the name and date.
                                if (template.contains("oceanridingcom")) {
                                    msg2 = name + "," + date + people;
                                }

                                if (template.contains("oceanroutesh")) {
                                    msg2 = name + "," + date + WavetHeight;
                                }

                                if (template.contains("oceanroutewh")) {
                                    msg2 = name + "," + date + waveHeight;
                                }

                                if (template.contains("oceanroutewd")) {
                                    msg2 = name + "," + date + waveDir;
                                }

                                if (template.contains("oceanroutewindp")) {
                                    msg2 = name + "," + date + windPower;
                                }

                                if (template.contains("oceanroutewindd")) {
                                    msg2 = name + "," + date + windDir;
                                }

                                if (!template.contains("oceanridingcom") && !template.contains("oceanroutesh") && !template.contains("oceanroutewh") && !template.contains("oceanroutewd") && !template.contains("oceanroutewindp") && !template.contains("oceanroutewindd")) {
                                    msg2 = name + "," + date + people + WavetHeight + waveHeight + waveDir + windPower + windDir;
                                }

                                msg1 = msg2.replaceAll("null", "").replaceAll("-", "至").replaceAll(" ", "").replaceAll("\\\r", "");
                                Log.w("querySealane", msg1);
                                this.speaker.speak(msg1);
                                // This break leaves the switch from inside the try; a caught
                                // exception instead falls through to the break after the catch.
                                break;
                            } else {
                                this.speaker.speak("未查询到结果");
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Reads only the first element of HeightLowData and speaks two high and two
                    // low tides, each with its time. tideHieghObj is null unless the answer
                    // contained HeightLowData; in that case this line throws into the outer catch.
                    case "queryTide": {
                        JSONArray weatherarray = new JSONArray(tideHieghObj.getString("HeightLowData"));
                        JSONObject weatherobject = new JSONObject(weatherarray.get(0).toString());
                        String ALIAS = weatherobject.getString("ALIAS");
                        String COL_DATE = weatherobject.getString("COL_DATE");
                        String HIGHTIDE1 = weatherobject.getString("HIGHTIDE1");
                        String HIGHTIME1 = weatherobject.getString("HIGHTIME1");
                        String LOWTIDE1 = weatherobject.getString("LOWTIDE1");
                        String LOWTIME1 = weatherobject.getString("LOWTIME1");
                        String HIGHTIDE2 = weatherobject.getString("HIGHTIDE2");
                        String HIGHTIME2 = weatherobject.getString("HIGHTIME2");
                        String LOWTIDE2 = weatherobject.getString("LOWTIDE2");
                        tide = ALIAS + "," + COL_DATE + ",第一高潮：" + HIGHTIME1 + ",潮高:" + HIGHTIDE1 + "第一低潮：" + LOWTIME1 + ",潮高:" + LOWTIDE1 + ",第二高潮：" + HIGHTIME2 + ",潮高:" + HIGHTIDE2 + "第二低潮：" + weatherobject.getString("LOWTIME2") + ",潮高:" + LOWTIDE2;
                        // Unlike the other intents, hyphens and spaces are kept here; only "null"
                        // text and carriage returns are removed.
                        tide = tide.replaceAll("null", "").replaceAll("\\\r", "");
                        Log.w(this.tag, "TTS 7: " + tide);
                        this.speaker.speak(tide);
                        break;
                    }
                    // With more than two entries, entry 0 supplies the eight tide columns COL7 to
                    // COL14, entry 3 an optional wave or temperature value, and entry 4 an
                    // optional water temperature. With two or fewer, entries 0 and 1 give wave
                    // height and water temperature, so a single-entry array throws into the inner
                    // catch.
                    case "queryCityOcean":
                        try {
                            if(textObjArray.length() > 2) {
                                JSONObject waterTempObj = new JSONObject(textObjArray.get(0).toString());
                                String stationName = waterTempObj.getString("STNM");
                                waterTempObj.getString("COL_DATE");
                                String first = "第一高潮:" + waterTempObj.getString("COL7") + ",";
                                String second = "，" + waterTempObj.getString("COL8") + ",";
                                String third = "第二高潮:" + waterTempObj.getString("COL9") + ",";
                                String fourth = "，" + waterTempObj.getString("COL10") + "级,";
                                String fifth = "第一低潮:" + waterTempObj.getString("COL11") + ",";
                                String sixth = "，" + waterTempObj.getString("COL12") + ",";
                                String seveth = "第二低潮:" + waterTempObj.getString("COL13") + ",";
                                String eighth = "，" + waterTempObj.getString("COL14") + "级";
                                JSONObject object = null;
                                String waveHeight = null;
                                if(textObjArray.length() > 3) {
                                    object = new JSONObject(textObjArray.get(3).toString());
                                    // When COL_DATE contains both 温 and 浪, the later 浪 check wins
                                    // and the value is labelled as wave height.
                                    if(object.getString("COL_DATE").contains("温")) {
                                        waveHeight = "水温" + object.getString("COL1") + ",";
                                    }

                                    if(object.getString("COL_DATE").contains("浪")) {
                                        waveHeight = "浪高" + object.getString("COL1") + ",";
                                    }
                                }

                                String waterTemp = null;
                                JSONObject wObj = null;
                                if(textObjArray.length() > 4) {
                                    wObj = new JSONObject(textObjArray.get(4).toString());
                                    waterTemp = "水温" + wObj.getString("COL1") + ",";
                                }

                                template = jsonobject.getString("template");
                                template = template.replaceAll("cityocean", "");
                                String msg1;
                                // With no time slot, the full tide text plus the optional values
                                // is the default, and tide, oceanwave and oceantemp each replace
                                // it in turn. So oceantemp wins over oceanwave, which wins over
                                // tide. oceanwave reads entry 3 and oceantemp reads entry 4
                                // directly, so each throws into the catch when its entry is
                                // absent.
                                if(oceantime == null) {
                                    msg1 = stationName + first + second + third + fourth + fifth + sixth + seveth + eighth + "，" + waveHeight + "，" + waterTemp;
                                    if(template.contains("tide")) {
                                        msg1 = stationName + first + second + third + fourth + fifth + sixth + seveth + eighth;
                                    }

                                    if(template.contains("oceanwave")) {
                                        msg1 = stationName + ", 浪高" + object.getString("COL1");
                                    }

                                    if(template.contains("oceantemp")) {
                                        msg1 = stationName + ", 水温" + wObj.getString("COL1");
                                    }

                                    if(!template.contains("tide") && !template.contains("oceanwave") && !template.contains("oceantemp")) {
                                        msg1 = stationName + first + second + third + fourth + fifth + sixth + seveth + eighth + "，" + waveHeight + "，" + waterTemp;
                                    }

                                    // Removes the text "null" that a missing entry 3 or 4 leaves
                                    // in waveHeight or waterTemp.
                                    msg1 = msg1.replaceAll("null", "");
                                    this.speaker.speak(msg1);
                                } else {
                                    // e.g. "2024-07-15" -> "07月15"
                                    String dateStr = dateValue.substring(5);
                                    dateStr = dateStr.replaceAll("-", "月");

                                    // Only the first three entries are searched for a COL_DATE
                                    // containing the month-day text; the first match is spoken and
                                    // the loop stops. The i == 2 test runs after the match test,
                                    // so the no-result message is spoken only when entry 2 also
                                    // fails to match.
                                    for(int i = 0; i < 3; ++i) {
                                        JSONObject object2 = new JSONObject(textObjArray.get(i).toString());
                                        String date = object2.getString("COL_DATE");
                                        System.out.println("date_Str: " + dateStr + " date_COL_DATE: " + date);
                                        if(date.contains(dateStr)) {
                                            first = "第一高潮" + object2.getString("COL7") + ",";
                                            second = "第一高潮" + object2.getString("COL8") + ",";
                                            third = "第二高潮" + object2.getString("COL9") + ",";
                                            fourth = "第二高潮" + object2.getString("COL10") + "级,";
                                            fifth = "第一低潮" + object2.getString("COL11") + ",";
                                            sixth = "第一低潮" + object2.getString("COL12") + ",";
                                            seveth = "第二低潮" + object2.getString("COL13") + ",";
                                            eighth = "第二低潮" + object2.getString("COL14") + "级,";
                                            msg1 = null;
                                            if(template.contains("tide")) {
                                                msg1 = stationName + first + second + third + fourth + fifth + sixth + seveth + eighth;
                                            }

                                            if(template.contains("oceanwave")) {
                                                msg1 = stationName + ", 浪高" + object.getString("COL1");
                                            }

                                            if(template.contains("oceantemp")) {
                                                msg1 = stationName + ", 水温" + wObj.getString("COL1");
                                            }

                                            if(!template.contains("tide") && !template.contains("oceanwave") && !template.contains("oceantemp")) {
                                                msg1 = stationName + first + second + third + fourth + fifth + sixth + seveth + eighth + waveHeight + waterTemp;
                                            }

                                            this.speaker.speak(msg1);
                                            break;
                                        }

                                        if(i == 2) {
                                            this.speaker.speak("未查询到结果");
                                        }
                                    }
                                }
                            } else {
                                JSONObject waveObj = new JSONObject(textObjArray.get(0).toString());
                                JSONObject tempObj = new JSONObject(textObjArray.get(1).toString());
                                String wave = "浪高" + waveObj.getString("COL1");
                                String temp = "水温" + tempObj.getString("COL1") + "!";
                                String msg = waveObj.getString("STNM") + "," + wave + "," + temp;
                                this.speaker.speak(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return;
                    // Single-island reply parsed straight from answerStr; the spoken text comes
                    // from its list entries and falls back to the no-result message.
                    case "island_detailed_info":
                        try {
                            template = jsonobject.getString("template");
                            JSONObject jobj = new JSONObject(answerStr);
                            String STNM = jobj.getString("STNM");
                            String ORIGIN = jobj.getString("ORIGIN");
                            String SHYS = jobj.getString("SHYS");
                            String CITY = jobj.getString("CITY");
                            String COUNTY = jobj.getString("COUNTY");
                            String AREA = jobj.getString("AREA");
                            String BIHLY = jobj.getString("BHLY");
                            String msg1 = STNM + ",成因：" + ORIGIN + ",社会属性: " + SHYS + ",位于" + CITY + COUNTY + ",面积：" + AREA + "," + BIHLY;
                            JSONArray listobj = jobj.getJSONArray("list");
                            msg1 = "未查询到结果";
                            // Without oceantime, list entry 1 is read, so the list needs at least
                            // two entries. Keyword handling matches Island_Information: neither
                            // keyword gives temperature, and both give wave and temperature.
                            if(!template.contains("oceantime")) {
                                JSONObject dayObj = new JSONObject(listobj.get(1).toString());
                                String tempMin = dayObj.getString("tempMin");
                                String tempMax = dayObj.getString("tempMax");
                                String waveHeightMin = dayObj.getString("waveHeightMin");
                                String waveHeightMax = dayObj.getString("waveHeightMax");
                                if(!template.contains("oceantemp")) {
                                    msg1 = STNM + ",今天最大浪高：" + waveHeightMax + ",最小浪高：" + waveHeightMin;
                                }

                                if(!template.contains("oceanwave")) {
                                    msg1 = STNM + ",今天最大海温：" + tempMax + ",最小海温：" + tempMin;
                                }

                                if(template.contains("oceantemp") && template.contains("oceanwave")) {
                                    msg1 = STNM + ",今天最大浪高：" + waveHeightMax + ",最小浪高：" + waveHeightMin + ",最大海温：" + tempMax + ",最小海温：" + tempMin;
                                }
                            } else {
                                // With "oceantime" in the template, the list entry whose "time"
                                // equals dateValue is spoken with both wave and temperature
                                // ranges. The last matching entry wins; with none, the no-result
                                // message is spoken.
                                for(int i = 0; i < listobj.length(); ++i) {
                                    JSONObject dayObj = new JSONObject(listobj.get(i).toString());
                                    String time = dayObj.getString("time");
                                    if(dateValue.equals(time)) {
                                        String tempMin = dayObj.getString("tempMin");
                                        String tempMax = dayObj.getString("tempMax");
                                        String waveHeightMin = dayObj.getString("waveHeightMin");
                                        msg1 = STNM + "," + dateValue + "最大浪高：" + dayObj.getString("waveHeightMax") + ",最小浪高：" + waveHeightMin
                                                + ",最大海温：" + tempMax + ",最小海温：" + tempMin;
                                    }
                                }
                            }

                            // Drops the text "null" wherever it appears, including inside field
                            // values.
                            String msg = msg1.replaceAll("null", "");
                            this.speaker.speak(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return;
                    // Beach reply from the second array entry, so at least two entries are
                    // required. Seven keyword checks overwrite msg in order, so tips beats
                    // swimmingtime, which beats swimmingfitness, and so on back to oceanwave. With
                    // none of them, every part is joined with commas.
                    case "queryBeach":
                        try {
                            template = jsonobject.getString("template");
                            template.replaceAll("oceantime", "");
                            JSONObject surfTempObj = new JSONObject(textObjArray.get(1).toString());
                            String name = surfTempObj.getString("STNM");
                            String waveHeight = "浪高 " + surfTempObj.getString("COL1");
                            String waterTemp = "水温 " + surfTempObj.getString("COL5");
                            String waterQuality = "水质 " + surfTempObj.getString("COL28");
                            String healthyIndex = "健康指数 " + surfTempObj.getString("COL29");
                            String suitable = "游泳 " + surfTempObj.getString("COL30");
                            String time = "最佳游泳时间 " + surfTempObj.getString("COL31");
                            String tips = "温馨提示您 " + surfTempObj.getString("COL32");
                            String msg = null;
                            if(template.contains("oceanwave")) {
                                msg = name + ", " + waveHeight;
                            }

                            if(template.contains("healthindex")) {
                                msg = name + ", " + healthyIndex;
                            }

                            if(template.contains("oceantemp")) {
                                msg = name + ", " + waterTemp;
                            }

                            if(template.contains("waterquality")) {
                                msg = name + ", " + waterQuality;
                            }

                            if(template.contains("swimmingfitness")) {
                                msg = name + ", " + suitable;
                            }

                            if(template.contains("swimmingtime")) {
                                msg = name + ", " + time;
                            }

                            if(template.contains("tips")) {
                                msg = name + ", " + tips;
                            }

                            if(!template.contains("oceanwave") && !template.contains("healthindex") && !template.contains("oceantemp") && !template.contains("waterquality") && !template.contains("swimmingfitness") && !template.contains("swimmingtime") && !template.contains("tips")) {
                                msg = name + ", " + waveHeight + ", " + healthyIndex + ", " + waterTemp + ", " + waterQuality + ", " + suitable + ", " + time + ", " + tips;
                            }

                            // Only "null" text and carriage returns are removed; hyphens and
                            // spaces stay.
                            String speech = msg.replaceAll("null", "");
                            speech = speech.replaceAll("\\\r", "");
                            Log.w(this.tag, "TTS 7: " + speech);
                            this.speaker.speak(speech);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return;
                    default:
                        break;
                }

            } else {
                // Reached when the answer text is empty or an empty array literal.
                this.speaker.speak("未查询到结果");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the segment at index col of the entry's COL2 text, after the same cleaning and
     * carriage-return split as joinSegments; col 2 gives the third segment. Any failure, including
     * a col past the last segment, returns an apology text that the caller then speaks inside its
     * sentence.
     */
    public String getColumnPart(String result, int col) {
        try {
            JSONObject jsonObject1 = new JSONObject(result);
            String STNM = jsonObject1.getString("STNM");
            String item = jsonObject1.getString("COL2");
            item = item.replaceAll("null", "");
            item = item.replaceAll("-", "至");
            item = item.replaceAll(" ", "");
            String[] listStr = item.split("\\\r");
            item = listStr[col];
            return item;
        } catch (Exception e) {
            e.printStackTrace();
            return "抱歉，没有得出结果";
        }
    }

    /**
     * Builds the detail text for one array entry from the same template keywords as the no-time
     * fishSeaState branch. It appends weather (COL17, COL18), wind (COL20), wave (COL1) and
     * temperature (COL5). Failures return an apology text that ends up in the caller's sentence.
     */
    public String buildOceanDetail(String text, String template) {
        try {
            JSONObject json = new JSONObject(text);
            // Both start null, so the first append writes "null" in front, and the replaceAll at
            // the end strips it. Example: a template with oceanwind and oceanwave, COL20 "3-4" and
            // COL1 "1.5" gives "null3-4", then "null3-41.5", then "3至41.5".
            String msg1 = null;
            String msg2 = null;

            String col17;
            if (template.contains("oceanweather")) {
                col17 = json.getString("COL17");
                if (json.getString("COL18") != null) {
                    msg2 = msg1 + col17 + "," + json.getString("COL18");
                } else {
                    msg2 = msg1 + col17;
                }
            }

            if (template.contains("oceanwind")) {
                msg2 = msg2 + json.getString("COL20");
            }

            if (template.contains("oceanwave")) {
                msg2 = msg2 + json.getString("COL1");
            }

            if (template.contains("oceantemp")) {
                msg2 = msg2 + json.getString("COL5");
            }

            if (!template.contains("oceanweather") && !template.contains("oceanwind") && !template.contains("oceanwave") && !template.contains("oceantemp")) {
                msg2 = json.getString("COL17") + "," + json.getString("COL18") + "," + json.getString("COL20") + "," + json.getString("COL1") + "," + json.getString("COL5");
            }

            // Carriage returns are left in place here; the callers remove them.
            msg1 = msg2.replaceAll("null", "");
            msg1 = msg1.replaceAll("-", "至");
            msg1 = msg1.replaceAll(" ", "");
            return msg1;
        } catch (Exception e) {
            e.printStackTrace();
            return "抱歉，没有得出结果";
        }
    }

    /**
     * Keeps the first 5 minus offset segments of the cleaned COL2 text, joined in order: offset 0
     * keeps segments 0 to 4, and offset 3 keeps segments 0 and 1. The this-week branch passes 1 to
     * 4. An offset outside 0 to 4 returns null. Fewer segments than the offset needs throws
     * ArrayIndexOutOfBoundsException.
     */
    public String selectSegment(String tid, int offset) {
        String tide = null;
        // Same cleaning and carriage-return split as joinSegments.
        String[] item = tid.replaceAll("null", "").replaceAll("-", "至").replaceAll(" ", "").split("\\\r");
        switch(offset) {
            case 0:
                tide = item[0] + item[1] + item[2] + item[3] + item[4];
                break;
            case 1:
                tide = item[0] + item[1] + item[2] + item[3];
                break;
            case 2:
                tide = item[0] + item[1] + item[2];
                break;
            case 3:
                tide = item[0] + item[1];
                break;
            case 4:
                tide = item[0];
        }

        return tide;
    }
}
