/*
 * Builds CallVibrationManager by fetching an Android Context from its provider on each get() and
 * handing it to the constructor. Each call gives a new manager, and the factory stores no Context
 * itself.
 */
package com.jalnoria.android.call.manager;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CallVibrationManager_Factory implements Factory<CallVibrationManager> {
  private final Provider<Context> contextProvider;

  private CallVibrationManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CallVibrationManager get() {
    return newInstance(contextProvider.get());
  }

  public static CallVibrationManager_Factory create(Provider<Context> contextProvider) {
    return new CallVibrationManager_Factory(contextProvider);
  }

  public static CallVibrationManager newInstance(Context context) {
    return new CallVibrationManager(context);
  }
}
