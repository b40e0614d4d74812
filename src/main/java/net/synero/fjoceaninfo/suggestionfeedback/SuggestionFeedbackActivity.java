/*
 * Collects feedback text and an optional contact from two fields and posts them, with a device
 * description, to the feedback service. The submit listener checks the content first.
 * submitFeedback then shows the waiting dialog, sends the request and parses the body as JSON on
 * an IO thread, and handles the result on the main thread. A "success" status opens a one-button
 * dialog whose button closes this screen. The fields and the waiting dialog come from initView and
 * must exist before any click; onDestroy disposes the pending request and dismisses the dialogs.
 */
package net.synero.fjoceaninfo.suggestionfeedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.flyco.animation.SlideEnter.SlideBottomEnter;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;

import okhttp3.ResponseBody;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.api.ApiClient;
import net.synero.fjoceaninfo.base.BaseActivity;
import net.synero.fjoceaninfo.util.AndroidUtils;
import net.synero.fjoceaninfo.widget.dialog.WaittingDialog;

import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * @ClassName: SuggestionFeedbackActivity
 * @Description: 意见反馈
 */
public class SuggestionFeedbackActivity extends BaseActivity {

    private EditText contentEdit = null;
    private EditText contactEdit = null;
    private Button submitButton = null;
    private WaittingDialog waitingDialog = null;
    private MaterialDialog successDialog = null;
    /**
     * Holds the most recent submit request so onDestroy can dispose it; its callbacks touch
     * dialogs and views, which must not run after the activity is gone.
     */
    private Disposable subscription = null;

    // 提交
    private final View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the content is required; an empty contact is still sent, as an empty string.
            String content = contentEdit.getText().toString();
            String contact = contactEdit.getText().toString();

            // An empty content only shows a toast, so no waiting dialog opens and no request is
            // made.
            if (TextUtils.isEmpty(content)) {
                showToast("内容不能为空！");
                return;
            }

            submitFeedback(content, contact);
        }
    };

    // @formatter:off

    /****************************************************************************************************
     ********************************************** Methods **********************************************
     *****************************************************************************************************/

    // @formatter:on

    // 提交反馈到服务器
    private void submitFeedback(String content, String contact) {
        waitingDialog.show();

        // The third argument joins brand, model and SDK version with underscores, e.g. brand "A",
        // model "B" and SDK 25 give "A_B_25". map sits before observeOn, so the body is read and
        // parsed on the IO thread, and a body that is not valid JSON goes to the error consumer.
        subscription = ApiClient.getInstance().getService().submitSuggestion(content, contact,
                AndroidUtils.getDeviceBrand() + "_" + AndroidUtils.getDeviceModel() + "_" + AndroidUtils.getSdkVersion())
                .subscribeOn(Schedulers.io()).map(new Function<ResponseBody, JSONObject>() {
            @Override
            public JSONObject apply(ResponseBody responseBody) throws Exception {
                return new JSONObject(responseBody.string());
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject jsonObject) throws Exception {
                // The waiting dialog closes on every reply; a status other than "success" shows
                // nothing more, so the user stays on the form.
                waitingDialog.cancel();

                if (jsonObject.optString("STATU").equals("success")) {
                    showSuccessDialog();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A network or parse failure shows a toast and closes the waiting dialog, leaving
                // the form filled so the user can submit again.
                showToast(getString(R.string.request_data_failed));
                waitingDialog.cancel();
            }
        });
    }

    // 显示成功信息对话框
    public void showSuccessDialog() {
        // The dialog is built on the first success and reused by later calls.
        if (successDialog == null) {
            successDialog = new MaterialDialog(this);

            successDialog.isTitleShow(false).content("提交成功").btnNum(1).btnText(getString(R.string.confirm))
                    .showAnim(new SlideBottomEnter())
                    .dismissAnim(null);

            successDialog.setOnBtnClickL(new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    successDialog.dismiss();

                    // Confirming closes the dialog and then the activity, which ends the feedback
                    // flow.
                    finish();
                }
            });
        }

        successDialog.show();
    }

    // @formatter:off

    /****************************************************************************************************
     ****************************************** Override methods *****************************************
     *****************************************************************************************************/

    // @formatter:on

    @Override
    public void initView() {
        setContentView(R.layout.activity_suggestion_feedback);

        contentEdit = (EditText) findViewById(R.id.edit_content);
        contactEdit = (EditText) findViewById(R.id.edit_contact);
        submitButton = (Button) findViewById(R.id.btn_submit);

        submitButton.setOnClickListener(submitListener);

        ViewGroup containerView = (ViewGroup) findViewById(R.id.content);

        runLayoutAnimation(containerView);

        // 初始化等待对话框
        waitingDialog = new WaittingDialog(this);
    }

    @Override
    public void setupPager() {
        setTitle(getString(R.string.title_suggestions));
    }

    @Override
    protected void onDestroy() {
        if (subscription != null) {
            subscription.dispose();
        }

        // Each dialog field stays null until the dialog is first created, so only dialogs that
        // exist get superDismiss.
        if (successDialog != null) {
            successDialog.superDismiss();
        }

        if (waitingDialog != null) {
            waitingDialog.superDismiss();
        }

        super.onDestroy();
    }

    @Override
    public void onBeforeInit(Bundle savedInstanceState) {

    }

}
