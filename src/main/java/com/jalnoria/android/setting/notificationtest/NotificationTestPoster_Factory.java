/*
 * Builds NotificationTestPoster objects from a Context and a runs value: create keeps the two
 * providers, get asks each for a value, context first, and passes both to newInstance, which
 * invokes the constructor, so every get returns a new poster.
 */
package com.jalnoria.android.setting.notificationtest;

import android.content.Context;

import com.jalnoria.android.base.notification.NotificationTestRuns;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NotificationTestPoster_Factory implements Factory<NotificationTestPoster> {
  private final Provider<Context> contextProvider;

  private final Provider<NotificationTestRuns> runsProvider;

  private NotificationTestPoster_Factory(Provider<Context> contextProvider,
      Provider<NotificationTestRuns> runsProvider) {
    this.contextProvider = contextProvider;
    this.runsProvider = runsProvider;
  }

  @Override
  public NotificationTestPoster get() {
    return newInstance(contextProvider.get(), runsProvider.get());
  }

  public static NotificationTestPoster_Factory create(Provider<Context> contextProvider,
      Provider<NotificationTestRuns> runsProvider) {
    return new NotificationTestPoster_Factory(contextProvider, runsProvider);
  }

  /**
   * Usable without providers when the caller already holds both values.
   */
  public static NotificationTestPoster newInstance(Context context, NotificationTestRuns runs) {
    return new NotificationTestPoster(context, runs);
  }
}
