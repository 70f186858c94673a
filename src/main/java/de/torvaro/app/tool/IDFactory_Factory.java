/*
 * Supplies IDFactory to Dagger's object graph: it holds a Provider of the app Context, and each
 * get() fetches a context from it and wraps it in a new IDFactory.
 */
package de.torvaro.app.tool;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IDFactory_Factory implements Factory<IDFactory> {
  private final Provider<Context> appContextProvider;

  public IDFactory_Factory(Provider<Context> appContextProvider) {
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public IDFactory get() {
    return new IDFactory(appContextProvider.get());
  }

  public static Factory<IDFactory> create(Provider<Context> appContextProvider) {
    return new IDFactory_Factory(appContextProvider);
  }
}
