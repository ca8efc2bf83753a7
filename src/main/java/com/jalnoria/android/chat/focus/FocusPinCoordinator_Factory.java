/*
 * Builds FocusPinCoordinator from five dependencies: the DbFocusPinStore, GroupFocusRepository,
 * FocusDeletedRowStore, a preferences DataStore and a CoroutineScope. create stores the providers
 * unresolved. get resolves all five in field order and passes them to newInstance, which calls the
 * coordinator's constructor. The coordinator takes the same DataStore and GroupFocusRepository
 * types that FocusDeletedRowStore also receives, alongside that store itself.
 */
package com.jalnoria.android.chat.focus;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class FocusPinCoordinator_Factory implements Factory<FocusPinCoordinator> {
  private final Provider<DbFocusPinStore> storeProvider;

  private final Provider<GroupFocusRepository> repositoryProvider;

  private final Provider<FocusDeletedRowStore> deletedRowsProvider;

  private final Provider<DataStore<Preferences>> dataStoreProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private FocusPinCoordinator_Factory(Provider<DbFocusPinStore> storeProvider,
      Provider<GroupFocusRepository> repositoryProvider,
      Provider<FocusDeletedRowStore> deletedRowsProvider,
      Provider<DataStore<Preferences>> dataStoreProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.storeProvider = storeProvider;
    this.repositoryProvider = repositoryProvider;
    this.deletedRowsProvider = deletedRowsProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public FocusPinCoordinator get() {
    // All five providers are resolved on each call and no coordinator is cached, so repeated get
    // calls return distinct objects.
    return newInstance(storeProvider.get(), repositoryProvider.get(), deletedRowsProvider.get(), dataStoreProvider.get(), scopeProvider.get());
  }

  /**
   * The parameter order here sets the field order, and so the order in which get resolves the
   * dependencies.
   */
  public static FocusPinCoordinator_Factory create(Provider<DbFocusPinStore> storeProvider,
      Provider<GroupFocusRepository> repositoryProvider,
      Provider<FocusDeletedRowStore> deletedRowsProvider,
      Provider<DataStore<Preferences>> dataStoreProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new FocusPinCoordinator_Factory(storeProvider, repositoryProvider, deletedRowsProvider, dataStoreProvider, scopeProvider);
  }

  public static FocusPinCoordinator newInstance(DbFocusPinStore store,
      GroupFocusRepository repository, FocusDeletedRowStore deletedRows,
      DataStore<Preferences> dataStore, CoroutineScope scope) {
    return new FocusPinCoordinator(store, repository, deletedRows, dataStore, scope);
  }
}
