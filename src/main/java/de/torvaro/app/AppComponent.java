/*
 * Declares the injection entry points of the application's object graph: each inject overload
 * takes an object that was already constructed elsewhere and fills in its injectable fields from
 * the graph. TorvaroAppComponent extends this interface, and DaggerTorvaroAppComponent implements
 * each overload.
 */
package de.torvaro.app;

import de.torvaro.app.activity.AbstractBaseActivity;
import de.torvaro.app.activity.ColorPickerActivity;
import de.torvaro.app.fragments.AbstractBaseFragment;
import de.torvaro.app.fragments.OnboardingFragment1;
import de.torvaro.app.fragments.OnboardingFragment2;
import de.torvaro.app.receivers.GcmSecondStageReceiver;
import de.torvaro.app.receivers.GetBotService;
import de.torvaro.app.receivers.TorvaroGcmListenerService;
import de.torvaro.app.receivers.PutFilterDataService;
import de.torvaro.app.receivers.RegistrationIntentService;
import de.torvaro.app.tool.PresenterUtilityWrapper;
import de.torvaro.app.widget.TorvaroSeekBar;
import de.torvaro.app.widget.SayaRocket;

public interface AppComponent {
    /**
     * Java picks the overload from the argument's static type. A subclass with no overload of its
     * own therefore resolves here and receives only the fields this base injector sets.
     */
    void inject(AbstractBaseActivity baseActivity);
    void inject(AbstractBaseFragment baseFragment);
    void inject(ColorPickerActivity abstractBaseActivity);

    void inject(OnboardingFragment2 onboardingFragment2);
    void inject(OnboardingFragment1 onboardingFragment1);

    void inject(TorvaroSeekBar torvaroSeekBar);

    void inject(GcmSecondStageReceiver gcmSecondStageReceiver);
    void inject(TorvaroGcmListenerService torvaroGcmListenerService);
    void inject(RegistrationIntentService registrationIntentService);
    void inject(PutFilterDataService putFilterDataService);
    void inject(GetBotService getBotService);

    void inject(PresenterUtilityWrapper presenterUtilityWrapper);

    void inject(SayaRocket sayaRocket);
}
