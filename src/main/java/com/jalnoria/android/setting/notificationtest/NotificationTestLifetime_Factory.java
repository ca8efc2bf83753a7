/*
 * Builds NotificationTestLifetime objects from a repository, a poster and a runs value. create
 * stores the three providers; each get asks all three for a value in repository, poster, runs
 * order and hands them to newInstance, which calls the constructor, so every get yields a new
 * lifetime. newInstance also serves callers that already hold the three values.
 */
package com.jalnoria.android.setting.notificationtest;

import com.jalnoria.android.base.notification.NotificationTestRepository;
import com.jalnoria.android.base.notification.NotificationTestRuns;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NotificationTestLifetime_Factory implements Factory<NotificationTestLifetime> {
  private final Provider<NotificationTestRepository> repositoryProvider;

  private final Provider<NotificationTestPoster> posterProvider;

  private final Provider<NotificationTestRuns> runsProvider;

  private NotificationTestLifetime_Factory(
      Provider<NotificationTestRepository> repositoryProvider,
      Provider<NotificationTestPoster> posterProvider,
      Provider<NotificationTestRuns> runsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.posterProvider = posterProvider;
    this.runsProvider = runsProvider;
  }

  @Override
  public NotificationTestLifetime get() {
    // Arguments are evaluated left to right, so if posterProvider.get throws, runsProvider is
    // never asked and no lifetime is built.
    return newInstance(repositoryProvider.get(), posterProvider.get(), runsProvider.get());
  }

  public static NotificationTestLifetime_Factory create(
      Provider<NotificationTestRepository> repositoryProvider,
      Provider<NotificationTestPoster> posterProvider, Provider<NotificationTestRuns> runsProvider) {
    return new NotificationTestLifetime_Factory(repositoryProvider, posterProvider, runsProvider);
  }

  public static NotificationTestLifetime newInstance(NotificationTestRepository repository,
      NotificationTestPoster poster, NotificationTestRuns runs) {
    return new NotificationTestLifetime(repository, poster, runs);
  }
}
