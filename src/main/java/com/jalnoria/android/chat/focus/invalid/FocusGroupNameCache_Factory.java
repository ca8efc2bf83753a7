/*
 * Builds FocusGroupNameCache instances for Dagger from five providers. get() reads four of them
 * eagerly on every call, but wraps the GroupUtil provider in DoubleCheck.lazy, so GroupUtil is
 * resolved only when the cache first asks for it. The constructor is private, so create() is the
 * way to get a factory. newInstance() lets callers that already hold the five values build the
 * cache directly, with arguments in the same order.
 */
package com.jalnoria.android.chat.focus.invalid;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.jalnoria.android.chat.focus.FocusGroupDirectory;
import com.jalnoria.android.chat.focus.GroupFocusRepository;
import com.jalnoria.android.chat.group.GroupUtil;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class FocusGroupNameCache_Factory implements Factory<FocusGroupNameCache> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  private final Provider<GroupFocusRepository> repositoryProvider;

  private final Provider<FocusGroupDirectory> groupsProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<GroupUtil> groupUtilProvider;

  private FocusGroupNameCache_Factory(Provider<DataStore<Preferences>> dataStoreProvider,
      Provider<GroupFocusRepository> repositoryProvider,
      Provider<FocusGroupDirectory> groupsProvider, Provider<CoroutineScope> scopeProvider,
      Provider<GroupUtil> groupUtilProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.repositoryProvider = repositoryProvider;
    this.groupsProvider = groupsProvider;
    this.scopeProvider = scopeProvider;
    this.groupUtilProvider = groupUtilProvider;
  }

  @Override
  public FocusGroupNameCache get() {
    // DoubleCheck.lazy returns a Lazy that calls groupUtilProvider.get() at most once, on its
    // first get(), and hands back that same object afterwards. Each call to this method still
    // builds a new cache with its own Lazy, so GroupUtil is shared within one cache but not across
    // caches.
    return newInstance(dataStoreProvider.get(), repositoryProvider.get(), groupsProvider.get(), scopeProvider.get(), DoubleCheck.lazy(groupUtilProvider));
  }

  public static FocusGroupNameCache_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider,
      Provider<GroupFocusRepository> repositoryProvider,
      Provider<FocusGroupDirectory> groupsProvider, Provider<CoroutineScope> scopeProvider,
      Provider<GroupUtil> groupUtilProvider) {
    return new FocusGroupNameCache_Factory(dataStoreProvider, repositoryProvider, groupsProvider, scopeProvider, groupUtilProvider);
  }

  public static FocusGroupNameCache newInstance(DataStore<Preferences> dataStore,
      GroupFocusRepository repository, FocusGroupDirectory groups, CoroutineScope scope,
      Lazy<GroupUtil> groupUtil) {
    return new FocusGroupNameCache(dataStore, repository, groups, scope, groupUtil);
  }
}
