/*
 * Checks two app helpers on their own. SharedPrefsUtils stores a value under a key and reads it
 * back with the type of the default passed in, returning the default for a missing key.
 * EmulatorCheck.isEmulator judges the device from the Build fields that ShadowBuild sets.
 */
package net.synero.fjoceaninfo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.util.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void preferencesReadBackWithTheDefaultsType() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPrefsUtils.putPreference(context, "VERSION", "PRO");
        SharedPrefsUtils.putPreference(context, "VERSION_CODE", 7);
        SharedPrefsUtils.putPreference(context, "is_agree_policy", true);
        assertEquals("PRO", SharedPrefsUtils.getPreference(context, "VERSION", ""));
        // Compared as boxed objects, so these pass only when the read returns an Integer, a
        // Boolean and a Long matching each default's type.
        assertEquals(7, SharedPrefsUtils.getPreference(context, "VERSION_CODE", 0));
        assertEquals(true, SharedPrefsUtils.getPreference(context, "is_agree_policy", false));
        assertEquals(3L, SharedPrefsUtils.getPreference(context, "missing", 3L));
    }

    @Test
    public void emulatorMarkersAreToldFromADevice() {
        // A full set of real-device values, none of which marks an emulator.
        ShadowBuild.setFingerprint("google/oriole/oriole:14/UQ1A.240205.004/11269751:user/release-keys");
        ShadowBuild.setModel("Pixel 6");
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setBrand("google");
        ShadowBuild.setDevice("oriole");
        ShadowBuild.setProduct("oriole");
        ShadowBuild.setHardware("oriole");
        assertFalse(EmulatorCheck.isEmulator());

        // One emulator hardware name is enough on its own.
        ShadowBuild.setHardware("ranchu");
        assertTrue(EmulatorCheck.isEmulator());
        // Hardware is put back first, so the fingerprint alone decides the last check.
        ShadowBuild.setHardware("oriole");
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1.201013.001/6903271:userdebug/dev-keys");
        assertTrue(EmulatorCheck.isEmulator());
    }
}
