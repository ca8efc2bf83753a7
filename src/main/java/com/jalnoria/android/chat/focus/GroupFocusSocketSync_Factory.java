/*
 * Builds GroupFocusSocketSync from a websocket helper, a scope and a Lazy GroupFocusRepository.
 * get resolves the helper and scope at once. The repository is reached only through a DoubleCheck
 * wrapper, so it is not created when the sync object is.
 */
package com.jalnoria.android.chat.focus;

import com.jalnoria.android.websocket.api.AppWebSocketHelper;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class GroupFocusSocketSync_Factory implements Factory<GroupFocusSocketSync> {
  private final Provider<AppWebSocketHelper> appWebSocketHelperProvider;

  private final Provider<GroupFocusRepository> repositoryProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private GroupFocusSocketSync_Factory(Provider<AppWebSocketHelper> appWebSocketHelperProvider,
      Provider<GroupFocusRepository> repositoryProvider, Provider<CoroutineScope> scopeProvider) {
    this.appWebSocketHelperProvider = appWebSocketHelperProvider;
    this.repositoryProvider = repositoryProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public GroupFocusSocketSync get() {
    // A new Lazy is made on each get call, so each sync instance keeps its own repository lookup.
    // The first get on it resolves repositoryProvider once, and every later get on it returns that
    // result.
    return newInstance(appWebSocketHelperProvider.get(), DoubleCheck.lazy(repositoryProvider), scopeProvider.get());
  }

  public static GroupFocusSocketSync_Factory create(
      Provider<AppWebSocketHelper> appWebSocketHelperProvider,
      Provider<GroupFocusRepository> repositoryProvider, Provider<CoroutineScope> scopeProvider) {
    return new GroupFocusSocketSync_Factory(appWebSocketHelperProvider, repositoryProvider, scopeProvider);
  }

  public static GroupFocusSocketSync newInstance(AppWebSocketHelper appWebSocketHelper,
      Lazy<GroupFocusRepository> repositoryProvider, CoroutineScope scope) {
    return new GroupFocusSocketSync(appWebSocketHelper, repositoryProvider, scope);
  }
}
