/*
 * Builds StartupPromptStore instances for Dagger from two providers: a Preferences DataStore and a
 * Gson instance. Each get call reads both providers, DataStore first, and constructs a new store
 * through newInstance.
 */
package com.jalnoria.android.startup.prompt;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * {@link StartupPromptStore} 工厂类
 */
public final class StartupPromptStore_Factory implements Factory<StartupPromptStore> {
  /**
   * Typed to DataStore of Preferences, so only a preferences-backed DataStore binding can satisfy
   * it.
   */
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  private final Provider<Gson> gsonProvider;

  private StartupPromptStore_Factory(Provider<DataStore<Preferences>> dataStoreProvider,
      Provider<Gson> gsonProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public StartupPromptStore get() {
    return newInstance(dataStoreProvider.get(), gsonProvider.get());
  }

  public static StartupPromptStore_Factory create(Provider<DataStore<Preferences>> dataStoreProvider,
      Provider<Gson> gsonProvider) {
    return new StartupPromptStore_Factory(dataStoreProvider, gsonProvider);
  }

  /**
   * Direct path for callers that hold the DataStore and Gson themselves.
   */
  public static StartupPromptStore newInstance(DataStore<Preferences> dataStore, Gson gson) {
    return new StartupPromptStore(dataStore, gson);
  }
}
