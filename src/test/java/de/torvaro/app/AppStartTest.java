/*
 * Checks that the application object built from the manifest is a TorvaroApp with a component, and
 * that the onboarding screen survives setup without finishing itself.
 */
package de.torvaro.app;

import de.torvaro.app.activity.onboarding.OnboardingMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsFromItsManifestIntoTheLauncher() {
        TorvaroApp app = (TorvaroApp) RuntimeEnvironment.getApplication();
        assertNotNull(app.getAppComponent());

        OnboardingMain main = Robolectric.buildActivity(OnboardingMain.class).setup().get();
        assertFalse(main.isFinishing());
    }
}
