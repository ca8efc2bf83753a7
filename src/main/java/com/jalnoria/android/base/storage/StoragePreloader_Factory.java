/*
 * Assembles a StoragePreloader from three DataStores: user auth data, global config data and
 * app-state preferences. create only stores the providers. get resolves all three in the order
 * user, config, app state and passes them to newInstance, which calls the constructor
 * positionally.
 */
package com.jalnoria.android.base.storage;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.jalnoria.android.base.storage.schema.GlobalConfigData;
import com.jalnoria.android.base.storage.schema.UserAuthData;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StoragePreloader_Factory implements Factory<StoragePreloader> {
  private final Provider<DataStore<UserAuthData>> secureUserStoreProvider;

  private final Provider<DataStore<GlobalConfigData>> secureConfigStoreProvider;

  private final Provider<DataStore<Preferences>> appStateStoreProvider;

  private StoragePreloader_Factory(Provider<DataStore<UserAuthData>> secureUserStoreProvider,
      Provider<DataStore<GlobalConfigData>> secureConfigStoreProvider,
      Provider<DataStore<Preferences>> appStateStoreProvider) {
    this.secureUserStoreProvider = secureUserStoreProvider;
    this.secureConfigStoreProvider = secureConfigStoreProvider;
    this.appStateStoreProvider = appStateStoreProvider;
  }

  @Override
  public StoragePreloader get() {
    // If a later provider call throws, the earlier ones have already run and no preloader is
    // built.
    return newInstance(secureUserStoreProvider.get(), secureConfigStoreProvider.get(), appStateStoreProvider.get());
  }

  public static StoragePreloader_Factory create(
      Provider<DataStore<UserAuthData>> secureUserStoreProvider,
      Provider<DataStore<GlobalConfigData>> secureConfigStoreProvider,
      Provider<DataStore<Preferences>> appStateStoreProvider) {
    return new StoragePreloader_Factory(secureUserStoreProvider, secureConfigStoreProvider, appStateStoreProvider);
  }

  /**
   * Parameter order must match the constructor: user store, config store, app-state store. The
   * distinct generic types let the compiler catch a swap.
   */
  public static StoragePreloader newInstance(DataStore<UserAuthData> secureUserStore,
      DataStore<GlobalConfigData> secureConfigStore, DataStore<Preferences> appStateStore) {
    return new StoragePreloader(secureUserStore, secureConfigStore, appStateStore);
  }
}
