/*
 * Supplies the DataStore of UserAuthData used by StoragePreloader and StorageBoundUserManagerImpl,
 * by calling StorageModule.INSTANCE.provideSecureUserDataStore with a Context and a CoroutineScope
 * pulled from providers.
 */
package com.jalnoria.android.base.storage.di;

import android.content.Context;

import androidx.datastore.core.DataStore;

import com.jalnoria.android.base.storage.schema.UserAuthData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class StorageModule_ProvideSecureUserDataStoreFactory implements Factory<DataStore<UserAuthData>> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private StorageModule_ProvideSecureUserDataStoreFactory(Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.contextProvider = contextProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public DataStore<UserAuthData> get() {
    // Both providers are queried on every get, so the module is asked for a store each time unless
    // scoping wraps this factory.
    return provideSecureUserDataStore(contextProvider.get(), scopeProvider.get());
  }

  public static StorageModule_ProvideSecureUserDataStoreFactory create(
      Provider<Context> contextProvider, Provider<CoroutineScope> scopeProvider) {
    return new StorageModule_ProvideSecureUserDataStoreFactory(contextProvider, scopeProvider);
  }

  public static DataStore<UserAuthData> provideSecureUserDataStore(Context context,
      CoroutineScope scope) {
    // Null results are rejected with an exception before they reach injection sites.
    return Preconditions.checkNotNullFromProvides(StorageModule.INSTANCE.provideSecureUserDataStore(context, scope));
  }
}
