/*
 * Shows one document in full. initView inflates the layout, creates the waiting dialog and finds
 * the views. setupPager then reads TYPE and DOCID from the launching intent, picks one of two
 * endpoints by TYPE, and calls loadDocument. loadDocument fetches the body on an IO thread and
 * parses it as JSON; back on the main thread it closes the dialog and, on a success status, fills
 * title, time, department and rich-text content through bindDocument. setupPager uses the intent
 * and dialog set in initView, so initView must run first.
 */
package net.synero.fjoceaninfo.main.fragment.seainfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.api.ApiClient;
import net.synero.fjoceaninfo.base.BaseActivity;
import net.synero.fjoceaninfo.util.DateUtils;
import net.synero.fjoceaninfo.widget.dialog.WaittingDialog;
import net.synero.fjoceaninfo.widget.richtext.RichText;

import org.json.JSONObject;

public class DocDetailActivity extends BaseActivity {

    private Intent intent = null;
    private TextView titleView = null; //标题
    private TextView timeView = null; //时间
    private TextView departmentView = null; //预警发布机构
    private RichText contentView = null; //正文
    private ScrollView scrollView = null;

    private WaittingDialog loadingDialog = null;

    /**
     * 获取屏幕的宽度
     */
    public static int getScreenWidth(Context context) {
        // Reads the default display's metrics into a fresh DisplayMetrics; the pixel width is used
        // to cap images in the rich-text content.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Fills the views from the RESULT object; optString gives an empty string for a missing key,
     * so absent fields show blank text.
     */
    private void bindDocument(JSONObject document) {
        //标题
        titleView.setText(document.optString("TITLE"));
        //时间
        String createTime = document.optString("TIME");
        // TIME is reparsed from a full date with seconds into a shorter form with only month, day,
        // hour and minute.
        timeView.setText(DateUtils.convertFormat(createTime, "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm"));
        //预警发布机构
        departmentView.setText(document.optString("DEPARTMENT"));
        contentView.setRichText(document.optString("CONTENT"));
    }

    /**
     * The dialog is shown before subscribing and cancelled on both the success and the error path.
     */
    public void loadDocument(String url) {
        loadingDialog.show();
        ApiClient.getInstance().getService().getDocDetail(url)
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, JSONObject>() {
                    @Override
                    public JSONObject apply(ResponseBody responseBody) throws Exception {
                        // subscribeOn puts the request and this map on an IO thread, so reading
                        // the whole body and parsing it stay off the main thread; malformed JSON
                        // throws here and goes to the error consumer.
                        return new JSONObject(responseBody.string());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject json) throws Exception {
                        // Cancelled before the status check, so any reply closes the dialog; a
                        // status other than success leaves the views blank and shows no message.
                        loadingDialog.cancel();
                        if (json.optString("STATU").equals("success")) {
                            bindDocument(json.optJSONObject("RESULT"));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        loadingDialog.cancel();
                        e.printStackTrace();
                        // Only failed requests and parse errors reach here, and they show the
                        // fetch-error toast.
                        showToast(getString(R.string.error_fetch_data));
                    }
                });
    }

    @Override
    public void onBeforeInit(Bundle bundle) {
    }

    @Override
    public void initView() {
        // Kept in a field so that setupPager can later read TYPE and DOCID from it.
        intent = getIntent();

        setContentView(R.layout.activity_doc_detail);

        loadingDialog = new WaittingDialog(this);

        titleView = (TextView) findViewById(R.id.tv_title);
        timeView = (TextView) findViewById(R.id.tv_time);
        departmentView = (TextView) findViewById(R.id.tv_department);
        contentView = (RichText) findViewById(R.id.rt_content);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Each image in the content is limited to the screen width and gets no padding, so it fits
        // inside the view.
        contentView.setImageFixListener(new RichText.ImageFixListener() {
            @Override
            public void onFix(RichText.ImageFixConfig imageFixConfig) {
                imageFixConfig.setMaxWidth(getScreenWidth(getApplicationContext()));
                imageFixConfig.setPadding(0);
            }
        });
    }

    @Override
    public void setupPager() {
        String type = intent.getStringExtra("TYPE");
        setTitle(type);
        // Integer.MAX_VALUE is used when DOCID is absent; concatenating with "" turns the int into
        // decimal text for the URL.
        String docID = "" + intent.getIntExtra("DOCID", Integer.MAX_VALUE);
        String url = "";
        // TYPE, trimmed, is compared with the localized sea-warning string; a match picks the
        // warning-document endpoint, and any other type picks the general one.
        if (type.trim().equals(getString(R.string.sea_warning))) {//海洋预警
            url = "http://203.0.113.10//OceanServer/ocean/getYADocByID.do?docID=@docID@";
        } else {
            url = "http://203.0.113.10//OceanServer/ocean/getOceanDocByID.do?docID=@docID@";
        }
        // The placeholder is replaced by the id; for example, DOCID 42 gives docID=42.
        url = url.replace("@docID@", docID);
        loadDocument(url);
    }

    @Override
    public void onCreateExtra(Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where the activity is destroyed before initView has
        // created the dialog.
        if (loadingDialog != null) loadingDialog.superDismiss();
        super.onDestroy();
    }
}
