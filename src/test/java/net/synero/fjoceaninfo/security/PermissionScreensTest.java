/*
 * Covers the permission overview screen and the emergency call screen under Robolectric, where
 * permissions are granted on the application's shadow before a screen reads them. Each row shows
 * 已授权 or 未授权. Tapping a granted row opens the app's settings page; tapping a missing one requests
 * it, and the row updates after the result arrives. The call test checks the dial intent that the
 * help button starts.
 */
package net.synero.fjoceaninfo.security;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.emergencycall.EmergencyCallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionScreensTest {

    @Test
    public void rowsShowEachPermissionAndATapAsksOrOpensTheSettings() {
        // Granted before setup, so the screen sees the permission when it first fills its rows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SecurityActivity activity = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        TextView location = activity.findViewById(R.id.security_location);
        TextView phone = activity.findViewById(R.id.security_phone);
        assertEquals("已授权", location.getText().toString());
        assertEquals("未授权", phone.getText().toString());

        // a held permission leads to the app's settings, where it can be withdrawn
        activity.findViewById(R.id.security_rel_location).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        // a missing one is asked for; the answer shows on the row
        activity.findViewById(R.id.security_rel_phone).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        // The shadow's grant and the result array below agree, so the row must show granted
        // whichever of the two the screen reads.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Robolectric does not answer permission requests by itself, so the test delivers the
        // result with the recorded request code.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("已授权", phone.getText().toString());
    }

    @Test
    public void emergencyButtonDialsItsService() {
        // CALL_PHONE is granted first, so the button press can start the ACTION_CALL intent
        // checked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        EmergencyCallActivity activity = Robolectric.buildActivity(EmergencyCallActivity.class).setup().get();
        activity.findViewById(R.id.emergency_button_seekhelp).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:12395", call.getDataString());
    }
}
