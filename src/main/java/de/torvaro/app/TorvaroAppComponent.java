package de.torvaro.app;

import dagger.Component;

import de.torvaro.app.modules.TorvaroAppModule;
import de.torvaro.app.modules.NetModule;
import de.torvaro.app.modules.UtilModule;

import javax.inject.Singleton;

/**
 * Dagger component built from {@link TorvaroAppModule}, {@link NetModule} and {@link UtilModule}.
 *
 * To be able to execute the injection in a Fragment or Activity,
 * such components must get the instance of this singleton using TorvaroApp#getAppComponent().
 * Then the injection of {@link AbstractBaseActivity} or {@link AbstractBaseFragment}
 * is allowed (along with their inherited classes).
 */
@Singleton
@Component(
        modules = {
                TorvaroAppModule.class,
                NetModule.class,
                UtilModule.class
        }
)
public interface TorvaroAppComponent extends AppComponent {}
