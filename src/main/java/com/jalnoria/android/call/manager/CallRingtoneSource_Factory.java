/*
 * Builds CallRingtoneSource from an Android Context fetched from the provider on each get() and
 * passed straight to the constructor. The factory keeps only the provider, so it holds no Context
 * reference itself.
 */
package com.jalnoria.android.call.manager;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CallRingtoneSource_Factory implements Factory<CallRingtoneSource> {
  private final Provider<Context> contextProvider;

  private CallRingtoneSource_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CallRingtoneSource get() {
    return newInstance(contextProvider.get());
  }

  public static CallRingtoneSource_Factory create(Provider<Context> contextProvider) {
    return new CallRingtoneSource_Factory(contextProvider);
  }

  public static CallRingtoneSource newInstance(Context context) {
    return new CallRingtoneSource(context);
  }
}
