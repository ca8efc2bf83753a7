/*
 * Builds CallFeedbackManager from an HTTP client, a Preferences DataStore and a UserManager. The
 * DataStore and UserManager are resolved when get() runs. The HTTP client is wrapped in a Lazy, so
 * it is obtained only when the manager first asks for it. Each get() returns a new manager.
 */
package com.jalnoria.android.call.manager;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.network.ChativeHttpClient;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CallFeedbackManager_Factory implements Factory<CallFeedbackManager> {
  private final Provider<ChativeHttpClient> callHttpClientProvider;

  private final Provider<DataStore<Preferences>> appStateStoreProvider;

  private final Provider<UserManager> userManagerProvider;

  private CallFeedbackManager_Factory(Provider<ChativeHttpClient> callHttpClientProvider,
      Provider<DataStore<Preferences>> appStateStoreProvider,
      Provider<UserManager> userManagerProvider) {
    this.callHttpClientProvider = callHttpClientProvider;
    this.appStateStoreProvider = appStateStoreProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public CallFeedbackManager get() {
    // DoubleCheck.lazy memoizes its result. The first Lazy.get() calls callHttpClientProvider
    // once, and later calls return that same client.
    return newInstance(DoubleCheck.lazy(callHttpClientProvider), appStateStoreProvider.get(), userManagerProvider.get());
  }

  public static CallFeedbackManager_Factory create(
      Provider<ChativeHttpClient> callHttpClientProvider,
      Provider<DataStore<Preferences>> appStateStoreProvider,
      Provider<UserManager> userManagerProvider) {
    return new CallFeedbackManager_Factory(callHttpClientProvider, appStateStoreProvider, userManagerProvider);
  }

  /**
   * Accepts the client already wrapped as a Lazy, so a caller that bypasses the providers must
   * supply one.
   */
  public static CallFeedbackManager newInstance(Lazy<ChativeHttpClient> callHttpClient,
      DataStore<Preferences> appStateStore, UserManager userManager) {
    return new CallFeedbackManager(callHttpClient, appStateStore, userManager);
  }
}
