/*
 * Builds CallStatisticsLogManager from an OnGoingCallStateManager and an HTTP client. The state
 * manager is fetched from its provider whenever get() runs, while the client provider is wrapped
 * in a Lazy. The state manager therefore exists before the log manager is constructed. The client
 * is first requested only when the log manager calls get() on its Lazy, and the same client is
 * returned after that.
 */
package com.jalnoria.android.call.manager;

import com.jalnoria.android.call.state.OnGoingCallStateManager;
import com.jalnoria.android.network.ChativeHttpClient;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CallStatisticsLogManager_Factory implements Factory<CallStatisticsLogManager> {
  private final Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider;

  private final Provider<ChativeHttpClient> callHttpClientProvider;

  private CallStatisticsLogManager_Factory(
      Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider,
      Provider<ChativeHttpClient> callHttpClientProvider) {
    this.onGoingCallStateManagerProvider = onGoingCallStateManagerProvider;
    this.callHttpClientProvider = callHttpClientProvider;
  }

  @Override
  public CallStatisticsLogManager get() {
    // Each call makes a new DoubleCheck, so memoization applies per log manager, not across them.
    return newInstance(onGoingCallStateManagerProvider.get(), DoubleCheck.lazy(callHttpClientProvider));
  }

  public static CallStatisticsLogManager_Factory create(
      Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider,
      Provider<ChativeHttpClient> callHttpClientProvider) {
    return new CallStatisticsLogManager_Factory(onGoingCallStateManagerProvider, callHttpClientProvider);
  }

  public static CallStatisticsLogManager newInstance(
      OnGoingCallStateManager onGoingCallStateManager,
      Lazy<ChativeHttpClient> callHttpClient) {
    return new CallStatisticsLogManager(onGoingCallStateManager, callHttpClient);
  }
}
