/*
 * Base fragment that adds applyHeader. It puts the same resource on a header image and on the
 * title bar, sets the title to the app name through initTopBar, and clears the header view's
 * padding. PubMainPageFragment calls it each time the header colour has to change.
 */
package net.synero.fjoceaninfo.main.fragment.pub_mainpage;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.application.BaseApplication;
import net.synero.fjoceaninfo.base.BaseFragment2;
import net.synero.fjoceaninfo.base.presenter.BasePresenter;

public class BasePubSyFragment<T extends BasePresenter> extends BaseFragment2<T> {

    private ImageView headerImage = null;

    public void applyHeader(View headerView, int resourceId) {
        headerImage = headerView.findViewById(R.id.v_pub_base_fragment_header_imageview);

        // On API 19 and later the image is shown with the status bar's height and the given
        // resource; below that it is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            headerImage.setImageResource(resourceId);
            headerImage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight()));
        } else {
            headerImage.setVisibility(View.GONE);
        }

        headerView.findViewById(R.id.v_pub_baisc_fragment_titlebar).setBackgroundResource(resourceId);
        initTopBar(headerView, BaseApplication.instance.getString(R.string.app_name));
        // Runs after initTopBar, so all four padding sides end at zero whatever was set before.
        headerView.setPadding(0, 0, 0, 0);
    }
}
