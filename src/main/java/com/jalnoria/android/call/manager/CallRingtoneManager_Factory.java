/*
 * Builds CallRingtoneManager from a CallRingtoneSource fetched from its provider on each get().
 * Two calls give two managers, which share a source only if that provider returns the same object.
 */
package com.jalnoria.android.call.manager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CallRingtoneManager_Factory implements Factory<CallRingtoneManager> {
  private final Provider<CallRingtoneSource> sourceProvider;

  private CallRingtoneManager_Factory(Provider<CallRingtoneSource> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public CallRingtoneManager get() {
    return newInstance(sourceProvider.get());
  }

  public static CallRingtoneManager_Factory create(Provider<CallRingtoneSource> sourceProvider) {
    return new CallRingtoneManager_Factory(sourceProvider);
  }

  public static CallRingtoneManager newInstance(CallRingtoneSource source) {
    return new CallRingtoneManager(source);
  }
}
