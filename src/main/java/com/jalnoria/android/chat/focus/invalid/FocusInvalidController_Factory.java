/*
 * Supplies FocusInvalidController objects to Dagger from a preferences data store, the focus
 * repository and a coroutine scope. get() reads each provider at the moment it runs. create()
 * wraps the three providers because the constructor is private. newInstance() builds the
 * controller from ready values, so both paths pass arguments in the same order.
 */
package com.jalnoria.android.chat.focus.invalid;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.jalnoria.android.chat.focus.GroupFocusRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class FocusInvalidController_Factory implements Factory<FocusInvalidController> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  private final Provider<GroupFocusRepository> repositoryProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private FocusInvalidController_Factory(Provider<DataStore<Preferences>> dataStoreProvider,
      Provider<GroupFocusRepository> repositoryProvider, Provider<CoroutineScope> scopeProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.repositoryProvider = repositoryProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public FocusInvalidController get() {
    // All three providers are read on every call, so each get() returns a new controller unless a
    // provider itself hands back a shared object.
    return newInstance(dataStoreProvider.get(), repositoryProvider.get(), scopeProvider.get());
  }

  public static FocusInvalidController_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider,
      Provider<GroupFocusRepository> repositoryProvider, Provider<CoroutineScope> scopeProvider) {
    return new FocusInvalidController_Factory(dataStoreProvider, repositoryProvider, scopeProvider);
  }

  public static FocusInvalidController newInstance(DataStore<Preferences> dataStore,
      GroupFocusRepository repository, CoroutineScope scope) {
    return new FocusInvalidController(dataStore, repository, scope);
  }
}
