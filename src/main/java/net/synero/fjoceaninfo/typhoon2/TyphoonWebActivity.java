/*
 * Hosts a typhoon tracking web page in a WebFragment and adds a share action to the toolbar.
 * initView inflates the layout, sets the toolbar, adds the fragment with its URL under the "url"
 * argument and builds the share helper. The share button opens a two-item bottom list. The first
 * item captures the page as a bitmap after storage permission is granted, stores it in MediaStore
 * and passes the Uri to shareImage. Back presses walk the web history before leaving.
 */
package net.synero.fjoceaninfo.typhoon2;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import app.webview.callback.StringListener;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import dialoglib.ListDialogFragment;

import java.util.List;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.application.BaseApplication;
import net.synero.fjoceaninfo.base.BaseActivity;
import net.synero.fjoceaninfo.typhoon.bottomdialoghelper.ShareDialogHelper;
import net.synero.fjoceaninfo.web.WebFragment;

public class TyphoonWebActivity extends BaseActivity implements StringListener, View.OnClickListener {
    /**
     * Created in loadWebFragment during initView. onBackPressed and the page capture both use it
     * without a null check, so they rely on initView having run.
     */
    private WebFragment webFragment;
    private ShareDialogHelper shareDialogHelper=null;
    /**
     * Built on the first showShareDialog call and reused afterwards, so its items and listener are
     * set only once.
     */
    ListDialogFragment bottomDialog;

    /**
     * Runs after setContentView in initView, since it looks up the toolbar in the inflated layout.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    private void initViews() {
        initToolbar();
        loadWebFragment();
        //初始化Dialog
        shareDialogHelper=new ShareDialogHelper(this);
    }

    private void loadWebFragment() {

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        webFragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://typhoon.example/release/index.html");
        webFragment.setArguments(bundle);
        // commit is asynchronous, so the fragment's view is not ready right after this method
        // returns.
        fragmentTransaction.add(R.id.frag_content, webFragment);
        fragmentTransaction.commit();
    }

    private void saveAndShareImage() {
        // The page is captured only on grant, and a refusal ends in a toast.
        // hasAlwaysDeniedPermission tells a plain refusal from one the user has blocked from
        // further prompts, and that picks the message.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        if (!AndPermission.hasAlwaysDeniedPermission(TyphoonWebActivity.this, data)) {
                            showToast(BaseApplication.instance
                                    .getString(R.string.share_permission_failed));
                        } else {
                            showToast(BaseApplication.instance
                                    .getString(R.string.share_permission_denied));
                        }
                    }
                })

                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        Bitmap bitmap = webFragment.captureBitmap();
                        // The bitmap is stored with no title or description, and the result is the
                        // new image's content URI as a string.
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
            bottomDialog = new ListDialogFragment();
            bottomDialog.setItems(new CharSequence[]{
                    getString(R.string.save_local),
                    getString(R.string.share_to_sns),
            });
            bottomDialog.setOnItemClickListener(new app.dialog.listener.OnItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    // Index 0 captures and shares the page, and index 1 opens the share helper's
                    // own dialog. Both then dismiss the list, while any other index returns early
                    // and leaves the list showing.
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
                    bottomDialog.dismiss();
                }
            });
        }
        bottomDialog.showDialog(getSupportFragmentManager());
    }

    @Override
    public void onCreateExtra(Bundle savedInstanceState) {
        setTitle(getString(R.string.tab_typhoon_tracking));
        ImageView shareButton = findViewById(R.id.action_share);
        shareButton.setImageResource(R.drawable.ic_share_white_24dp);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_typhoon_web);
        initViews();
    }

    @Override
    public void setupPager() {
    }

    @Override
    public void onTextReceived(String text) {

    }

    @Override
    public void shareImage(Uri uri) {
        // A null uri means the bitmap could not be stored, so the user sees a failure toast
        // instead of an empty share.
        if (uri == null) {
            showToast("获取图片失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "选择应用进行分享"));
    }

    @Override
    public void onBackPressed() {
        // Goes back in the page history first, and only closes the activity when the fragment has
        // no history left.
        if (webFragment.canGoBack()) {
            webFragment.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the share view is wired to this listener, in onCreateExtra, so any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.action_share:
                showShareDialog();
                break;
            default:
                break;
        }
    }
}
