/*
 * Gives fragments setupTitleBar. It colors the image behind the status bar and sizes it to the
 * status-bar height on API 19 and up, or hides it on older versions. It also sets the bar
 * container's background, sets the app name as the top-bar title and clears the root view's
 * padding.
 */
package net.synero.fjoceaninfo.main.share;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.application.BaseApplication;
import net.synero.fjoceaninfo.base.BaseFragment2;
import net.synero.fjoceaninfo.base.presenter.BasePresenter;

/*
	Fragment标题栏持有者
 */
public class TitleBarHolder<T extends BasePresenter> extends BaseFragment2<T> {

	/* 顶部"Bar"的背景图片 */
	private ImageView titleImage = null;

	public void setupTitleBar(View rootView, int colorResId) {
		
		/* 4.4以下版本不显示 */
		if (Build.VERSION.SDK_INT >= 19) {
			this.titleImage = (ImageView) rootView.findViewById(net.synero.fjoceaninfo.R.id.imgTitle);
			
			// The same colorResId is also set as the container background below, so it must work
			// both as an image and as a background resource.
			titleImage.setImageResource(colorResId);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight());
			titleImage.setLayoutParams(params);
		}
		else {
			this.titleImage = (ImageView) rootView.findViewById(net.synero.fjoceaninfo.R.id.imgTitle);
			titleImage.setVisibility(View.GONE);
		}
		
		/* 改变"Bar"背景 */
		rootView.findViewById(net.synero.fjoceaninfo.R.id.container).setBackgroundResource(colorResId);


		/* 标题内容 */
		initTopBar(rootView, BaseApplication.instance.getString(R.string.app_name));
		/* 移除view的padding */
		rootView.setPadding(0, 0, 0, 0);
	}
}
