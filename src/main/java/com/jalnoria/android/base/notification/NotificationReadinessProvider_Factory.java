/*
 * Supplies NotificationReadinessProvider objects to Dagger from a Context provider. The provider
 * is only stored at construction. get() fetches the Context at call time and passes it to
 * newInstance, which builds a fresh readiness provider each time.
 */
package com.jalnoria.android.base.notification;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NotificationReadinessProvider_Factory implements Factory<NotificationReadinessProvider> {
  private final Provider<Context> contextProvider;

  private NotificationReadinessProvider_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationReadinessProvider get() {
    return newInstance(contextProvider.get());
  }

  public static NotificationReadinessProvider_Factory create(Provider<Context> contextProvider) {
    return new NotificationReadinessProvider_Factory(contextProvider);
  }

  public static NotificationReadinessProvider newInstance(Context context) {
    return new NotificationReadinessProvider(context);
  }
}
