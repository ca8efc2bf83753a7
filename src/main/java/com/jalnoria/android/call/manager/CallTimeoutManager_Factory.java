/*
 * Builds CallTimeoutManager with its only dependency, the HTTP client, wrapped in a memoizing
 * Lazy. Building the manager therefore makes no provider call; the client is fetched on the
 * manager's first Lazy.get() and reused afterwards.
 */
package com.jalnoria.android.call.manager;

import com.jalnoria.android.network.ChativeHttpClient;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CallTimeoutManager_Factory implements Factory<CallTimeoutManager> {
  private final Provider<ChativeHttpClient> callHttpClientProvider;

  private CallTimeoutManager_Factory(Provider<ChativeHttpClient> callHttpClientProvider) {
    this.callHttpClientProvider = callHttpClientProvider;
  }

  @Override
  public CallTimeoutManager get() {
    return newInstance(DoubleCheck.lazy(callHttpClientProvider));
  }

  public static CallTimeoutManager_Factory create(
      Provider<ChativeHttpClient> callHttpClientProvider) {
    return new CallTimeoutManager_Factory(callHttpClientProvider);
  }

  /**
   * The caller's Lazy is passed through unchanged.
   */
  public static CallTimeoutManager newInstance(Lazy<ChativeHttpClient> callHttpClient) {
    return new CallTimeoutManager(callHttpClient);
  }
}
