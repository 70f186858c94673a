/*
 * Dagger module that keeps the TorvaroApp given to its constructor and provides that one object
 * twice: once typed as TorvaroApp, and once as the Context for classes that only need a Context.
 */
package de.torvaro.app.modules;

import android.content.Context;

import dagger.Provides;

import de.torvaro.app.TorvaroApp;

import javax.inject.Singleton;

/**
 * Module that provides the application and its context
 */
@dagger.Module
public class TorvaroAppModule {

    private final TorvaroApp app;

    public TorvaroAppModule(TorvaroApp app) {
        this.app = app;
    }

    @Provides
    @Singleton
    TorvaroApp provideTorvaroApp() {
        return app;
    }

    @Provides
    @Singleton
    Context provideApplicationContext() {
        return app;
    }
}
