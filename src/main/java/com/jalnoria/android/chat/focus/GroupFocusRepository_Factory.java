/*
 * Supplies GroupFocusRepository with its store and scope resolved at once but its HTTP client
 * wrapped in a Lazy. get is where that wrapping happens, because newInstance expects the Lazy to
 * be already built.
 */
package com.jalnoria.android.chat.focus;

import com.jalnoria.android.network.ChativeHttpClient;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class GroupFocusRepository_Factory implements Factory<GroupFocusRepository> {
  private final Provider<ChativeHttpClient> httpClientProvider;

  private final Provider<GroupFocusStore> storeProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private GroupFocusRepository_Factory(Provider<ChativeHttpClient> httpClientProvider,
      Provider<GroupFocusStore> storeProvider, Provider<CoroutineScope> scopeProvider) {
    this.httpClientProvider = httpClientProvider;
    this.storeProvider = storeProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public GroupFocusRepository get() {
    // DoubleCheck.lazy defers creating ChativeHttpClient until the repository first calls get on
    // the Lazy, then keeps that result, so later calls on the same Lazy return the same client.
    // The store and scope are resolved right away.
    return newInstance(DoubleCheck.lazy(httpClientProvider), storeProvider.get(), scopeProvider.get());
  }

  public static GroupFocusRepository_Factory create(
      Provider<ChativeHttpClient> httpClientProvider, Provider<GroupFocusStore> storeProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new GroupFocusRepository_Factory(httpClientProvider, storeProvider, scopeProvider);
  }

  public static GroupFocusRepository newInstance(Lazy<ChativeHttpClient> httpClientProvider,
      GroupFocusStore store, CoroutineScope scope) {
    return new GroupFocusRepository(httpClientProvider, store, scope);
  }
}
