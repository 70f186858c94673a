/*
 * Dagger member injector for the seek bar widget: it fills torvaroValidator with provider.get() on
 * each injection, so whether widgets share one validator depends on the provider. create wraps a
 * provider in a new injector, and the constructor's null check runs only when assertions are
 * enabled.
 */
package de.torvaro.app.widget;

import dagger.MembersInjector;

import de.torvaro.app.tool.TorvaroValidator;

import javax.inject.Provider;

public final class TorvaroSeekBar_MembersInjector implements MembersInjector<TorvaroSeekBar> {
  private final Provider<TorvaroValidator> torvaroValidatorProvider;

  public TorvaroSeekBar_MembersInjector(Provider<TorvaroValidator> torvaroValidatorProvider) {
    assert torvaroValidatorProvider != null;
    this.torvaroValidatorProvider = torvaroValidatorProvider;
  }

  public static MembersInjector<TorvaroSeekBar> create(
      Provider<TorvaroValidator> torvaroValidatorProvider) {
    return new TorvaroSeekBar_MembersInjector(torvaroValidatorProvider);
  }

  /**
   * Rejects a null instance with NullPointerException, then assigns torvaroValidator from the
   * provider. injectTorvaroValidator does the same assignment without the null check.
   */
  @Override
  public void injectMembers(TorvaroSeekBar instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.torvaroValidator = torvaroValidatorProvider.get();
  }

  /**
   * Static form that injects just this field into the given instance.
   */
  public static void injectTorvaroValidator(
      TorvaroSeekBar instance, Provider<TorvaroValidator> torvaroValidatorProvider) {
    instance.torvaroValidator = torvaroValidatorProvider.get();
  }
}
