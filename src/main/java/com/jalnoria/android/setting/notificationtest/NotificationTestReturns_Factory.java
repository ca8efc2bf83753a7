/*
 * Builds NotificationTestReturns objects from a poster and a repository; the argument order is
 * poster then repository, the reverse of the other factories in this package. get asks each
 * provider once, in that order, and passes the values to newInstance, which calls the constructor,
 * so each get yields a new instance.
 */
package com.jalnoria.android.setting.notificationtest;

import com.jalnoria.android.base.notification.NotificationTestRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NotificationTestReturns_Factory implements Factory<NotificationTestReturns> {
  private final Provider<NotificationTestPoster> posterProvider;

  private final Provider<NotificationTestRepository> repositoryProvider;

  private NotificationTestReturns_Factory(Provider<NotificationTestPoster> posterProvider,
      Provider<NotificationTestRepository> repositoryProvider) {
    this.posterProvider = posterProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public NotificationTestReturns get() {
    return newInstance(posterProvider.get(), repositoryProvider.get());
  }

  public static NotificationTestReturns_Factory create(
      Provider<NotificationTestPoster> posterProvider,
      Provider<NotificationTestRepository> repositoryProvider) {
    return new NotificationTestReturns_Factory(posterProvider, repositoryProvider);
  }

  /**
   * Parameter order must match the constructor, with poster first.
   */
  public static NotificationTestReturns newInstance(NotificationTestPoster poster,
      NotificationTestRepository repository) {
    return new NotificationTestReturns(poster, repository);
  }
}
