package de.torvaro.app;

import android.view.View;

import de.torvaro.app.activity.onboarding.OnboardingMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    private Backend backend;

    @Before
    public void startBackend() {
        backend = Host.startBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void launcherLoadsTermsLogsInTheDeviceAndOffersTheBot() {
        final OnboardingMain main = Robolectric.buildActivity(OnboardingMain.class).setup().get();
        final View intro = main.findViewById(R.id.view);
        Host.settle(() -> intro.getVisibility() == View.VISIBLE);

        assertNotNull(Host.app().getPrefsManager().getUserId());
        assertEquals(1, backend.store.sessions.size());
    }
}
