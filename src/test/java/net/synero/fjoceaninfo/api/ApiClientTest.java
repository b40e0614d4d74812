/*
 * Calls each ApiService endpoint against the stub server started by the StubServer rule and checks
 * the JSON that comes back: tide, home, document list, sea-state and beach replies, a stored
 * suggestion, error replies, fixed outside URLs routed to the stub, and a download's progress
 * reports. Every reply is read synchronously through blockingFirst and parsed with Gson; the
 * suggestion test also reads the server's own stored list to see the write.
 */
package net.synero.fjoceaninfo.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.synero.fjoceaninfo.StubServer;

import org.junit.Rule;
import org.junit.Test;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ApiClientTest {

    @Rule
    public StubServer stub = new StubServer();

    /**
     * Obtained when JUnit builds the test instance, which is before the rule's before() runs.
     */
    private final ApiService service = ApiClient.getInstance().getService();

    /**
     * Takes the first emitted body and reads it whole as a string; string() consumes the body, so
     * each call can be parsed only once.
     */
    private static JsonObject json(Flowable<ResponseBody> call) throws IOException {
        return JsonParser.parseString(call.blockingFirst().string()).getAsJsonObject();
    }

    @Test
    public void tideForecastIsTheAskedStationsFromToday() throws IOException {
        JsonObject reply = json(service.getTideForecast("105"));
        assertEquals("success", reply.get("STATU").getAsString());
        JsonObject tide = reply.getAsJsonObject("RESULT");
        assertEquals("厦门站", tide.get("NAME").getAsString());
        assertEquals(3, tide.getAsJsonArray("SHOWTIME").size());
        // Uses today's date in the JVM's default time zone, so the test passes only if the stub
        // dates its forecast from the current day.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String high = tide.getAsJsonArray("FIRSTDAY").get(0).getAsJsonObject().get("HIGHTIME").getAsString();
        assertTrue(high, high.startsWith(today));
    }

    @Test
    public void homeByLocationIsTheNearestAreaWithItsModules() throws IOException {
        // a point in Fuzhou
        JsonObject home = json(service.getHomeByLocation("119.30", "26.08")).getAsJsonObject("RESULT");
        assertEquals(2, home.getAsJsonObject("SEAAREA").get("PID").getAsInt());
        assertEquals("102", home.getAsJsonObject("TIDE").get("ID").getAsString());
        assertEquals("2", home.getAsJsonObject("BEACH").get("PID").getAsString());
    }

    @Test
    public void docListPagesWithinTheAskedType() throws IOException {
        // Page size 10, page 2: the reply holds items 11 and 12, so the stub keeps 12 documents of
        // this type.
        JsonArray page = json(service.getDocList("业务动态", 10, 2)).getAsJsonObject("RESULT").getAsJsonArray("DATA");
        assertEquals(2, page.size());
        assertEquals("业务动态第11期", page.get(0).getAsJsonObject().get("TITLE").getAsString());
    }

    @Test
    public void realSeaStateDetailListsTheStationsValues() throws IOException {
        JsonArray rows = json(service.getRealSeaStateDetail("1", "PT03")).getAsJsonArray("RESULT");
        assertEquals("风速", rows.get(0).getAsJsonObject().get("KEY").getAsString());
        assertEquals("9.6 m/s", rows.get(0).getAsJsonObject().get("VALUE").getAsString());
    }

    @Test
    public void suggestionIsStoredAndCounted() throws IOException {
        // start() returns the shared server already running, so its suggestion list is the one the
        // request writes to.
        int before = StubServer.start().suggestions().size();
        JsonObject reply = json(service.submitSuggestion("潮汐页很好用", "13800000000", "brand_model_35"));
        // COUNT is the size after storing: with 3 stored before, COUNT is 4 and the new entry sits
        // at index 3.
        assertEquals(before + 1, reply.getAsJsonObject("RESULT").get("COUNT").getAsInt());
        assertEquals("潮汐页很好用", StubServer.start().suggestions().get(before).get("content"));
    }

    @Test
    public void unknownIdGetsTheErrorReply() throws IOException {
        assertEquals("error", json(service.getBeachDetail("999")).get("STATU").getAsString());
        // a document asked for at the other document service is unknown there
        assertEquals("error", json(service.getDocDetail(
                "http://203.0.113.10//OceanServer/ocean/getOceanDocByID.do?docID=1")).get("STATU").getAsString());
    }

    @Test
    public void fixedUrlsOfTheCodeReachTheStubServer() throws IOException {
        // These hosts are not the stub's; the replies show the client sends the code's fixed URLs
        // to the server property instead.
        assertEquals(200, json(service.get("http://app-server.example/update.json"))
                .getAsJsonObject("RESULT").get("VERSIONCODE").getAsInt());
        JsonArray year = JsonParser.parseString(
                service.get("https://tf.ocean-data.example/data/complex/2023.json").blockingFirst().string()).getAsJsonArray();
        assertEquals(1, year.size());
        assertEquals("202311", year.get(0).getAsJsonObject().get("tfbh").getAsString());
    }

    @Test
    public void downloadReportsProgressUpToDone() throws IOException {
        final List<long[]> calls = new ArrayList<>();
        String url = json(service.getUpdateInfo("https://updates.example/app/update.json"))
                .getAsJsonObject("RESULT").get("UPDATEURL").getAsString();
        // read while the call is open, as UpdatePresenter does in its map step
        int size = ApiClient.getInstance().withListener(new DownloadListener() {
            @Override
            public void onProgress(long currentBytes, long totalBytes, boolean done) {
                // Each report is kept as {current, total, done as 1 or 0} so the first and last
                // can be checked afterwards.
                calls.add(new long[]{currentBytes, totalBytes, done ? 1 : 0});
            }
        }).download(url).map(new Function<ResponseBody, Integer>() {
            @Override
            public Integer apply(ResponseBody body) throws IOException {
                // bytes() reads the whole body inside map, while the response is still open, which
                // drives the listener through to the done report.
                return body.bytes().length;
            }
        }).blockingFirst();
        // 20000 bytes: the last report must be 20000 of 20000 and done, and the first not done, so
        // at least one report came before the end. An empty list fails at get with an index
        // exception, not an assertion.
        assertEquals(20000, size);
        long[] last = calls.get(calls.size() - 1);
        assertEquals(20000, last[0]);
        assertEquals(20000, last[1]);
        assertEquals(1, last[2]);
        assertFalse(calls.get(0)[2] == 1);
    }
}
