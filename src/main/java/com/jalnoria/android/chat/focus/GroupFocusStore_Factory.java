/*
 * Supplies GroupFocusStore from a preferences DataStore and a Gson instance, both resolved again
 * on each get and passed through newInstance.
 */
package com.jalnoria.android.chat.focus;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GroupFocusStore_Factory implements Factory<GroupFocusStore> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  private final Provider<Gson> gsonProvider;

  private GroupFocusStore_Factory(Provider<DataStore<Preferences>> dataStoreProvider,
      Provider<Gson> gsonProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public GroupFocusStore get() {
    return newInstance(dataStoreProvider.get(), gsonProvider.get());
  }

  /**
   * Because the constructor is private, this is the way to build the factory, and neither provider
   * is used until get runs.
   */
  public static GroupFocusStore_Factory create(Provider<DataStore<Preferences>> dataStoreProvider,
      Provider<Gson> gsonProvider) {
    return new GroupFocusStore_Factory(dataStoreProvider, gsonProvider);
  }

  /**
   * Used directly when both dependencies are already at hand.
   */
  public static GroupFocusStore newInstance(DataStore<Preferences> dataStore, Gson gson) {
    return new GroupFocusStore(dataStore, gson);
  }
}
