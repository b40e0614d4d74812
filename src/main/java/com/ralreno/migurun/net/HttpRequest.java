/*
 * Wraps a set of music-service HTTP endpoints behind asynchronous methods that each report exactly
 * one outcome through a MiGuCallback. Every method except postUserAct serializes a request bean
 * with Gson, encrypts it with enString, and POSTs it through OkHttpUtils with an encrypted
 * Authorization header built from the caller's token. The reply string arrives in an anonymous
 * MyStringCallback, is decrypted with deString, parsed by a JsonParse method into a result bean,
 * and checked for a resCode of "000000". Server-side failures pass on the server's resCode and
 * resMsg, while transport and JSON errors are reported as "-1" with the exception text. Collection
 * add and cancel also flip the isCollection flag on MusicInfo objects held in the shared
 * MiGuRun.map.
 */
package com.ralreno.migurun.net;

import android.content.Context;

import com.zhy.http.okhttp.OkHttpUtils;

import com.google.gson.Gson;
import com.ralreno.migurun.bean.ActData;
import com.ralreno.migurun.bean.AddCollection;
import com.ralreno.migurun.bean.AddOnlySheetRequestInfo;
import com.ralreno.migurun.bean.AddSheetInfo;
import com.ralreno.migurun.bean.AddSheetRequestInfo;
import com.ralreno.migurun.bean.CollectionMusic;
import com.ralreno.migurun.bean.DelSheetRequestInfo;
import com.ralreno.migurun.bean.ModifySheetRequestInfo;
import com.ralreno.migurun.bean.MultipleSearch;
import com.ralreno.migurun.bean.MusicInfo;
import com.ralreno.migurun.bean.PostMusicSheetCountInfo;
import com.ralreno.migurun.bean.QueryCollection;
import com.ralreno.migurun.bean.QueryIDMusic;
import com.ralreno.migurun.bean.QueryIDMusicRequestInfo;
import com.ralreno.migurun.bean.QueryMusicSheetInfo;
import com.ralreno.migurun.bean.QueryMusicSheetRequestInfo;
import com.ralreno.migurun.bean.QuerySheetMusicInfo;
import com.ralreno.migurun.bean.QuerySheetMusicRequestInfo;
import com.ralreno.migurun.bean.QueryTagInfo;
import com.ralreno.migurun.bean.QueryTagMusicInfo;
import com.ralreno.migurun.bean.QueryTagMusicRequestInfo;
import com.ralreno.migurun.bean.Recommend;
import com.ralreno.migurun.bean.RecommendMusic;
import com.ralreno.migurun.bean.Result;
import com.ralreno.migurun.bean.Result1;
import com.ralreno.migurun.bean.SearchMusic;
import com.ralreno.migurun.bean.SearchMusicRequestInfo;
import com.ralreno.migurun.bean.SearchMusicRequestInfoV2;
import com.ralreno.migurun.bean.SheetList;
import com.ralreno.migurun.bean.SheetRequestInfo;
import com.ralreno.migurun.bean.UserActRequestInfo;
import com.ralreno.migurun.init.MiGuRun;
import com.ralreno.migurun.interfaces.MiGuCallback;
import com.ralreno.migurun.util.Constants;
import com.ralreno.migurun.util.DesUtils;
import com.ralreno.migurun.util.JsonParse;
import com.ralreno.migurun.util.LogUtil;
import com.ralreno.migurun.util.Utils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.MediaType;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An instance keeps no per-request state: every method builds its own result bean and callback, so
 * one instance can have several requests in flight at once. Any ordering between requests is up to
 * the caller, because each reply is handled only inside its own callback.
 */
public class HttpRequest {
    /**
     * Log tag used by every LogUtil call here, including those inside the anonymous callbacks and
     * MyStringCallback, which can read it because they are inner classes.
     */
    private final String TAG = "HttpRequest";
    /**
     * Set only by the one-argument constructor; every request method takes its own Context
     * argument and uses that one for tagging and for building the Authorization header.
     */
    private Context mContext;

    /**
     * Leaves mContext null, which does not affect any request method, since each one is passed a
     * Context explicitly.
     */
    public HttpRequest() {
    }

    /**
     * Stores the given Context in mContext; requests still use the Context passed to each method
     * rather than this stored one.
     */
    public HttpRequest(Context context) {
        this.mContext = context;
    }


    /**
     * Adds the songs whose ids are in list to the user's collection. On success the callback fires
     * first, and then every matching MusicInfo in MiGuRun.map is marked as collected with "1". For
     * example, with list = {"a","b"}, where only "a" is cached, only the cached "a" object
     * changes, and "b" is skipped because no entry exists for it.
     */
    public void addCollect(final Context context, String token, String userId, final String[] list, final MiGuCallback<Result> callback) {
        // Declared final so the anonymous callback can fill it and hand it on; it is created fresh
        // per call, so concurrent calls never share a Result.
        final Result result=new Result();
        // AddCollection serializes the user id and the id array; the same bean type is reused by
        // cancelCollect, which posts to a different endpoint.
        String postStringJson = new Gson().toJson(new AddCollection(userId, list));
        // Request chain shared by the encrypted endpoints: the JSON body and the Authorization
        // value both pass through enString, the call is tagged with the context so OkHttpUtils can
        // cancel it by that tag, and the media type states UTF-8 JSON even though the body is the
        // encrypted string.
        OkHttpUtils
                .postString()
                .content(enString(postStringJson))
                .url("http://203.0.113.10:9921/sportMusic/2.0/rest/collection/add")
                .tag(context)
                .addHeader("Authorization",enString( Utils.getAuthorization(context,token)))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new MyStringCallback() {
                    // Network or HTTP-level failure: the reply is never parsed, and the caller
                    // gets resCode "-1" with the exception text as resMsg.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        LogUtil.e(TAG, "onError:  " + e.toString());
                        result.setResCode("-1");
                        result.setResMsg(e.toString());
                        callback.operationResult(result);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // The decrypted body is logged at error level, so every reply appears in
                        // the log whatever its outcome.
                        LogUtil.e(TAG, "onResponse1:  " + deString(s));
                        // A null body skips every branch below, so the code inside only ever runs
                        // with a non-null string.
                        if (s != null) {
                            try {
                                // If decryption failed, deString has returned an empty string and
                                // this constructor throws JSONException, which sends the caller
                                // "-1" through the catch block below.
                                JSONObject json = new JSONObject(deString(s));
                                // The parser reads the same decrypted text independently of the
                                // JSONObject above; the JSONObject is used here only to read
                                // resCode.
                                JsonParse.parseResult(deString(s),result);
                                // "000000" is the success code for every encrypted endpoint; any
                                // other value, including a missing field, which optString turns
                                // into an empty string, takes the else branch.
                                if ("000000".equals(json.optString("resCode"))) {
                                        // The callback runs before the cache loop below, so code
                                        // inside the callback that reads MiGuRun.map still sees
                                        // the old isCollection values.
                                        callback.operationResult(result);
                                        // Walks the same ids that were sent, not anything returned
                                        // by the server, so the cache reflects the request as soon
                                        // as the server accepts it.
                                        for(int i1 = 0; i1 < list.length;i1++)
                                        {
                                            LogUtil.e(TAG, "list["+i1+"]:  " + list[i1]);
                                            // MiGuRun.map is a shared cache keyed by the id
                                            // strings; the cast assumes each stored value under
                                            // these keys is a MusicInfo.
                                            MusicInfo musicInfo = (MusicInfo) MiGuRun.map.get(list[i1]);
                                            // Ids that were never cached return null and are
                                            // skipped, so collecting a song that is not in the map
                                            // leaves the map untouched.
                                            if (musicInfo !=null)
                                            {
                                                // "1" marks the song as collected; cancelCollect
                                                // writes "0" to the same field.
                                                musicInfo.setIsCollection("1");
                                                LogUtil.e(TAG, "onResponse1:  " + musicInfo.toString());
                                            }
                                        }
                                } else {
                                    // The server's own code and message overwrite whatever the
                                    // parser stored, so the caller sees exactly the failure the
                                    // server reported.
                                    result.setResCode(json.optString("resCode"));
                                    result.setResMsg(json.optString("resMsg"));
                                    callback.operationResult(result);
                                }
                            } catch (JSONException e) {
                                // Parse failures, including a body that could not be decrypted,
                                // are reported like network errors, with resCode "-1" and the
                                // exception text.
                                e.printStackTrace();
                                result.setResCode("-1");
                                result.setResMsg(e.toString());
                                callback.operationResult(result);
                            }
                        }
                    }
                });
    }

    /**
     * Adds music sheets, by the ids in mids, to the collection. No user id is sent, so the server
     * has to identify the user from the Authorization header. Unlike addCollect, no local cache is
     * touched on success.
     */
    public void addMusicSheetCollcetion(final Context context, String token, final String[] mids, final MiGuCallback<Result> callback) {
        final Result result=new Result();
        // AddOnlySheetRequestInfo wraps just the id array; delMusicSheetCollcetion sends the same
        // bean to the matching delete endpoint.
        String postStringJson = new Gson().toJson(new AddOnlySheetRequestInfo(mids));
        OkHttpUtils
                .postString()
                .content(enString(postStringJson))
                .url("http://203.0.113.10:9921/sportMusic/1.0/rest/music/sheet/collection/add")
                .tag(context)
                .addHeader("Authorization",enString( Utils.getAuthorization(context,token)))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Transport failure path, identical to the other methods: "-1" plus the
                        // exception text, delivered once.
                        LogUtil.e(TAG, "onError:  " + e.toString());
                        result.setResCode("-1");
                        result.setResMsg(e.toString());
                        callback.operationResult(result);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // Decrypts the body for the log line; the two deString calls below decrypt
                        // it again, once for the resCode check and once for the parser.
                        LogUtil.e(TAG, "onResponse:  " + deString(s));
                        if (s != null) {
                            try {
                                JSONObject json = new JSONObject(deString(s));
                                JsonParse.parseResult(deString(s),result);
                                // Both branches hand back the same Result object; only the else
                                // branch overwrites its code and message with the server's values.
                                if ("000000".equals(json.optString("resCode"))) {
                                    callback.operationResult(result);
                                } else {
                                    result.setResCode(json.optString("resCode"));
                                    result.setResMsg(json.optString("resMsg"));
                                    callback.operationResult(result);
                                }
                            } catch (JSONException e) {
                                // Reached when the decrypted text is not valid JSON, for instance
                                // when decryption returned an empty string.
                                e.printStackTrace();
                                result.setResCode("-1");
                                result.setResMsg(e.toString());
                                callback.operationResult(result);
                            }
                        }
                    }
                });
    }

    /**
     * Creates a new music sheet for userId from the song ids in list and returns an AddSheetInfo,
     * which parseAddSheet fills, so the caller can read what the server sent back about the new
     * sheet.
     */
    public void addsheet(final Context context, String token, String userId, final String[] list, final MiGuCallback<AddSheetInfo> callback) {
            final AddSheetInfo result=new AddSheetInfo();
           // Note the argument order of AddSheetRequestInfo: list first, then userId, which is the
           // reverse of this method's parameters.
           String jsonString= new Gson().toJson(new AddSheetRequestInfo(list, userId));
            OkHttpUtils
                    .postString()
                    .content(enString(jsonString))
                    .url("http://203.0.113.10:9921/sportMusic/2.0/rest/collection/sheet/create")
                    .tag(context)
                    .addHeader("Authorization",enString( Utils.getAuthorization(context,token)))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build()
                    .execute(new MyStringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            // On failure the caller still gets an AddSheetInfo instance, only with
                            // resCode "-1"; any fields that parseAddSheet would have filled are
                            // left at their defaults.
                            LogUtil.e(TAG, "onError:  " + e.toString());
                            result.setResCode("-1");
                            result.setResMsg(e.toString());
                            callback.operationResult(result);
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            LogUtil.e(TAG, "onResponse:  " + deString(s));
                            if (s != null) {
                                try {
                                    JSONObject json = new JSONObject(deString(s));
                                    // parseAddSheet, not parseResult, so sheet-specific fields of
                                    // the reply land in the AddSheetInfo as well as the status
                                    // fields.
                                    JsonParse.parseAddSheet(deString(s),result);
                                    // Success requires exactly "000000"; the parsed bean is then
                                    // returned as is.
                                    if ("000000".equals(json.optString("resCode"))) {
                                        callback.operationResult(result);
                                    } else {
                                        // A non-success reply may still have been partly parsed by
                                        // parseAddSheet, but its code and message are replaced
                                        // with the server's values here.
                                        result.setResCode(json.optString("resCode"));
                                        result.setResMsg(json.optString("resMsg"));
                                        callback.operationResult(result);
                                    }
                                } catch (JSONException e) {
                                    // A malformed or undecryptable reply ends here with resCode
                                    // "-1".
                                    e.printStackTrace();
                                    result.setResCode("-1");
                                    result.setResMsg(e.toString());
                                    callback.operationResult(result);
                                }
                            }
                        }
                    });
    }

    /**
     * Removes the songs in list from the user's collection, using the same AddCollection bean as
     * addCollect. On success each cached MusicInfo for those ids is set back to "0" after the
     * callback has run.
     */
    public void cancelCollect(final Context context, String token, String userId, final String[] list, final MiGuCallback<Result> callback) {
        final Result result=new Result();

        // The payload shape is shared with addCollect; only the endpoint decides whether the ids
        // are added or removed.
        String postStringJson = new Gson().toJson(new AddCollection(userId, list));

        OkHttpUtils
                .postString()
                .content(enString(postStringJson))
                .url("http://203.0.113.10:9921/sportMusic/2.0/rest/collection/del")
                .tag(context)
                .addHeader("Authorization",enString( Utils.getAuthorization(context,token)))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Network failure leaves MiGuRun.map unchanged, because the cache loop
                        // runs only on a success reply.
                        LogUtil.e(TAG, "onError:  " + e.toString());
                        result.setResCode("-1");
                        result.setResMsg(e.toString());
                        callback.operationResult(result);
                    }
                    @Override
                    public void onResponse(String s, int i) {
                        // The decrypted reply is logged before any parsing, so even a reply that
                        // later fails to parse is visible.
                        LogUtil.e(TAG, "onResponse:  " + deString(s));
                        if (s != null) {
                            try {
                                JSONObject json = new JSONObject(deString(s));
                                // Fills the status fields of the shared Result before the success
                                // check picks a branch.
                                JsonParse.parseResult(deString(s),result);
                                if ("000000".equals(json.optString("resCode"))) {

                                    // The callback fires before the cache update, in the same
                                    // order as in addCollect.
                                    callback.operationResult(result);
                                    // Iterates the requested ids; the server's reply does not
                                    // decide which cache entries change.
                                    for(int i1 = 0; i1 < list.length;i1++)
                                    {
                                        LogUtil.e(TAG, "list["+i1+"]:  " + list[i1]);
                                        // Looks the id up in the shared cache; the entry is a
                                        // MusicInfo when present.
                                        MusicInfo musicInfo = (MusicInfo) MiGuRun.map.get(list[i1]);
                                        // Uncached ids are skipped, so a cancel for a song not in
                                        // the map has no local effect.
                                        if (musicInfo != null) {
                                            musicInfo.setIsCollection("0");
                                        }
                                    }
                                } else {
                                    // On a server-side failure the cache is left alone, and the
                                    // caller sees the server's code and message.
                                    result.setResCode(json.optString("resCode"));
                                    result.setResMsg(json.optString("resMsg"));
                                    callback.operationResult(result);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A JSON failure is treated like a transport error and the cache
                                // is not touched.
                                result.setResCode("-1");
                                result.setResMsg(e.toString());
                                callback.operationResult(result);
                            }
                        }
                    }
                });
    }

    /**
     * Turns an encrypted reply body back into JSON text using a new DesUtils instance per call.
     * Any exception is printed and swallowed and an empty string is returned instead, so the
     * callers' JSONObject constructor then throws JSONException and the caller receives "-1"
     * rather than a crash.
     */
    public String deString(String s) {
        // Starts empty so that a failed decrypt returns an empty string instead of null.
        String result = "";
        try {
            DesUtils des = new DesUtils();
            // Every caller passes the raw reply string here several times; each call creates its
            // own DesUtils, and nothing is cached between calls.
            result = des.decrypt(s);
        } catch (Exception e) {
            // The failure is only printed; callers cannot tell a decryption failure apart from an
            // empty reply except through the later parse error.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Removes the sheets in mids from the collection, mirroring addMusicSheetCollcetion with the
     * same bean and a delete endpoint. The result is a plain Result, with no local state changed.
     */
    public void delMusicSheetCollcetion(final Context context, String token, final String[] mids, final MiGuCallback<Result> callback) {
        final Result result=new Result();

        // Same AddOnlySheetRequestInfo as the add call, so the server decides add or delete from
        // the endpoint alone.
        String postStringJson = new Gson().toJson(new AddOnlySheetRequestInfo(mids));

        OkHttpUtils
                .postString()
                .content(enString(postStringJson))
                .url("http://203.0.113.10:9921/sportMusic/1.0/rest/music/sheet/collection/del")
                .tag(context)
                .addHeader("Authorization",enString( Utils.getAuthorization(context,token)))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Transport failure is reported as "-1" with the exception text.
                        LogUtil.e(TAG, "onError:  " + e.toString());
                        result.setResCode("-1");
                        result.setResMsg(e.toString());
                        callback.operationResult(result);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        LogUtil.e(TAG, "onResponse:  " + deString(s));
                        if (s != null) {
                            try {
                                // Throws JSONException when the decrypted text is empty or
                                // malformed, which routes the call to the catch block below.
                                JSONObject json = new JSONObject(deString(s));
                                JsonParse.parseResult(deString(s),result);
                                // Any code other than "000000" is treated as failure, and the
                                // server's values are copied over.
                                if ("000000".equals(json.optString("resCode"))) {
                                    callback.operationResult(result);
                                } else {
                                    result.setResCode(json.optString("resCode"));
                                    result.setResMsg(json.optString("resMsg"));
                                    callback.operationResult(result);
                                }
                            } catch (JSONException e) {
                                // The caller is still notified exactly once when the reply cannot
                                // be parsed.
                                e.printStackTrace();
                                result.setResCode("-1");
                                result.setResMsg(e.toString());
                                callback.operationResult(result);
                            }
                        }
                    }
                });

    }

    /**
     * Deletes the sheet identified by musicSheetId, which is the only field of the request body;
     * the outcome comes back as a plain Result.
     */
    public void delsheet(final Context context, String token, final String musicSheetId, final MiGuCallback<Result> callback) {

        final Result result=new Result();
        // DelSheetRequestInfo carries only the sheet id, so which user owns the sheet has to come
        // from the Authorization header.
        String postStringJson = new Gson().toJson(new DelSheetRequestInfo(musicSheetId));

        OkHttpUtils
                .postString()
        .content(enString(postStringJson))
                .url("http://203.0.113.10:9921/sportMusic/2.0/rest/collection/sheet/del")
                .tag(context)
                .addHeader("Authorization",enString( Utils.getAuthorization(context,token)))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Failure path shared by all encrypted endpoints: resCode "-1" and the
                        // exception text.
                        LogUtil.e(TAG, "onError:  " + e.toString());
                        result.setResCode("-1");
                        result.setResMsg(e.toString());
                        callback.operationResult(result);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        LogUtil.e(TAG, "onResponse:  " + deString(s));
                        if (s != null) {
                            try {
                                // Builds the JSONObject only to read resCode; status parsing into
                                // result is done by parseResult on the next line.
                                JSONObject json = new JSONObject(deString(s));
                                JsonParse.parseResult(deString(s),result);
                                // On success the Result filled by parseResult goes back unchanged.
                                if ("000000".equals(json.optString("resCode"))) {
                                    callback.operationResult(result);
                                } else {
                                    // On a server-side failure the code and message are copied
                                    // straight from the reply.
                                    result.setResCode(json.optString("resCode"));
                                    result.setResMsg(json.optString("resMsg"));
                                    callback.operationResult(result);
                                }
                            } catch (JSONException e) {
                                // A malformed or undecryptable reply is reported with "-1".
                                e.printStackTrace();
                                result.setResCode("-1");
                                result.setResMsg(e.toString());
                                callback.operationResult(result);
                            }
                        }
                    }
                });
    }

    /**
     * Encrypts an outgoing string, both for request bodies and for the Authorization header, with
     * a new DesUtils instance. On any exception it prints the trace and returns an empty string,
     * so the request still goes out, carrying an empty body or header, instead of throwing from
     * the calling method.
     */
    public String enString(String s) {
        // Starts empty so that a failed encrypt yields an empty string, never null.
        String result = "";
        try {
            DesUtils des = new DesUtils();
            result = des.encrypt(s);
        } catch (Exception e) {
            // The exception is swallowed here; the caller only learns of it through the server's
            // reply to the resulting empty content.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Base for every anonymous reply handler in this class. It is a non-static inner class, so it
     * can read TAG, and subclasses only supply onError and onResponse. The base StringCallback
     * turns the HTTP response into the string that later reaches onResponse.
     */
    public abstract class MyStringCallback extends StringCallback {

        /**
         * Runs before onResponse; it only adds header logging and then defers to the base
         * implementation for the body string.
         */
        @Override
        public String parseNetworkResponse(Response response, int id) throws IOException {

           // Headers are logged only when a Set-Cookie header is present; nothing from them is
           // stored or sent back on later requests.
           if (response.header("Set-Cookie") != null) {

                LogUtil.d(TAG, "response.headers().toString: " + response.headers().toString());                    }

              // The base class reads the body into the string that the subclass's onResponse
              // receives, so this override must still delegate or the handlers would never see the
              // reply.
              return super.parseNetworkResponse(response, id);
        }

    }

    /**
     * Changes a sheet's details for userId, with the new data passed as the musicSheet string. The
     * reply is reduced to a plain Result, so the caller learns only the status.
     */
    public void modifysheet(final Context context, String token, String userId, String musicSheet, final MiGuCallback<Result> callback) {


        final Result result=new Result();
        // musicSheet is a String that becomes one field of the request bean next to userId; how
        // its content is interpreted is decided by ModifySheetRequestInfo and the server.
        String postStringJson = new Gson().toJson(new ModifySheetRequestInfo(userId,musicSheet));

        OkHttpUtils
                .postString()
                .content(enString(postStringJson))
                .url("http://203.0.113.10:9921/sportMusic/2.0/rest/collection/sheet/modify")
                .tag(context)
                .addHeader("Authorization",enString( Utils.getAuthorization(context,token)))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A transport error is turned into resCode "-1" with the exception text.
                        LogUtil.e(TAG, "onError:  " + e.toString());
                        result.setResCode("-1");
                        result.setResMsg(e.toString());
                        callback.operationResult(result);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        LogUtil.e(TAG, "onResponse:  " + deString(s));
                        if (s != null) {
                            try {
                                // An empty decrypted string, from a failed decrypt, makes this
                                // throw and ends in the catch block with "-1".
                                JSONObject json = new JSONObject(deString(s));
                                JsonParse.parseResult(deString(s),result);
                                // "000000" means the modification was accepted; the parsed Result
                                // is returned unchanged.
                                if ("000000".equals(json.optString("resCode"))) {
                                    callback.operationResult(result);
                                } else {
                                    // The server's rejection code and message overwrite the parsed
                                    // values.
                                    result.setResCode(json.optString("resCode"));
                                    result.setResMsg(json.optString("resMsg"));
                                    callback.operationResult(result);
                                }
                            } catch (JSONException e) {
                                // A malformed reply is reported with "-1" and the exception text.
                                e.printStackTrace();
                                result.setResCode("-1");
                                result.setResMsg(e.toString());
                                callback.operationResult(result);
                            }
                        }
                    }
                });

    }

    /**
     * Reports a click count to the server: clickType, mobile and countTime go into a
     * PostMusicSheetCountInfo, and the caller gets a plain Result with the server's status.
     */
    public void postMusicSheetCount(final Context context, String token, String clickType, String mobile, int countTime, final MiGuCallback<Result> callback) {
        final Result result=new Result();

        // countTime is an int and is serialized by Gson as a JSON number, while the other two
        // fields are strings.
        String postStringJson = new Gson().toJson(new PostMusicSheetCountInfo(clickType, mobile, countTime));

        OkHttpUtils
                .postString()
                .content(enString(postStringJson))
                .url("http://203.0.113.10:9921/sportMusic/1.0/rest/count/music")
                .tag(context)
                .addHeader("Authorization",enString( Utils.getAuthorization(context,token)))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A transport failure is reported as "-1"; no retry is attempted.
                        LogUtil.e(TAG, "onError:  " + e.toString());
                        result.setResCode("-1");
                        result.setResMsg(e.toString());
                        callback.operationResult(result);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        LogUtil.e(TAG, "onResponse:  " + deString(s));
                        if (s != null) {
                            try {
                                // The JSONObject exists only to read resCode; parseResult fills
                                // the Result from the same decrypted text.
                                JSONObject json = new JSONObject(deString(s));
                                JsonParse.parseResult(deString(s),result);
                                // Both branches call back exactly once with the same Result
                                // object.
                                if ("000000".equals(json.optString("resCode"))) {
                                    callback.operationResult(result);
                                } else {
                                    result.setResCode(json.optString("resCode"));
                                    result.setResMsg(json.optString("resMsg"));
                                    callback.operationResult(result);
                                }
                            } catch (JSONException e) {
                                // Reached on any JSONException, including one caused by an empty
                                // decrypted string.
                                e.printStackTrace();
                                result.setResCode("-1");
                                result.setResMsg(e.toString());
                                callback.operationResult(result);
                            }
                        }
                    }
                });

    }

    /**
     * Sends a list of ActData records to a different service on another port. Unlike every other
     * method here, there is no token parameter, no Authorization header and no encryption, and the
     * status comes back in a Result1 that uses retCode and retMsg.
     */
    public void postUserAct(final Context context, ArrayList<ActData> actDatas, final MiGuCallback<Result1> callback) {
        final Result1 result=new Result1();

        // UserActRequestInfo wraps the whole ActData list, so the records go to the server in a
        // single request.
        String postStringJson = new Gson().toJson(new UserActRequestInfo(actDatas));

        // this endpoint takes and returns plain, unencrypted JSON
        OkHttpUtils
                .postString()
                .content(postStringJson)
                .url("http://203.0.113.10:9920/mgsp/re/userAct")
               .tag(context)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Failure is reported through retCode and retMsg, the fields that Result1
                        // uses for status.
                        LogUtil.e(TAG, "onError:  " + e.toString());
                        result.setRetCode( "-1");
                        result.setRetMsg(e.toString());
                        callback.operationResult(result);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // Logged as received, since this endpoint's reply is not passed through
                        // deString.
                        LogUtil.e(TAG, "onResponse:  " + s);
                        if (s != null) {
                            try {
                                // Parses the raw reply directly; a non-JSON reply throws and ends
                                // in the catch block with retCode "-1".
                                JSONObject json = new JSONObject(s);
                                // parseResult1 fills the Result1 from the same raw text.
                                JsonParse.parseResult1(s, result);
                                // This endpoint signals success in retCode, not resCode, with the
                                // same "000000" value.
                                if ("000000".equals(json.optString("retCode"))) {

                                    callback.operationResult(result);
                                } else {
                                    result.setResCode(json.optString("resCode"));
                                    result.setResMsg(json.optString("resMsg"));
                                    callback.operationResult(result);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A parse failure sets retCode and retMsg to "-1" and the
                                // exception text.
                                result.setRetCode( "-1");
                                result.setRetMsg(e.toString());
                                callback.operationResult(result);
                            }
                        }
                    }
                });

    }

    /**
     * Fetches one page of a user's collected songs, where pageIndex and pageSize choose the page.
     * On success the parsed songs are copied into fresh MusicInfo objects before being stored in
     * the CollectionMusic that the caller receives.
     */
    public void queryCollect(final Context context, String token, int pageIndex, int pageSize, String userId, final MiGuCallback<CollectionMusic> callback) {

        // Filled partly by parseCollectionMusic, which also returns the song list that is copied
        // below.
        final CollectionMusic result = new CollectionMusic();


        // QueryCollection takes paging first and the user id last, which matches this method's
        // parameter order.
        String postStringJson = new Gson().toJson(new QueryCollection(pageIndex, pageSize, userId));

        OkHttpUtils
                .postString()
                .content(enString(postStringJson))
                .url("http://203.0.113.10:9921/sportMusic/2.0/rest/collection/query")
                .tag(context)
                .addHeader("Authorization",enString( Utils.getAuthorization(context,token)))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // On a transport error the caller gets a CollectionMusic with no songs set
                        // and resCode "-1".
                        LogUtil.e(TAG, "onError:  " + e.toString());
                        result.setResCode("-1");
                        result.setResMsg(e.toString());
                        callback.operationResult(result);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        LogUtil.e(TAG, "onResponse:  " + deString(s));
                        if (s != null) {
                            try {
                                // Used only to read resCode; the song list comes from the parser
                                // on the next lines.
                                JSONObject json = new JSONObject(deString(s));
                                ArrayList<MusicInfo> musicInfos = new ArrayList<MusicInfo>();
                                ArrayList<MusicInfo> musicInfosTemp = new ArrayList<MusicInfo>();
                                // The parser's returned list replaces the empty list created on
                                // the line above; it may be null or empty when the reply holds no
                                // songs.
                                musicInfosTemp = JsonParse.parseCollectionMusic(deString(s),result);
                                if ("000000".equals(json.optString("resCode"))) {

                                    // With a null or empty list the loop and setMusicInfos are
                                    // skipped, so the song list stays whatever
                                    // parseCollectionMusic left in result.
                                    if(musicInfosTemp !=null&&musicInfosTemp.size()>0)
                                    {
                                        for(int j =0 ;j<musicInfosTemp.size();j++)
                                        {
                                            // Each song is rebuilt from the listed fields only, so
                                            // any other field the parser set, such as a listen URL
                                            // or sheet id, is not present in what the caller
                                            // receives.
                                            MusicInfo musicInfo = new MusicInfo();
                                            MusicInfo musicInfoTemp = musicInfosTemp.get(j);
                                            musicInfo.setIsCollection(musicInfoTemp.getIsCollection());
                                            musicInfo.setSingerName(musicInfoTemp.getSingerName());
                                            musicInfo.setPicUrl(musicInfoTemp.getPicUrl());
                                            musicInfo.setMusicName(musicInfoTemp.getMusicName());
                                            musicInfo.setLrcUrl(musicInfoTemp.getLrcUrl());
                                            musicInfo.setBmp(musicInfoTemp.getBmp());
                                            musicInfo.setMusicId(musicInfoTemp.getMusicId());
                                            musicInfo.setResCode( musicInfoTemp.getResCode());
                                            musicInfo.setResMsg( musicInfoTemp.getResMsg());
                                            musicInfo.setIsCpAuth( musicInfoTemp.getIsCpAuth());
                                            musicInfos.add(musicInfo);
                                        }
                                        // Replaces the song list in result with the copies built
                                        // above.
                                        result.setMusicInfos(musicInfos);
                                    }
                                    callback.operationResult(result);
                                } else {
                                    // On a server-side failure the copies are never built and the
                                    // server's code and message are reported.
                                    result.setResCode(json.optString("resCode"));
                                    result.setResMsg(json.optString("resMsg"));
                                    callback.operationResult(result);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A malformed reply is reported with "-1".
                                result.setResCode("-1");
                                result.setResMsg(e.toString());
                                callback.operationResult(result);
                            }
                        }
                    }
                });

    }

    /**
     * Fetches a single song by musicId. The callback type is MusicInfo, so on success the caller
     * gets the song object the parser produced, and on any failure it gets the separate musicInfo
     * object carrying only a status. The QueryIDMusic wrapper is only filled for the parser and is
     * never delivered.
     */
    public void queryMusicByID(final Context context, String token, String musicId, final MiGuCallback<MusicInfo> callback) {
         // Receives the parsed reply and, on success, a reference to the song; it stays local to
         // this call.
         final QueryIDMusic result = new QueryIDMusic();
        // Carries the status for the failure paths, so error reports never reuse the parser's
        // object.
        final MusicInfo musicInfo = new MusicInfo();

        // The request body holds only the song id.
        String postStringJson = new Gson().toJson(new QueryIDMusicRequestInfo(musicId));

        OkHttpUtils
                .postString()
                .content(enString(postStringJson))
                .url("http://203.0.113.10:9921/sportMusic/2.0/rest/music/get")
                .tag(context)
                .addHeader("Authorization",enString( Utils.getAuthorization(context,token)))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Transport failure: the caller gets the status-only musicInfo with "-1".
                        LogUtil.e(TAG, "onError:  " + e.toString());
                        musicInfo.setResCode("-1");
                        musicInfo.setResMsg(e.toString());
                        callback.operationResult(musicInfo);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        LogUtil.e(TAG, "onResponse:  " + deString(s));
                        if (s != null) {
                            try {
                                // Throws JSONException on an empty or malformed decrypted reply,
                                // which sends the status-only object with "-1".
                                JSONObject json = new JSONObject(deString(s));
                                MusicInfo musicInfoTemp = new MusicInfo();
                                // The parser fills result and returns the song, which replaces the
                                // empty MusicInfo created on the line above.
                                musicInfoTemp =  JsonParse.parseQueryIDMusic(deString(s), result);
                                if ("000000".equals(json.optString("resCode"))){

                                    // the listen URL is only handed out when enabled
                                    if (!Constants.OPEN_URL)
                                    {
                                        // Clearing the listen URL leaves the rest of the song
                                        // intact while removing its playable link.
                                        musicInfoTemp.setListenUrl("");
                                    }
                                    // Links the song into the wrapper too; the wrapper itself is
                                    // not passed to the caller.
                                    result.setMusicInfo(musicInfoTemp);
                                    // On success the parser's own MusicInfo object is delivered,
                                    // not the musicInfo declared at the top.
                                    callback.operationResult(musicInfoTemp);
                                } else {
                                    // A server-side failure is reported on the status-only object,
                                    // so none of the parsed song fields reach the caller.
                                    musicInfo.setResCode(json.optString("resCode"));
                                    musicInfo.setResMsg(json.optString("resMsg"));
                                    callback.operationResult(musicInfo);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A parse error is reported on the same status-only object with
                                // "-1".
                                musicInfo.setResCode("-1");
                                musicInfo.setResMsg(e.toString());
                                callback.operationResult(musicInfo);
                            }
                        }
                    }
                });

    }

    /**
     * Fetches one page of songs carrying the tag musicTagId. The result is a QueryTagMusicInfo
     * whose song list is rebuilt from the parser's output, using the same field copy as the other
     * list queries.
     */
    public void queryMusicByTag(final Context context, String token, String musicTagId, int pageIndex, int pageSize, final MiGuCallback<QueryTagMusicInfo> callback) {
        final QueryTagMusicInfo result = new QueryTagMusicInfo();
        // QueryTagMusicRequestInfo puts the tag id first and then pageIndex and pageSize.
        String postStringJson = new Gson().toJson(new QueryTagMusicRequestInfo(musicTagId, pageIndex, pageSize));

        OkHttpUtils
                .postString()
                .content(enString(postStringJson))
                .url("http://203.0.113.10:9921/sportMusic/1.0/rest/tag/music/query")
                .tag(context)
                .addHeader("Authorization",enString( Utils.getAuthorization(context,token)))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A transport error gives a QueryTagMusicInfo with "-1" and no songs set.
                        LogUtil.e(TAG, "onError:  " + e.toString());
                        result.setResCode("-1");
                        result.setResMsg(e.toString());
                        callback.operationResult(result);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        LogUtil.e(TAG, "onResponse:  " + deString(s));
                        if (s != null) {
                            try {
                                // Read only for resCode; the parser on the next lines handles the
                                // body content.
                                JSONObject json = new JSONObject(deString(s));
                                ArrayList<MusicInfo> musicInfos = new ArrayList<MusicInfo>();
                                ArrayList<MusicInfo> musicInfosTemp = new ArrayList<MusicInfo>();
                                // Fills result's own fields and returns the songs, possibly null
                                // or empty.
                                musicInfosTemp =  JsonParse.parseqQueryMusicByTag(deString(s), result);
                                if ("000000".equals(json.optString("resCode"))){

                                    // With no songs, result keeps whatever the parser stored, and
                                    // the success callback still fires.
                                    if(musicInfosTemp !=null&&musicInfosTemp.size()>0)
                                    {
                                        for(int j =0 ;j<musicInfosTemp.size();j++)
                                        {
                                            // The copy keeps only the listed fields, so no listen
                                            // URL is passed on from this query.
                                            MusicInfo musicInfo = new MusicInfo();
                                            MusicInfo musicInfoTemp = musicInfosTemp.get(j);
                                            musicInfo.setIsCollection(musicInfoTemp.getIsCollection());
                                            musicInfo.setSingerName(musicInfoTemp.getSingerName());
                                            musicInfo.setPicUrl(musicInfoTemp.getPicUrl());
                                            musicInfo.setMusicName(musicInfoTemp.getMusicName());
                                            musicInfo.setLrcUrl(musicInfoTemp.getLrcUrl());
                                            musicInfo.setBmp(musicInfoTemp.getBmp());
                                            musicInfo.setMusicId(musicInfoTemp.getMusicId());
                                            musicInfo.setResCode( musicInfoTemp.getResCode());
                                            musicInfo.setResMsg( musicInfoTemp.getResMsg());
                                            musicInfo.setIsCpAuth( musicInfoTemp.getIsCpAuth());
                                            musicInfos.add(musicInfo);
                                        }
                                        // Replaces the song list with the copies.
                                        result.setMusicInfos(musicInfos);
                                    }
                                    callback.operationResult(result);
                                }
                                else {
                                    // On a server-side failure the server's code and message are
                                    // reported and no copies are made.
                                    result.setResCode(json.optString("resCode"));
                                    result.setResMsg(json.optString("resMsg"));
                                    callback.operationResult(result);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A malformed reply is reported with "-1".
                                result.setResCode("-1");
                                result.setResMsg(e.toString());
                                callback.operationResult(result);
                            }
                        }
                    }
                });

    }

    /**
     * Fetches a page of sheet data for musicSheetId and userId. The reply is parsed entirely by
     * parseqQueryMusicSheet into a QueryMusicSheetInfo, with no per-item copying, and
     * querycollectionSheet uses the same parser.
     */
    public void queryMusicSheet(final Context context, String token, int pageIndex, String musicSheetId, String userId, final MiGuCallback<QueryMusicSheetInfo> callback) {

        final QueryMusicSheetInfo result = new QueryMusicSheetInfo();

        // Only pageIndex is sent for paging; this request has no page size.
        String postStringJson = new Gson().toJson(new QueryMusicSheetRequestInfo(pageIndex,musicSheetId,userId));

        OkHttpUtils
                .postString()
                .content(enString(postStringJson))
                .url("http://203.0.113.10:9921/sportMusic/1.0/rest/musicSheet/query")
                .tag(context)
                .addHeader("Authorization",enString( Utils.getAuthorization(context,token)))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Transport failure: "-1" with the exception text.
                        LogUtil.e(TAG, "onError:  " + e.toString());
                        result.setResCode("-1");
                        result.setResMsg(e.toString());
                        callback.operationResult(result);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        LogUtil.e(TAG, "onResponse:  " + deString(s));
                        if (s != null) {
                            try {
                                JSONObject json = new JSONObject(deString(s));

                                // Fills result from the decrypted reply before the status check,
                                // so both branches hand back a bean the parser has already seen.
                                JsonParse.parseqQueryMusicSheet(deString(s), result);
                                // Logs the parsed bean under the parser's name, making its
                                // toString output visible alongside the raw reply logged above.
                                LogUtil.e("parseqQueryMusicSheet",result.toString());
                                // Success returns the parsed bean unchanged.
                                if ("000000".equals(json.optString("resCode"))){
                                    callback.operationResult(result);
                                }
                                else
                                {
                                    // A server-side failure overwrites the parsed status with the
                                    // server's code and message.
                                    result.setResCode(json.optString("resCode"));
                                    result.setResMsg(json.optString("resMsg"));
                                    callback.operationResult(result);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A JSONException, including one from an empty decrypted string,
                                // gives "-1".
                                result.setResCode("-1");
                                result.setResMsg(e.toString());
                                callback.operationResult(result);
                            }
                        }
                    }
                });

    }

    /**
     * Fetches one page of the user's own sheets using only paging values; the user is not named in
     * the body, so the server has to take it from the Authorization header. The reply is parsed
     * into a SheetList.
     */
    public void querySheet(final Context context, String token, int pageIndex, int pageSize, final MiGuCallback<SheetList> callback) {

        final SheetList result = new SheetList();

        // SheetRequestInfo holds only pageIndex and pageSize; querycollectionSheet sends the same
        // bean to a different endpoint.
        String postStringJson = new Gson().toJson(new SheetRequestInfo(pageIndex, pageSize));

        OkHttpUtils
                .postString()
                .content(enString(postStringJson))
                .url("http://203.0.113.10:9921/sportMusic/2.0/rest/collection/sheet/query")
                .tag(context)
                .addHeader("Authorization",enString( Utils.getAuthorization(context,token)))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A transport error gives a SheetList with "-1".
                        LogUtil.e(TAG, "onError:  " + e.toString());
                        result.setResCode("-1");
                        result.setResMsg(e.toString());
                        callback.operationResult(result);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        LogUtil.e(TAG, "onResponse:  " + deString(s));
                        if (s != null) {
                            try {
                                JSONObject json = new JSONObject(deString(s));
                                // parseQuerySheet fills the SheetList directly; there is no
                                // separate list copy here.
                                JsonParse.parseQuerySheet(deString(s), result);
                                // Success returns the parsed SheetList unchanged.
                                if ("000000".equals(json.optString("resCode"))){
                                    callback.operationResult(result);
                                }
                                else
                                {
                                    // A server-side failure reports the server's code and message.
                                    result.setResCode(json.optString("resCode"));
                                    result.setResMsg(json.optString("resMsg"));
                                    callback.operationResult(result);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A malformed reply gives "-1".
                                result.setResCode("-1");
                                result.setResMsg(e.toString());
                                callback.operationResult(result);
                            }
                        }
                    }
                });

    }

    /**
     * Fetches one page of songs inside the sheet musicSheetId. Each song is copied like in the
     * other list queries and is also stamped with that sheet id, so the songs the caller receives
     * record which sheet they were listed under.
     */
    public void querySheetMusic(final Context context, String token, final String musicSheetId, int pageIndex, int pageSize, final MiGuCallback<QuerySheetMusicInfo> callback) {


       final QuerySheetMusicInfo result = new QuerySheetMusicInfo();

        // The sheet id is sent first, followed by pageIndex and pageSize.
        String postStringJson = new Gson().toJson(new QuerySheetMusicRequestInfo(musicSheetId, pageIndex, pageSize));

        OkHttpUtils
                .postString()
                .content(enString(postStringJson))
                .url("http://203.0.113.10:9921/sportMusic/1.0/rest/musicSheet/music/query")
                .tag(context)
                .addHeader("Authorization",enString( Utils.getAuthorization(context,token)))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A transport error gives a QuerySheetMusicInfo with "-1" and no songs.
                        LogUtil.e(TAG, "onError:  " + e.toString());
                        result.setResCode("-1");
                        result.setResMsg(e.toString());
                        callback.operationResult(result);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        LogUtil.e(TAG, "onResponse:  " + deString(s));
                        if (s != null) {
                            try {
                                JSONObject json = new JSONObject(deString(s));
                                ArrayList<MusicInfo> musicInfos = new ArrayList<MusicInfo>();
                                ArrayList<MusicInfo> musicInfosTemp = new ArrayList<MusicInfo>();
                                // Returns the parsed songs and fills result's own fields from the
                                // same text.
                                musicInfosTemp = JsonParse.parseqQuerySheetMusic(deString(s), result);
                                if ("000000".equals(json.optString("resCode"))){

                                    // Empty or null lists skip the copy and leave result's song
                                    // list as the parser left it.
                                    if(musicInfosTemp !=null&&musicInfosTemp.size()>0)
                                    {
                                        for(int j =0 ;j<musicInfosTemp.size();j++)
                                        {
                                            MusicInfo musicInfo = new MusicInfo();
                                            MusicInfo musicInfoTemp = musicInfosTemp.get(j);
                                            musicInfo.setIsCollection(musicInfoTemp.getIsCollection());
                                            musicInfo.setSingerName(musicInfoTemp.getSingerName());
                                            musicInfo.setPicUrl(musicInfoTemp.getPicUrl());
                                            musicInfo.setMusicName(musicInfoTemp.getMusicName());
                                            musicInfo.setLrcUrl(musicInfoTemp.getLrcUrl());
                                            musicInfo.setMusicId(musicInfoTemp.getMusicId());
                                            musicInfo.setBmp(musicInfoTemp.getBmp());
                                            musicInfo.setResCode( musicInfoTemp.getResCode());
                                            musicInfo.setResMsg( musicInfoTemp.getResMsg());
                                            musicInfo.setIsCpAuth( musicInfoTemp.getIsCpAuth());
                                            // The sheet id comes from this method's argument, not
                                            // from the reply, so every song in the page is given
                                            // the requested sheet id even if the server omits it.
                                            musicInfo.setSheetId( musicSheetId);
                                            musicInfos.add(musicInfo);
                                        }
                                        // Replaces the song list with the stamped copies.
                                        result.setMusicInfos(musicInfos);
                                    }
                                    callback.operationResult(result);
                                }
                                else
                                {
                                    // A server-side failure reports the server's code and message
                                    // and builds no copies.
                                    result.setResCode(json.optString("resCode"));
                                    result.setResMsg(json.optString("resMsg"));
                                    callback.operationResult(result);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A malformed reply gives "-1".
                                result.setResCode("-1");
                                result.setResMsg(e.toString());
                                callback.operationResult(result);
                            }
                        }
                    }
                });

    }

    /**
     * Fetches the full tag list; the request carries no parameters, and the reply is parsed into a
     * QueryTagInfo.
     */
    public void queryTagList(final Context context, String token, final MiGuCallback<QueryTagInfo> callback) {
        final QueryTagInfo result = new QueryTagInfo();
        // An empty JSON object is still passed through enString, because the endpoint expects an
        // encrypted body like the others.
        String postStringJson = "{}";

        OkHttpUtils
                .postString()
                .content(enString(postStringJson))
                .url("http://203.0.113.10:9921/sportMusic/1.0/rest/tag/query")
                .tag(context)
                .addHeader("Authorization",enString( Utils.getAuthorization(context,token)))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Transport failure: "-1" with the exception text.
                        LogUtil.e(TAG, "onError:  " + e.toString());
                        result.setResCode("-1");
                        result.setResMsg(e.toString());
                        callback.operationResult(result);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        LogUtil.e(TAG, "onResponse:  " + deString(s));
                        if (s != null) {
                            try {
                                JSONObject json = new JSONObject(deString(s));
                                // parseQueryTag fills the QueryTagInfo from the decrypted reply.
                                JsonParse.parseQueryTag(deString(s), result);
                                // Success returns the parsed tag list unchanged.
                                if ("000000".equals(json.optString("resCode"))){
                                    callback.operationResult(result);
                                }
                                else
                                {
                                    // A server-side failure reports the server's code and message.
                                    result.setResCode(json.optString("resCode"));
                                    result.setResMsg(json.optString("resMsg"));
                                    callback.operationResult(result);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A malformed reply gives "-1".
                                result.setResCode("-1");
                                result.setResMsg(e.toString());
                                callback.operationResult(result);
                            }
                        }
                    }
                });

    }

    /**
     * Fetches one page of the sheets the user has collected. It sends the same SheetRequestInfo as
     * querySheet and reuses parseqQueryMusicSheet from queryMusicSheet, so the caller gets a
     * QueryMusicSheetInfo.
     */
    public void querycollectionSheet(final Context context, String token, int pageIndex, int pageSize, final MiGuCallback<QueryMusicSheetInfo> callback) {
        final QueryMusicSheetInfo result = new QueryMusicSheetInfo();

        // Paging only; the user is not named in the body.
        String postStringJson = new Gson().toJson(new SheetRequestInfo(pageIndex,pageSize));
        OkHttpUtils
                .postString()
                .content(enString(postStringJson))
                .url("http://203.0.113.10:9921/sportMusic/1.0/rest/music/sheet/collection/query")
                .tag(context)
                .addHeader("Authorization",enString( Utils.getAuthorization(context,token)))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A transport error gives "-1".
                        LogUtil.e(TAG, "onError:  " + e.toString());
                        result.setResCode("-1");
                        result.setResMsg(e.toString());
                        callback.operationResult(result);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        LogUtil.e(TAG, "onResponse:  " + deString(s));
                        if (s != null) {
                            try {
                                JSONObject json = new JSONObject(deString(s));
                                // Same parser as queryMusicSheet, so both endpoints' replies have
                                // to match the layout that parser reads.
                                JsonParse.parseqQueryMusicSheet(deString(s), result);
                                // Success returns the parsed bean unchanged.
                                if ("000000".equals(json.optString("resCode"))){
                                    callback.operationResult(result);
                                }
                                else
                                {
                                    // A server-side failure reports the server's code and message.
                                    result.setResCode(json.optString("resCode"));
                                    result.setResMsg(json.optString("resMsg"));
                                    callback.operationResult(result);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A malformed reply gives "-1".
                                result.setResCode("-1");
                                result.setResMsg(e.toString());
                                callback.operationResult(result);
                            }
                        }
                    }
                });

    }

    /**
     * Fetches one page of recommended songs for userId. The songs go through the same
     * field-by-field copy as the other list queries before being stored in a RecommendMusic.
     */
    public void recommend(final Context context, String token, int pageIndex, int pageSize, String userId, final MiGuCallback<RecommendMusic> callback) {
        final RecommendMusic result = new RecommendMusic();
        // The Recommend bean takes pageIndex, pageSize and userId in this method's parameter
        // order.
        String postStringJson = new Gson().toJson(new Recommend(pageIndex, pageSize, userId));

        OkHttpUtils
                .postString()
                .content(enString(postStringJson))
                .url("http://203.0.113.10:9921/sportMusic/1.0/rest/recommend/music")
                .tag(context)
                .addHeader("Authorization",enString( Utils.getAuthorization(context,token)))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A transport error gives "-1" with no songs set.
                        LogUtil.e(TAG, "onError:  " + e.toString());
                        result.setResCode("-1");
                        result.setResMsg(e.toString());
                        callback.operationResult(result);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        LogUtil.e(TAG, "onResponse:  " + deString(s));
                        if (s != null) {
                            try {
                                JSONObject json = new JSONObject(deString(s));
                                ArrayList<MusicInfo> musicInfos = new ArrayList<MusicInfo>();
                                ArrayList<MusicInfo> musicInfosTemp = new ArrayList<MusicInfo>();
                                // parseRecommendMusic fills result and returns the songs, which
                                // may be null or empty.
                                musicInfosTemp =JsonParse.parseRecommendMusic(deString(s),result);
                                if ("000000".equals(json.optString("resCode"))){

                                    // An empty page still counts as success; the callback fires
                                    // with whatever song list the parser left.
                                    if(musicInfosTemp !=null&&musicInfosTemp.size()>0)
                                    {
                                        for(int j =0 ;j<musicInfosTemp.size();j++)
                                        {
                                            // The copy keeps only the listed fields, so no listen
                                            // URL is passed on from this query.
                                            MusicInfo musicInfo = new MusicInfo();
                                            MusicInfo musicInfoTemp = musicInfosTemp.get(j);
                                            musicInfo.setIsCollection(musicInfoTemp.getIsCollection());
                                            musicInfo.setSingerName(musicInfoTemp.getSingerName());
                                            musicInfo.setPicUrl(musicInfoTemp.getPicUrl());
                                            musicInfo.setMusicName(musicInfoTemp.getMusicName());
                                            musicInfo.setLrcUrl(musicInfoTemp.getLrcUrl());
                                            musicInfo.setBmp(musicInfoTemp.getBmp());
                                            musicInfo.setMusicId(musicInfoTemp.getMusicId());
                                            musicInfo.setResCode( musicInfoTemp.getResCode());
                                            musicInfo.setResMsg( musicInfoTemp.getResMsg());
                                            musicInfo.setIsCpAuth( musicInfoTemp.getIsCpAuth());
                                            musicInfos.add(musicInfo);
                                        }
                                        // Replaces the song list with the copies.
                                        result.setMusicInfos(musicInfos);
                                    }
                                    callback.operationResult(result);
                                }
                                else {
                                    // A server-side failure reports the server's code and message.
                                    result.setResCode(json.optString("resCode"));
                                    result.setResMsg(json.optString("resMsg"));
                                    callback.operationResult(result);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A malformed reply gives "-1".
                                result.setResCode("-1");
                                result.setResMsg(e.toString());
                                callback.operationResult(result);
                            }
                        }
                    }
                });

    }

    /**
     * Searches songs by inputParam for userId and returns a page as SearchMusic. Unlike the other
     * list queries, it copies the listen URL too, but only when Constants.OPEN_URL is set.
     */
    public void searchMusicListbykey(final Context context, String token, String inputParam, String userId , int pageSize,int pageIndex, final MiGuCallback<SearchMusic> callback) {

        final SearchMusic result= new SearchMusic();

        // SearchMusicRequestInfo takes pageSize before pageIndex, matching this method's parameter
        // order; swapping the two arguments would request the wrong page.
        String postStringJson = new Gson().toJson(new SearchMusicRequestInfo(inputParam,userId, pageSize, pageIndex));
        OkHttpUtils
                .postString()
                .content(enString( postStringJson))
                .url("http://203.0.113.10:9921/sportMusic/2.0/search/music/listbykey")
                .tag(context)
                .addHeader("Authorization",enString( Utils.getAuthorization(context,token)))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Transport failure: "-1" with the exception text.
                        LogUtil.e(TAG, "onError:  " + e.toString());

                        result.setResCode("-1");
                        result.setResMsg(e.toString());
                        callback.operationResult(result);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        LogUtil.e(TAG, "onResponse:  " + deString(s));
                        if (s != null) {
                            try {
                                JSONObject json = new JSONObject(deString(s));
                                ArrayList<MusicInfo> musicInfos = new ArrayList<MusicInfo>();
                                ArrayList<MusicInfo> musicInfosTemp = new ArrayList<MusicInfo>();
                                // parseSearchMusic fills result and returns the songs found,
                                // possibly null or empty.
                                musicInfosTemp = JsonParse.parseSearchMusic(deString(s),result);

                                // Only "000000" leads to the copy; any other code reports the
                                // server's values.
                                if ("000000".equals(json.optString("resCode"))) {

                                        if(musicInfosTemp !=null&&musicInfosTemp.size()>0)
                                        {
                                            for(int j =0 ;j<musicInfosTemp.size();j++)
                                            {
                                                // Fresh copies hold only the listed fields, plus the
                                                // listen URL when the flag allows it.
                                                MusicInfo musicInfo = new MusicInfo();
                                                MusicInfo musicInfoTemp = musicInfosTemp.get(j);
                                                musicInfo.setIsCollection(musicInfoTemp.getIsCollection());
                                                musicInfo.setSingerName(musicInfoTemp.getSingerName());
                                                musicInfo.setPicUrl(musicInfoTemp.getPicUrl());
                                                musicInfo.setMusicName(musicInfoTemp.getMusicName());
                                                musicInfo.setLrcUrl(musicInfoTemp.getLrcUrl());
                                                musicInfo.setMusicId(musicInfoTemp.getMusicId());
                                                musicInfo.setBmp(musicInfoTemp.getBmp());
                                                musicInfo.setIsCpAuth(musicInfoTemp.getIsCpAuth());
                                                musicInfo.setResCode( musicInfoTemp.getResCode());
                                                musicInfo.setResMsg( musicInfoTemp.getResMsg());
                                                musicInfo.setIsCpAuth( musicInfoTemp.getIsCpAuth());
                                                // With OPEN_URL off the copy's listen URL is left at
                                                // its default, which has the same effect as the
                                                // explicit clearing in queryMusicByID.
                                                if (Constants.OPEN_URL) {
                                                    musicInfo.setListenUrl(musicInfoTemp.getListenUrl());
                                                }
                                                musicInfos.add(musicInfo);
                                            }
                                            // Replaces the song list with the copies.
                                            result.setMusicInfos(musicInfos);
                                        }
                                        callback.operationResult(result);
                                }
                                else
                                {
                                    // A server-side failure reports the server's code and message
                                    // and builds no copies.
                                    result.setResCode(json.optString("resCode"));
                                    result.setResMsg(json.optString("resMsg"));
                                    callback.operationResult(result);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A malformed reply gives "-1".
                                result.setResCode("-1");
                                result.setResMsg(e.toString());
                                callback.operationResult(result);
                            }
                        }
                    }
                });
    }

    /**
     * Runs the multi-type search with type, sort and switch options, and maps the whole decrypted
     * reply onto MultipleSearch with Gson. Unlike the other methods there is no JsonParse step and
     * no resCode check, so the caller has to read the status from the returned object.
     */
    public void searchMusicListbykeyV2(final Context context, String token, int Type, final int MusicSort, final int MvSort, String inputParam, int pageIndex, int pageSize, final int SortSwitch, final MiGuCallback<MultipleSearch> callback) {

        // Used only for the error paths; a successful reply is delivered as a new object built by
        // Gson, not this one.
        final MultipleSearch result = new MultipleSearch();

        // All seven options go into one SearchMusicRequestInfoV2; the constructor's argument order
        // matches this method's parameters.
        String postStringJson = new Gson().toJson(new SearchMusicRequestInfoV2(Type, MusicSort, MvSort, inputParam,pageIndex, pageSize,SortSwitch));
        OkHttpUtils
                .postString()
                .content(enString( postStringJson))
                .url("http://203.0.113.10:9921/sportMusic/2.0/search/music/new/listbykey")
                .tag(context)
                .addHeader("Authorization",enString( Utils.getAuthorization(context,token)))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A transport error gives a MultipleSearch with "-1".
                        LogUtil.e(TAG, "onError:  " + e.toString());

                        result.setResCode("-1");
                        result.setResMsg(e.toString());
                        callback.operationResult(result);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        LogUtil.e(TAG, "onResponse:  " + deString(s));
                        if (s != null) {
                            try {
                                // The decrypted text is held as a plain String, since Gson reads
                                // it directly and no JSONObject is built.
                                String json =deString(s);
                                // Gson fills the fields of MultipleSearch that match the reply's
                                // keys, including the status fields, whatever the resCode is.
                                MultipleSearch multipleSearch = new Gson().fromJson(json,MultipleSearch.class);
                                // Whatever Gson produced is delivered directly, so server failures
                                // reach the caller as a parsed MultipleSearch with the server's
                                // own code.
                                callback.operationResult(multipleSearch);

                            } catch (Exception e) {
                                // Catches any Exception, not just JSONException, so a reply that
                                // Gson cannot map also ends with "-1" and the exception text.
                                e.printStackTrace();
                                result.setResCode("-1");
                                result.setResMsg(e.toString());
                                callback.operationResult(result);
                            }
                        }
                    }
                });
    }

}
