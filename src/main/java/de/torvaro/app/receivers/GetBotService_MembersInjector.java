/*
 * Dagger MembersInjector for the four @Inject fields of GetBotService. It keeps one Provider per
 * field. injectMembers throws a NullPointerException for a null service; otherwise it calls each
 * provider's get() once and assigns the result to the matching package-access field. The static
 * inject methods each set a single field on a given instance, without the null check.
 */
package de.torvaro.app.receivers;

import android.content.Context;

import dagger.MembersInjector;

import de.torvaro.app.api.ApiManager;
import de.torvaro.app.tool.TorvaroHttpHelper;
import de.torvaro.app.tool.TorvaroLogger;

import javax.inject.Provider;

public final class GetBotService_MembersInjector implements MembersInjector<GetBotService> {
  /**
   * Providers are asked anew on every injection, so whether two services share an instance depends
   * on each provider, not on this class.
   */
  private final Provider<ApiManager> apiManagerProvider;
  private final Provider<TorvaroLogger> loggerProvider;
  private final Provider<Context> appContextProvider;
  private final Provider<TorvaroHttpHelper> httpHelperProvider;

  public GetBotService_MembersInjector(
      Provider<ApiManager> apiManagerProvider,
      Provider<TorvaroLogger> loggerProvider,
      Provider<Context> appContextProvider,
      Provider<TorvaroHttpHelper> httpHelperProvider) {
    assert apiManagerProvider != null;
    this.apiManagerProvider = apiManagerProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
    assert httpHelperProvider != null;
    this.httpHelperProvider = httpHelperProvider;
  }

  public static MembersInjector<GetBotService> create(
      Provider<ApiManager> apiManagerProvider,
      Provider<TorvaroLogger> loggerProvider,
      Provider<Context> appContextProvider,
      Provider<TorvaroHttpHelper> httpHelperProvider) {
    return new GetBotService_MembersInjector(apiManagerProvider, loggerProvider, appContextProvider, httpHelperProvider);
  }

  @Override
  public void injectMembers(GetBotService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in this order; a provider that throws stops the rest, and the later
    // fields stay null.
    instance.apiManager = apiManagerProvider.get();
    instance.logger = loggerProvider.get();
    instance.appContext = appContextProvider.get();
    instance.httpHelper = httpHelperProvider.get();
  }

  /**
   * With a null instance this fails with a NullPointerException at the assignment, since there is
   * no explicit check.
   */
  public static void injectApiManager(GetBotService instance, Provider<ApiManager> apiManagerProvider) {
    instance.apiManager = apiManagerProvider.get();
  }

  public static void injectLogger(GetBotService instance, Provider<TorvaroLogger> loggerProvider) {
    instance.logger = loggerProvider.get();
  }

  public static void injectAppContext(GetBotService instance, Provider<Context> appContextProvider) {
    instance.appContext = appContextProvider.get();
  }

  public static void injectHttpHelper(GetBotService instance, Provider<TorvaroHttpHelper> httpHelperProvider) {
    instance.httpHelper = httpHelperProvider.get();
  }
}
