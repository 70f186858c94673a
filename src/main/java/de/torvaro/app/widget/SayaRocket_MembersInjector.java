/*
 * Fills a SayaRocket's uiManager and sessionManager fields from two providers. It can set both at
 * once through injectMembers or one at a time through the static helpers.
 */
package de.torvaro.app.widget;

import dagger.MembersInjector;

import de.torvaro.app.tool.TorvaroGlobalUIManager;
import de.torvaro.app.tool.TorvaroSessionManager;

import javax.inject.Provider;

/**
 * Dagger generated member injection code
 */
public final class SayaRocket_MembersInjector implements MembersInjector<SayaRocket> {
  private final Provider<TorvaroGlobalUIManager> uiManagerProvider;
  private final Provider<TorvaroSessionManager> sessionManagerProvider;

  /**
   * These null checks are Java assertions, so they run only when assertions are enabled.
   */
  public SayaRocket_MembersInjector(Provider<TorvaroGlobalUIManager> uiManagerProvider, Provider<TorvaroSessionManager> sessionManagerProvider) {  
    assert uiManagerProvider != null;
    this.uiManagerProvider = uiManagerProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<SayaRocket> create(Provider<TorvaroGlobalUIManager> uiManagerProvider, Provider<TorvaroSessionManager> sessionManagerProvider) {  
      return new SayaRocket_MembersInjector(uiManagerProvider, sessionManagerProvider);
  }

  /**
   * A null instance throws NullPointerException. Otherwise each field is assigned the value from
   * its provider's get() on every call.
   */
  @Override
  public void injectMembers(SayaRocket instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.uiManager = uiManagerProvider.get();
    instance.sessionManager = sessionManagerProvider.get();
  }

  /**
   * Unlike injectMembers, the static helpers have no explicit null check, so a null instance fails
   * on the field write itself.
   */
  public static void injectUiManager(SayaRocket instance, Provider<TorvaroGlobalUIManager> uiManagerProvider) {
    instance.uiManager = uiManagerProvider.get();
  }

  public static void injectSessionManager(SayaRocket instance, Provider<TorvaroSessionManager> sessionManagerProvider) {
    instance.sessionManager = sessionManagerProvider.get();
  }
}
