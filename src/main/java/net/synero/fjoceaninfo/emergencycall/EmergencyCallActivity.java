/*
 * Emergency phone screen where nine buttons share one click listener, and each button's view tag
 * carries the number to dial. A tap stores that number in phoneNumber and asks for the CALL_PHONE
 * runtime permission. Only the grant callback dials the stored number; a denial shows a toast, or
 * a confirm dialog once the permission is denied for good.
 */
package net.synero.fjoceaninfo.emergencycall;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.BaseActivity;
import net.synero.fjoceaninfo.util.AndroidUtils;

public class EmergencyCallActivity extends BaseActivity {

	/**
	 * Written by each tap before the permission request and read later in the grant callback, so
	 * it holds the number of the last button tapped.
	 */
	private String phoneNumber = "";

	private final View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Every bound button must carry a tag, whose string form is the number passed to
			// AndroidUtils.callPhone.
			phoneNumber = view.getTag().toString();
			requestCallPermission();
		}
	};

	/**
	 * 请求拨打电话权限
	 */
	private void requestCallPermission() {
		AndPermission.with(this)
				.runtime()
				.permission(Manifest.permission.CALL_PHONE)
				.onDenied(new Action<List<String>>() {
					@Override
					public void onAction(List<String> permissions) {
						// A plain denial can be asked again, so only a toast is shown; a permanent
						// denial gets the confirm dialog instead.
						if (!AndPermission.hasAlwaysDeniedPermission(EmergencyCallActivity.this, permissions)) {
							showToast(getString(R.string.alert_w_calling_denied));
						} else {
							showConfirmDialog(getString(R.string.alert_w_calling_refused));
						}
					}
				})
				.onGranted(new Action<List<String>>() {
					@Override
					public void onAction(List<String> permissions) {
						AndroidUtils.callPhone(EmergencyCallActivity.this, phoneNumber);
					}
				})
				.start();
	}


	@Override
	public void onBeforeInit(Bundle data) {

	}

	@Override
	public void initView() {
		// The layout must be set before the findViewById calls below.
		setContentView(R.layout.activity_emergency_call);
		findViewById(R.id.emergency_button_seekhelp).setOnClickListener(clickListener);
		findViewById(R.id.emergency_button_disaster_reduction).setOnClickListener(clickListener);
		findViewById(R.id.emergency_button_sea_repair).setOnClickListener(clickListener);
		findViewById(R.id.emergency_button_coast).setOnClickListener(clickListener);
		findViewById(R.id.emergency_button_quarantine).setOnClickListener(clickListener);
		findViewById(R.id.emergency_button_sea_quarantine).setOnClickListener(clickListener);
		findViewById(R.id.emergency_button_command).setOnClickListener(clickListener);
		findViewById(R.id.emergency_button_labor).setOnClickListener(clickListener);
		findViewById(R.id.emergency_button_food).setOnClickListener(clickListener);

		// 免责声明
		initDisclaimer((ViewGroup) findViewById(R.id.emergency_disclaimer));
	}

	@Override
	public void setupPager() {
		setTitle(getString(R.string.home_emergency_title));
	}

}
