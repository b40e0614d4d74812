/*
 * Serves as the base for the app's fragments. initTopBar, or setupTopBar which calls it, pads the
 * given root below the status bar and finds the title, back, date and right-button views in it;
 * setupTopBar can also show today's date with its lunar text. It reports page start and end to the
 * Umeng analytics agent by class name, shows toasts and MaterialDialog alerts or confirms, and
 * closes the dialogs it holds in onDestroy. openActivity starts another activity with type and
 * extra strings.
 */
package net.synero.fjoceaninfo.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.flyco.dialog.widget.MaterialDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Date;

import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.presenter.BasePresenter;
import net.synero.fjoceaninfo.util.AndroidUtils;
import net.synero.fjoceaninfo.util.DateUtils;
import net.synero.fjoceaninfo.util.LunarCalendar;

/**
 * @Description: Fragment基类
 */
public abstract class BaseFragment2<T extends BasePresenter> extends Fragment {
    // 页面Presenter
    protected T presenter;

    // 标题栏
    private ImageButton topBackButton = null;
    private TextView titleView = null;
    private TextView dateView = null;
    public ImageButton rightButton = null;

    // Dialog
    private MaterialDialog alertDialog = null;
    private final MaterialDialog pendingDialog = null;
    private MaterialDialog confirmDialog = null;

    /**
     * 页面统计
     */
    public void pageEnd() {
        // The class name is the page name, so each subclass is counted on its own; each call pairs
        // with a pageStart under the same name.
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    /**
     * 页面统计
     */
    public void pageStart() {
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    public void setupTopBar(View view, String title, boolean showDate) {
        initTopBar(view, title);
        // 设置日期
        if (showDate)
        {
            // showDate needs the view to hold both labelTitle and labelDate: initTopBar looks up
            // labelDate only after finding the title, and dateView stays null otherwise.
            dateView.setVisibility(View.VISIBLE);
            LunarCalendar lunar = new LunarCalendar(Calendar.getInstance());
            // The date is formatted as yyyy.MM.dd with a trailing space that separates it from the
            // lunar text.
            dateView.setText(DateUtils.formatDate(new Date(), "yyyy.MM.dd ") + lunar.toString());
        }
    }

    /**
     * 显示提示框
     * @param message 消息
     */
    protected void showConfirmDialog(String message) {
        confirmDialog = new MaterialDialog(getActivity());
        confirmDialog.btnNum(2)
                .isTitleShow(false)
                .content(message)
                .btnText(getString(R.string.cancel), getString(R.string.view))
                .showAnim(new BounceTopEnter())
                .dismissAnim(new SlideBottomExit())
                .show();
        // The listeners are attached after show(); the first button only closes the dialog, the
        // second closes it and opens the app settings with request code 100.
        confirmDialog.setOnBtnClickL(
                new OnBtnClickL() {

                    @Override
                    public void onBtnClick() {
                        confirmDialog.dismiss();
                    }
                },
                new OnBtnClickL() {

                    @Override
                    public void onBtnClick() {
                        confirmDialog.cancel();
                        AndroidUtils.openAppSettings(getActivity(), 100);
                    }
                });
    }

    public void showToast(String message) {
        // getActivity() is null once the fragment is detached, so a late call returns here instead
        // of making a toast.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        // Each dialog field that is set is closed with superDismiss before the fragment goes,
        // whether or not it is still showing.
        if (alertDialog != null) {
            alertDialog.superDismiss();
        }
        if (pendingDialog != null) {
            pendingDialog.superDismiss();
        }
        if (confirmDialog != null) {
            confirmDialog.superDismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 获取返回按钮组件
     */
    public ImageButton getBackButton() {
        return this.topBackButton;
    }

    /**
     * 获取右侧按钮组件
     */
    public ImageButton getRightButton() {
        return this.rightButton;
    }

    public int getStatusBarHeight() {
        // Reads the platform's status_bar_height dimension; when the id lookup returns 0, the
        // height stays 0 and initTopBar adds no top padding.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

    public void openActivity(String type, Class<? extends Activity> activity, String extra) {
        Intent intent = new Intent(getActivity(), activity);
        // type travels under "TYPE" and extra under "EXTRA".
        intent.putExtra("TYPE", type);
        intent.putExtra("EXTRA", extra);
        // The receiving activity reads the strings under the TYPE and EXTRA keys; with no host
        // activity nothing is started.
        if (getActivity() != null) {
            getActivity().startActivity(intent);
        }
    }

    /**
     * 初始化标题栏
     */
    public void initTopBar(View view, String title) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // setPadding replaces all four paddings: the top becomes the status bar height, and
            // the sides and bottom become 0.
            view.setPadding(0, getStatusBarHeight(), 0, 0);
        }
        titleView = (TextView) view.findViewById(R.id.labelTitle);
        // Without labelTitle the other lookups are skipped, so the back, date and right-button
        // fields keep their earlier values, null at first.
        if (titleView == null) {
            return;
        }
        topBackButton = (ImageButton) view.findViewById(R.id.buttonBack);
        dateView = (TextView) view.findViewById(R.id.labelDate);
        rightButton = (ImageButton) view.findViewById(R.id.buttonRight);
        titleView.setText(title);
    }

    /**
     * 显示Alert消息框
     */
    public void showAlert(String message) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        alertDialog = new MaterialDialog(getActivity());
        alertDialog.isTitleShow(false)
                .content(message)
                .btnNum(1)
                .btnText("确定")
                .title("提示")
                .showAnim(new BounceTopEnter())
                .dismissAnim(new SlideBottomExit())
                .show();
        alertDialog.setOnBtnClickL(new OnBtnClickL() {

            @Override
            public void onBtnClick() {
                alertDialog.dismiss();
            }
        });
    }
}
