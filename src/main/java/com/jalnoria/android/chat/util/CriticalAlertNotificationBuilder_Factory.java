/*
 * Builds CriticalAlertNotificationBuilder instances from a Context and an ActivityProvider. create
 * stores both providers, and get asks each provider for a value on every call and passes them to
 * newInstance, which calls the constructor directly.
 */
package com.jalnoria.android.chat.util;

import android.content.Context;

import com.jalnoria.android.base.activity.ActivityProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CriticalAlertNotificationBuilder_Factory implements Factory<CriticalAlertNotificationBuilder> {
  private final Provider<Context> contextProvider;

  private final Provider<ActivityProvider> activityProvider;

  private CriticalAlertNotificationBuilder_Factory(Provider<Context> contextProvider,
      Provider<ActivityProvider> activityProvider) {
    this.contextProvider = contextProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public CriticalAlertNotificationBuilder get() {
    // The Context goes first and the ActivityProvider second, matching the constructor; the
    // factory caches neither value, so any sharing depends on the providers passed in.
    return newInstance(contextProvider.get(), activityProvider.get());
  }

  public static CriticalAlertNotificationBuilder_Factory create(
      Provider<Context> contextProvider, Provider<ActivityProvider> activityProvider) {
    return new CriticalAlertNotificationBuilder_Factory(contextProvider, activityProvider);
  }

  public static CriticalAlertNotificationBuilder newInstance(Context context,
      ActivityProvider activityProvider) {
    return new CriticalAlertNotificationBuilder(context, activityProvider);
  }
}
