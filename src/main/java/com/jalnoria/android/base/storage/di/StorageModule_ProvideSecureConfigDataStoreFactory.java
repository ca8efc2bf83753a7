/*
 * Supplies a DataStore of GlobalConfigData, the type that SecureConfigStore and StoragePreloader
 * require, by passing a Context and a CoroutineScope to
 * StorageModule.INSTANCE.provideSecureConfigDataStore. Nothing is resolved at create. get pulls
 * the context first and then the scope on each call.
 */
package com.jalnoria.android.base.storage.di;

import android.content.Context;

import androidx.datastore.core.DataStore;

import com.jalnoria.android.base.storage.schema.GlobalConfigData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class StorageModule_ProvideSecureConfigDataStoreFactory implements Factory<DataStore<GlobalConfigData>> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private StorageModule_ProvideSecureConfigDataStoreFactory(Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.contextProvider = contextProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public DataStore<GlobalConfigData> get() {
    // Each call invokes the module method again.
    return provideSecureConfigDataStore(contextProvider.get(), scopeProvider.get());
  }

  public static StorageModule_ProvideSecureConfigDataStoreFactory create(
      Provider<Context> contextProvider, Provider<CoroutineScope> scopeProvider) {
    return new StorageModule_ProvideSecureConfigDataStoreFactory(contextProvider, scopeProvider);
  }

  public static DataStore<GlobalConfigData> provideSecureConfigDataStore(Context context,
      CoroutineScope scope) {
    // A null from the module method becomes an exception here, rather than a null DataStore handed
    // to consumers.
    return Preconditions.checkNotNullFromProvides(StorageModule.INSTANCE.provideSecureConfigDataStore(context, scope));
  }
}
