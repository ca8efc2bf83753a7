/*
 * Fills the repository and poster fields of a NotificationTestCallActivity from the two providers
 * given to create. injectMembers asks each provider for a value, repository first and then poster,
 * and writes each one through its static inject method, which callers that already hold values can
 * also use directly.
 */
package com.jalnoria.android.setting.notificationtest;

import com.jalnoria.android.base.notification.NotificationTestRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class NotificationTestCallActivity_MembersInjector implements MembersInjector<NotificationTestCallActivity> {
  private final Provider<NotificationTestRepository> repositoryProvider;

  private final Provider<NotificationTestPoster> posterProvider;

  private NotificationTestCallActivity_MembersInjector(
      Provider<NotificationTestRepository> repositoryProvider,
      Provider<NotificationTestPoster> posterProvider) {
    this.repositoryProvider = repositoryProvider;
    this.posterProvider = posterProvider;
  }

  @Override
  public void injectMembers(NotificationTestCallActivity instance) {
    // Each field is written as soon as its value is fetched, so if posterProvider.get throws,
    // repository is already assigned and poster keeps its old value.
    injectRepository(instance, repositoryProvider.get());
    injectPoster(instance, posterProvider.get());
  }

  public static MembersInjector<NotificationTestCallActivity> create(
      Provider<NotificationTestRepository> repositoryProvider,
      Provider<NotificationTestPoster> posterProvider) {
    return new NotificationTestCallActivity_MembersInjector(repositoryProvider, posterProvider);
  }

  public static void injectRepository(NotificationTestCallActivity instance,
      NotificationTestRepository repository) {
    instance.repository = repository;
  }

  public static void injectPoster(NotificationTestCallActivity instance,
      NotificationTestPoster poster) {
    instance.poster = poster;
  }
}
