/*
 * Supplies the app-state DataStore of Preferences by forwarding a Context and a CoroutineScope to
 * the singleton provideAppStateDataStore in StorageModule. get resolves both providers on every
 * call and reruns the module method, so any reuse of one store depends on scoping applied where
 * this factory is used.
 */
package com.jalnoria.android.base.storage.di;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class StorageModule_ProvideAppStateDataStoreFactory implements Factory<DataStore<Preferences>> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private StorageModule_ProvideAppStateDataStoreFactory(Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.contextProvider = contextProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public DataStore<Preferences> get() {
    return provideAppStateDataStore(contextProvider.get(), scopeProvider.get());
  }

  public static StorageModule_ProvideAppStateDataStoreFactory create(
      Provider<Context> contextProvider, Provider<CoroutineScope> scopeProvider) {
    return new StorageModule_ProvideAppStateDataStoreFactory(contextProvider, scopeProvider);
  }

  public static DataStore<Preferences> provideAppStateDataStore(Context context,
      CoroutineScope scope) {
    // checkNotNullFromProvides throws if the module returns null, so callers never receive a null
    // store.
    return Preconditions.checkNotNullFromProvides(StorageModule.INSTANCE.provideAppStateDataStore(context, scope));
  }
}
