package net.synero.fjoceaninfo.typhoon2;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.l;

import app.webview.callback.d_2;

import java.util.List;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.application.BaseApplication;
import net.synero.fjoceaninfo.base.BaseActivity;
import net.synero.fjoceaninfo.typhoon.bottomdialoghelper.ShareDialogHelper;
import net.synero.fjoceaninfo.web.WebFragment;

public class TyphoonWebActivity extends BaseActivity implements d_2, View.OnClickListener {
    private WebFragment webFragment;
    private ShareDialogHelper shareDialogHelper=null;
    b.d.a.a_2 bottomDialog;

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        o0(toolbar);
    }

    private void initViews() {
        initToolbar();
        loadWebFragment();
        //初始化Dialog
        shareDialogHelper=new ShareDialogHelper(this);
    }

    private void loadWebFragment() {

        l fragmentTransaction = W().a();
        webFragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://typhoon.example/release/index.html");
        webFragment.setArguments(bundle);
        fragmentTransaction.b(R.id.frag_content, webFragment);
        fragmentTransaction.g();
    }

    private void saveAndShareImage() {
        com.yanzhenjie.permission.b_2.d(this)
                .a()
                .c(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .d(new com.yanzhenjie.permission.a_2<List<String>>() {
                    @Override
                    public void a(List<String> data) {
                        if (!com.yanzhenjie.permission.b_2.a(TyphoonWebActivity.this, data)) {
                            showError(BaseApplication.instance
                                    .getString(R.string.share_permission_failed));
                        } else {
                            showSuccess(BaseApplication.instance
                                    .getString(R.string.share_permission_denied));
                        }
                    }
                })

                .c(new com.yanzhenjie.permission.a_2<List<String>>() {
                    @Override
                    public void a(List<String> data) {
                        Bitmap bitmap = webFragment.captureBitmap();
                        String imagePath = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap,
                                null, null);
                        // insertImage returns null when the image could not be stored
                        Uri uri = imagePath == null ? null : Uri.parse(imagePath);
                        shareImage(uri);
                    }
                })
                .start();
    }

    public void showShareDialog() {
        if (null == bottomDialog) {
            bottomDialog = new b.d.a.a_2();
            bottomDialog.a0(new CharSequence[]{
                    getString(R.string.save_local),
                    getString(R.string.share_to_sns),
            });
            bottomDialog.b0(new b.d.a.j.a_2() {
                @Override
                public void a(int index) {
                    switch (index) {
                        case 0:
                            saveAndShareImage();
                            break;
                        case 1:
                            shareDialogHelper.showDialog();
                            break;
                        default:
                            return;
                    }
                    bottomDialog.o();
                }
            });
        }
        bottomDialog.X(W());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(getString(R.string.tab_typhoon_tracking));
        shareButton.setImageResource(R.drawable.ic_share_white_24dp);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_typhoon_web);
        initViews();
    }

    @Override
    public void initView() {
    }

    @Override
    public void y(String text) {

    }

    @Override
    public void shareImage(Uri uri) {
        if (uri == null) {
            showError("获取图片失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "选择应用进行分享"));
    }

    @Override
    public void onBackPressed() {
        if (webFragment.canGoBack()) {
            webFragment.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_share:
                showShareDialog();
                break;
            default:
                break;
        }
    }
}
