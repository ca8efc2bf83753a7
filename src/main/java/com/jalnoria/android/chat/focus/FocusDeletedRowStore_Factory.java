/*
 * Produces FocusDeletedRowStore objects from a preferences DataStore, a GroupFocusRepository and a
 * CoroutineScope. create captures the providers without resolving them, so building the factory
 * creates no dependencies. get then forwards the three resolved values to newInstance.
 */
package com.jalnoria.android.chat.focus;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class FocusDeletedRowStore_Factory implements Factory<FocusDeletedRowStore> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  private final Provider<GroupFocusRepository> repositoryProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private FocusDeletedRowStore_Factory(Provider<DataStore<Preferences>> dataStoreProvider,
      Provider<GroupFocusRepository> repositoryProvider, Provider<CoroutineScope> scopeProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.repositoryProvider = repositoryProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public FocusDeletedRowStore get() {
    // Resolves the data store, then the repository, then the scope, and returns a new store object
    // on each call.
    return newInstance(dataStoreProvider.get(), repositoryProvider.get(), scopeProvider.get());
  }

  public static FocusDeletedRowStore_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider,
      Provider<GroupFocusRepository> repositoryProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new FocusDeletedRowStore_Factory(dataStoreProvider, repositoryProvider, scopeProvider);
  }

  /**
   * Path for callers that already hold the dependencies and need no providers.
   */
  public static FocusDeletedRowStore newInstance(DataStore<Preferences> dataStore,
      GroupFocusRepository repository, CoroutineScope scope) {
    return new FocusDeletedRowStore(dataStore, repository, scope);
  }
}
