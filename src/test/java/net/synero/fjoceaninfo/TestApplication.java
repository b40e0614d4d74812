/*
 * Replaces BaseApplication's whole onCreate with initAfterCheck, so the signature check that
 * BaseApplicationTest expects to throw never runs here.
 */
package net.synero.fjoceaninfo;

import net.synero.fjoceaninfo.application.BaseApplication;

/**
 * The application of the tests. Robolectric's package carries no release signature, so the tests
 * begin behind BaseApplication's signature check and run the rest of its onCreate.
 */
public class TestApplication extends BaseApplication {
    @Override
    public void onCreate() {
        initAfterCheck();
    }
}
