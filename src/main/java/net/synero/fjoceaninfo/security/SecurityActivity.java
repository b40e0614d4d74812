/*
 * Shows whether four runtime permissions are held (fine location, phone calls, audio recording,
 * external storage writes) and lets the user request each one. setupPager checks each row and
 * stores two tags on its view: a 0/1 status and the permission name. onClick maps the tapped row
 * to its label and passes those tags to requestPermission, which asks through AndPermission. A
 * grant updates the label and sets the status tag to 1. A denial opens the app's settings page
 * instead.
 */
package net.synero.fjoceaninfo.security;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.BaseActivity;

public class SecurityActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 应用设置界面
     */
    private void openAppSettings() {
        // Opens this app's page in the system settings through AndPermission's setting screen.
        // Both the denied path and a tap on a row whose status tag was 1 end here.
        AndPermission.with(this)
                .runtime()
                .setting()
                .start();
    }


    @Override
    public void onBeforeInit(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_security);

        // 控件
        bindViews();
    }

    /**
     * 绑定控件
     */
    TextView locationStatus,phoneStatus,audioStatus,storageStatus;
    /**
     * This must run before setupPager, which hands these fields to setupPermissionItem.
     */
    private void bindViews() {
        locationStatus = (TextView) findViewById(R.id.security_location);
        phoneStatus = (TextView) findViewById(R.id.security_phone);
        audioStatus = (TextView) findViewById(R.id.security_audio);
        storageStatus = (TextView) findViewById(R.id.security_storage);
    }

    /**
     * 初始化权限组
     */
    public boolean setupPermissionItem(View view, TextView status, String permission) {
        // Returns true only on API 23 or later, when the permission is held. The two tags written
        // here are what onClick reads back when the row is tapped.
        view.setOnClickListener(this);
        boolean granted = false;
        // Runtime permissions and checkSelfPermission exist only from API 23 on. Below that, the
        // label reads not granted and the row is tagged as not held until a tap grants it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            granted = checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            // Status tag 1 marks a held permission (a tap then opens the app settings), 0 one that
            // was not held when the screen was set up. A grant made from this screen changes it to 1.
            view.setTag(R.id.view_tag_status, granted ? 1 : 0);
            status.setText(granted ? "已授权" : "未授权");
            view.setTag(R.id.view_tag_permission, permission);
        } else {
            status.setText("未授权");
            view.setTag(R.id.view_tag_status, 0);
            view.setTag(R.id.view_tag_permission, permission);
        }
        return granted;
    }

    /**
     * 请求权限
     */
    public void requestPermission(final View view, final TextView statusView,final Integer permissionStatus, String permission) {
        // Worked case: a row tagged 0 is tapped and the user grants, so the label becomes granted
        // and the tag becomes 1. A later tap on that row ends granted again, and because the
        // status passed in is now 1 it also opens the settings page.
        AndPermission.with(this)
                .runtime()
                .permission(permission)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        statusView.setText("已授权");
                        if(permissionStatus==1){
                            openAppSettings();
                        }
                        // Written after the label so the next tap on this row takes the
                        // already-held path; the label text alone is never read back.
                        view.setTag(R.id.view_tag_status, 1);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // Any denial sends the user to the settings page, whatever the row's
                        // status tag was.
                        openAppSettings();
                    }
                })
                .start();
    }

    @Override
    public void setupPager() {
        setTitle(getString(R.string.profile_security));
        // Each call wires one row to onClick and fills its label; the boolean results are not used
        // here.
        setupPermissionItem(findViewById(R.id.security_rel_location), locationStatus, Manifest.permission.ACCESS_FINE_LOCATION);
        setupPermissionItem(findViewById(R.id.security_rel_phone), phoneStatus, Manifest.permission.CALL_PHONE);
        setupPermissionItem(findViewById(R.id.security_rel_audio), audioStatus, Manifest.permission.RECORD_AUDIO);
        setupPermissionItem(findViewById(R.id.security_rel_storage), storageStatus, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onClick(View view) {
        TextView statusView = null;
        // A view id outside these four cases leaves statusView null, and the tap is then ignored.
        switch (view.getId()) {
            case R.id.security_rel_location:
                statusView = locationStatus;
                break;
            case R.id.security_rel_phone:
                statusView = phoneStatus;
                break;
            case R.id.security_rel_audio:
                statusView = audioStatus;
                break;
            case R.id.security_rel_storage:
                statusView = storageStatus;
                break;
        }
        if (statusView != null) {
            // Both tags are cast back from Object. The Integer is unboxed in requestPermission, so
            // a row that setupPermissionItem never tagged would fail there.
            requestPermission(view, statusView,(Integer) view.getTag(R.id.view_tag_status),(String) view.getTag(R.id.view_tag_permission));
        }
    }
}
