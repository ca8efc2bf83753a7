/*
 * Builds IncomingMessageWakeLock from a single Context provider, resolving the Context anew on
 * each get and caching nothing.
 */
package com.jalnoria.android.chat.messages;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class IncomingMessageWakeLock_Factory implements Factory<IncomingMessageWakeLock> {
  private final Provider<Context> contextProvider;

  private IncomingMessageWakeLock_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public IncomingMessageWakeLock get() {
    // A new wake lock object is made on every call. Whether the Context is shared is up to its
    // provider.
    return newInstance(contextProvider.get());
  }

  public static IncomingMessageWakeLock_Factory create(Provider<Context> contextProvider) {
    return new IncomingMessageWakeLock_Factory(contextProvider);
  }

  public static IncomingMessageWakeLock newInstance(Context context) {
    return new IncomingMessageWakeLock(context);
  }
}
