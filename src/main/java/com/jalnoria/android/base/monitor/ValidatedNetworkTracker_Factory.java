/*
 * Supplies ValidatedNetworkTracker objects to Dagger from a Context provider. get() resolves the
 * Context only when called and passes it to newInstance, so every call constructs a new tracker.
 */
package com.jalnoria.android.base.monitor;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ValidatedNetworkTracker_Factory implements Factory<ValidatedNetworkTracker> {
  private final Provider<Context> contextProvider;

  private ValidatedNetworkTracker_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ValidatedNetworkTracker get() {
    return newInstance(contextProvider.get());
  }

  public static ValidatedNetworkTracker_Factory create(Provider<Context> contextProvider) {
    return new ValidatedNetworkTracker_Factory(contextProvider);
  }

  public static ValidatedNetworkTracker newInstance(Context context) {
    return new ValidatedNetworkTracker(context);
  }
}
