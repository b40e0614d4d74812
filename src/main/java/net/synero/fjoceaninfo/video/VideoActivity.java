/*
 * Plays one video whose details come from a server, asking the user to confirm first when the
 * device is not on Wi-Fi. initView builds the layout, creates and attaches the presenter, then
 * either shows the mobile-data dialog or calls loadVideoInfo directly. The presenter then calls
 * back into showLoading, hideLoading, showTitle and playVideo. All players are released when the
 * activity pauses, and both dialogs are closed when it is destroyed.
 */
package net.synero.fjoceaninfo.video;

import android.os.Bundle;
import android.view.View;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.BaseActivity;
import net.synero.fjoceaninfo.util.AndroidUtils;
import net.synero.fjoceaninfo.video.core.JZMediaIjk;
import net.synero.fjoceaninfo.widget.dialog.WaittingDialog;

public class VideoActivity extends BaseActivity<VideoPresenter> implements VideoView {

    /**
     * Bound in initViews, so it stays null until initView has run; playVideo depends on that
     * order.
     */
    JzvdStd videoPlayer;
    //等待数据
    private WaittingDialog waitingDialog;
    //流量用户Dialog
    private MaterialDialog mobileDataDialog = null;

    /**
     * 初始化视图
     */
    private void initViews() {
        videoPlayer = (JzvdStd) findViewById(R.id.videoplayer);
    }

    /**
     * 显示非wifi提示对话框
     */
    public void showMobileDataDialog(String msg) {
        // Avoids showing a dialog over an activity that is already closing.
        if (isFinishing()) {
            return;
        }
        mobileDataDialog = new MaterialDialog(this);
        mobileDataDialog.content(msg)
                .isTitleShow(false)
                .btnNum(2)
                .btnText("继续观看", "退出")
                .title("提示")
                .showAnim(new BounceTopEnter())
                .dismissAnim(new SlideBottomExit())
                .show();
        // Listeners follow the btnText order: the first handles "继续观看" (continue watching), the
        // second "退出" (exit).
        mobileDataDialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                // 继续观看
                mobileDataDialog.dismiss();
                // On mobile data, loading starts only from here, so nothing is fetched until the
                // user agrees.
                presenter.loadVideoInfo();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                mobileDataDialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public void onBeforeInit(Bundle savedInstanceState) {

    }

    @Override
    public void setupPager() {
    }

    @Override
    public void showTitle(String title) {
        setTitle(title);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_video);
        // The presenter must be attached before the Wi-Fi check, because both branches can reach
        // presenter.loadVideoInfo, which calls back into this view.
        presenter = new VideoPresenter();
        presenter.attachView(this);
        initViews();

        if (!AndroidUtils.isWifiConnected(this)) {
            showMobileDataDialog("您正在使用非WIFI网络，继续播放将产生流量费用。");
        } else {
            presenter.loadVideoInfo();
        }
    }

    @Override
    public void playVideo(String url) {
        videoPlayer.setVisibility(View.VISIBLE);
        // Sets an empty title and screen index 0, and passes JZMediaIjk as the media engine class.
        videoPlayer.setUp(url, "", 0, JZMediaIjk.class);
        videoPlayer.startVideo();
    }

    public void onLoadDone() {
    }

    @Override
    public void onBackPressed() {
        // When Jzvd.backPress() is true the back press ends here and the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {

        // Either dialog may still be null if it was never created, for example when on Wi-Fi with
        // no loading shown.
        if (waitingDialog != null) {
            waitingDialog.superDismiss();
        }

        if (mobileDataDialog != null) {
            mobileDataDialog.superDismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every Jzvd player each time the activity pauses, so playback stops whenever it
        // leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void showLoading() {
        // Created lazily on first use and then reused across loading cycles.
        if (waitingDialog == null) {
            waitingDialog = new WaittingDialog(this);
        }
        waitingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (waitingDialog != null) {
            // Calling this before any showLoading does nothing, because the dialog has not been
            // created yet.
            waitingDialog.cancel();
        }
    }
}
