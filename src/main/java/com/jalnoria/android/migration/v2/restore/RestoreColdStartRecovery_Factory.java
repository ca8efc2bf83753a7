/*
 * Builds RestoreColdStartRecovery objects: create wraps a Context provider, and each get call
 * reads that provider once and hands the Context to newInstance, which calls the constructor, so
 * every get returns a new instance.
 */
package com.jalnoria.android.migration.v2.restore;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RestoreColdStartRecovery_Factory implements Factory<RestoreColdStartRecovery> {
  private final Provider<Context> contextProvider;

  private RestoreColdStartRecovery_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RestoreColdStartRecovery get() {
    return newInstance(contextProvider.get());
  }

  public static RestoreColdStartRecovery_Factory create(Provider<Context> contextProvider) {
    return new RestoreColdStartRecovery_Factory(contextProvider);
  }

  public static RestoreColdStartRecovery newInstance(Context context) {
    return new RestoreColdStartRecovery(context);
  }
}
