/*
 * Dagger module supplying app-wide utilities as singletons: a Gson configured with custom
 * adapters, and preferences, location, logger and add-view managers built from the application
 * context. The Gson from provideGson feeds the preferences manager, and the logger feeds the
 * add-view manager, so those providers are resolved through the others.
 */
package de.torvaro.app.modules;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Provides;

import de.torvaro.app.R;
import de.torvaro.app.model.filter.FilterData;
import de.torvaro.app.model.filter.FilterDataArrayDeserializer;
import de.torvaro.app.model.filter.FilterValues;
import de.torvaro.app.model.filter.FilterValuesArrayDeserializer;
import de.torvaro.app.model.filter.FilterValuesSerializer;
import de.torvaro.app.tool.GmtDateTypeAdapter;
import de.torvaro.app.tool.TorvaroAddViewManager;
import de.torvaro.app.tool.TorvaroLocationManager;
import de.torvaro.app.tool.TorvaroLogger;
import de.torvaro.app.tool.TorvaroPreferencesManager;
import de.torvaro.app.tool.IDFactory;

import java.util.Date;

import javax.inject.Singleton;

/**
 * Module that provides all dependencies from all utility classes
 */
@dagger.Module
public class UtilModule {

    @Provides
    @Singleton
    Gson provideGson() {
        // This plain Gson has none of the adapters registered below; only
        // FilterDataArrayDeserializer receives it.
        Gson gson = new Gson();
        // FilterValues gets a separate deserializer and serializer; Date values go through
        // GmtDateTypeAdapter.
        return new GsonBuilder()
                .registerTypeAdapter(FilterValues.class, new FilterValuesArrayDeserializer())
                .registerTypeAdapter(FilterValues.class, new FilterValuesSerializer())
                .registerTypeAdapter(FilterData.class, new FilterDataArrayDeserializer(gson))
                .registerTypeAdapter(Date.class, new GmtDateTypeAdapter())
                .create();
    }

    @Provides
    @Singleton
    TorvaroPreferencesManager provideTorvaroPreferencesManager(
            Context appContext,
            Gson gson,
            IDFactory idFactory
    ) {
        return new TorvaroPreferencesManager(appContext, gson, idFactory);
    }

    @Provides
    @Singleton
    TorvaroLocationManager provideTorvaroLocationManager(Context appContext) {
        return new TorvaroLocationManager(appContext);
    }

    @Provides
    @Singleton
    TorvaroLogger provideTorvaroLogger(Context appContext) {
        // The flag handed to TorvaroLogger is the inverse of network_is_production: a resource
        // value of true yields false, and false yields true.
        boolean isProduction = appContext.getResources().getBoolean(R.bool.network_is_production);
        return new TorvaroLogger(!isProduction);
    }

    @Provides
    @Singleton
    TorvaroAddViewManager provideTorvaroAddViewManager(Context appContext, TorvaroLogger logger) {
        return new TorvaroAddViewManager(appContext, logger);
    }
}
