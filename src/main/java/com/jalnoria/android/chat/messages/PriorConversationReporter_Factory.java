/*
 * Supplies PriorConversationReporter instances whose ChativeHttpClient is wrapped in a dagger
 * Lazy, so building the reporter does not request the client from its provider.
 */
package com.jalnoria.android.chat.messages;

import com.jalnoria.android.network.ChativeHttpClient;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PriorConversationReporter_Factory implements Factory<PriorConversationReporter> {
  private final Provider<ChativeHttpClient> httpClientProvider;

  private PriorConversationReporter_Factory(Provider<ChativeHttpClient> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public PriorConversationReporter get() {
    // DoubleCheck.lazy makes a new Lazy on each get. That Lazy fetches the client at most once, on
    // first use, and then keeps returning that object; each reporter holds its own Lazy.
    return newInstance(DoubleCheck.lazy(httpClientProvider));
  }

  public static PriorConversationReporter_Factory create(
      Provider<ChativeHttpClient> httpClientProvider) {
    return new PriorConversationReporter_Factory(httpClientProvider);
  }

  public static PriorConversationReporter newInstance(
      Lazy<ChativeHttpClient> httpClientLazy) {
    return new PriorConversationReporter(httpClientLazy);
  }
}
