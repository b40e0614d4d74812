/*
 * Shows the installed version and drives the update flow through UpdatePresenter, implementing
 * UpdateView for the presenter's callbacks. The update button asks the presenter to check. A newer
 * version makes the presenter call showUpdateDialog, which stores the download URL. Confirming
 * requests storage permission, and then showDownloadDialog opens a non-cancelable progress dialog
 * and starts the download. Progress arrives through updateProgress, and the dialog closes through
 * dismissDownloadDialog or the cancel button, which also disposes the download. The toolbar's
 * right button shares the app logo image instead.
 */
package net.synero.fjoceaninfo.update;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.BaseActivity;
import net.synero.fjoceaninfo.util.AndroidUtils;
import net.synero.fjoceaninfo.widget.circleprogress.CircleProgress;
import net.synero.fjoceaninfo.widget.dialog.CustomViewDialog;
import net.synero.fjoceaninfo.widget.dialog.WaittingDialog;

public class UpdateActivity extends BaseActivity<UpdatePresenter> implements UpdateView {

    private TextView versionText = null;
    private Button updateButton = null;

    private CircleProgress progressView = null;

    /**
     * Set by showUpdateDialog and read later by downloadUpdate, once permission is granted. It is
     * how those two steps share the URL.
     */
    private String downloadUrl = "";

    /**
     * Each dialog is created on first use and kept for reuse, and onDestroy closes whichever ones
     * exist.
     */
    private WaittingDialog waitingDialog = null;
    private MaterialDialog updateDialog = null;
    private CustomViewDialog progressDialog = null;
    private final View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //分享功能
            shareAppLogo();
        }
    };
    private final View.OnClickListener checkUpdateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //检测更新
            presenter.checkUpdate();
        }
    };

    /**
     * Decodes the bundled logo, stores it in the shared image store and passes the resulting Uri
     * to shareImage. Both storage permissions must be granted first.
     */
    private void shareAppLogo() {
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        if (!AndPermission.hasAlwaysDeniedPermission(UpdateActivity.this, data)) {
                            showToast(getString(R.string.permission_failed));
                        } else {
                            showToast(getString(R.string.permission_no_granted));
                        }
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_app_logo);
                        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap,
                                null, null);
                        // insertImage gives null when the picture cannot be stored; shareImage says so.
                        shareImage(path == null ? null : Uri.parse(path));
                    }
                })
                .start();
    }

    /**
     * The subscription is disposed before the dialog closes, so no later success or error callback
     * from the presenter reaches the view.
     */
    private final View.OnClickListener cancelDownloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //取消下载
            presenter.cancelDownload();
            dismissDownloadDialog();
        }
    };

    /**
     * Permission handling matches shareAppLogo. The download starts only from the grant callback,
     * using the URL kept from the last showUpdateDialog.
     */
    private void downloadUpdate() {

        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        if (!AndPermission.hasAlwaysDeniedPermission(UpdateActivity.this, data)) {
                            showToast(getString(R.string.permission_failed));
                        } else {
                            showToast(getString(R.string.permission_no_granted));
                        }
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        showDownloadDialog(downloadUrl);
                    }
                })
                .start();

    }

    private void showDownloadDialog(String downloadUrl) {
        // The dialog view, progress widget and cancel listener are built only once. On later
        // downloads only the widget is reset to 0, matching the presenter's own reset of its
        // counter in startDownload.
        if (progressDialog == null) {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_update_progress, null, false);
            progressView = dialogView.findViewById(R.id.progress_bar);
            Button btnCancel = dialogView.findViewById(R.id.btn_cancel);
            btnCancel.setOnClickListener(cancelDownloadClickListener);
            progressDialog = new CustomViewDialog(this, dialogView, "系统更新");
            // Back or an outside tap cannot hide it while the download runs, so only the cancel
            // button or dismissDownloadDialog closes it.
            progressDialog.setCancelable(false);
        } else {
            progressView.setProgress(0);
        }
        progressDialog.show();
        // The dialog is already showing when the download starts, so progress callbacks have a
        // widget to update.
        presenter.startDownload(downloadUrl);
    }

    @Override
    public void updateProgress(int progress) {
        // The check covers progress that arrives before showDownloadDialog has built the widget.
        if (progressView != null) {
            progressView.setProgress(progress);
        }
    }

    @Override
    public void dismissDownloadDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    @Override
    public void onBeforeInit(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_app_update);
        versionText = findViewById(R.id.tv_version_text);
        updateButton = findViewById(R.id.btn_update);
        updateButton.setOnClickListener(checkUpdateClickListener);
        runLayoutAnimation((ViewGroup) findViewById(R.id.content));
        // The update button's listener calls presenter.checkUpdate, which depends on this attach
        // having run.
        presenter = new UpdatePresenter();
        presenter.attachView(this);
    }

    @Override
    public void setupPager() {
        setTitle(getString(R.string.activity_update_title));
        getRightButton().setImageResource(R.drawable.ic_share_white_24dp);
        getRightButton().setOnClickListener(shareClickListener);
        // Joins the version name and code. For example, name 1.2 and code 5 give "当前版本：V1.2.5".
        versionText.setText("当前版本：" + "V" + AndroidUtils.getVersionName(this) + "." + AndroidUtils.getVersionCode(this));
    }

    @Override
    protected void onDestroy() {
        if (waitingDialog != null) {
            waitingDialog.superDismiss();
        }
        if (updateDialog != null) {
            updateDialog.superDismiss();
        }

        if (progressDialog != null) {
            progressDialog.superDismiss();
        }
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        if (waitingDialog == null) {
            waitingDialog = new WaittingDialog(this);
        }
        waitingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (waitingDialog != null) {
            waitingDialog.cancel();
        }
    }

    @Override
    public void showUpdateDialog(String updateContent, String downloadUrl) {
        // The URL is replaced on every call, while the dialog itself is built only the first time
        // and then reused.
        this.downloadUrl = downloadUrl;
        if (updateDialog == null) {
            updateDialog = new MaterialDialog(this);
            updateDialog.isTitleShow(false)
                    .content(updateContent)
                    .btnNum(2)
                    .btnText(getString(R.string.cancel), getString(R.string.confirm))
                    .showAnim(new BounceTopEnter())
                    .dismissAnim(new SlideBottomExit());
            updateDialog.setOnBtnClickL(new OnBtnClickL() {
                                      @Override
                                      public void onBtnClick() {
                                          // The left (cancel) button only closes the dialog.
                                          updateDialog.dismiss();
                                      }
                                  },
                    new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            // The right (confirm) button closes the dialog and moves on to the
                            // permission request and the download.
                            updateDialog.cancel();
                            downloadUpdate();
                        }
                    });
        }

        updateDialog.show();
    }

}
