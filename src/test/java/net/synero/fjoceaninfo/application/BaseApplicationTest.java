/*
 * Builds a bare BaseApplication, gives it Robolectric's application context through
 * ContextWrapper's protected attachBaseContext by reflection, and expects onCreate to throw
 * IllegalArgumentException with the tamper message, since the test package has no release
 * signature.
 */
package net.synero.fjoceaninfo.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void refusesThePackageWithoutTheReleaseSignature() {
        BaseApplication app = new BaseApplication();
        ReflectionHelpers.callInstanceMethod(android.content.ContextWrapper.class, app, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        try {
            app.onCreate();
            // Reached only if onCreate returns normally.
            fail("an unsigned package must not start");
        } catch (IllegalArgumentException e) {
            assertEquals("应用已被篡改!", e.getMessage());
        }
    }
}
