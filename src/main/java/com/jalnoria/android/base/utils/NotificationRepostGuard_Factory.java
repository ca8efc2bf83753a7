/*
 * Supplies NotificationRepostGuard, whose only dependency is a Context. The Context provider is
 * stored at create and queried once per get, and newInstance builds a new guard for each call, so
 * no guard is cached here.
 */
package com.jalnoria.android.base.utils;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NotificationRepostGuard_Factory implements Factory<NotificationRepostGuard> {
  private final Provider<Context> contextProvider;

  private NotificationRepostGuard_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationRepostGuard get() {
    return newInstance(contextProvider.get());
  }

  public static NotificationRepostGuard_Factory create(Provider<Context> contextProvider) {
    return new NotificationRepostGuard_Factory(contextProvider);
  }

  public static NotificationRepostGuard newInstance(Context context) {
    return new NotificationRepostGuard(context);
  }
}
