/*
 * Fills the returns field of a NotificationTestActivity: create wraps a provider, and
 * injectMembers asks that provider for a value on each call and assigns it through injectReturns.
 */
package com.jalnoria.android.setting.notificationtest;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class NotificationTestActivity_MembersInjector implements MembersInjector<NotificationTestActivity> {
  private final Provider<NotificationTestReturns> returnsProvider;

  private NotificationTestActivity_MembersInjector(
      Provider<NotificationTestReturns> returnsProvider) {
    this.returnsProvider = returnsProvider;
  }

  @Override
  public void injectMembers(NotificationTestActivity instance) {
    injectReturns(instance, returnsProvider.get());
  }

  public static MembersInjector<NotificationTestActivity> create(
      Provider<NotificationTestReturns> returnsProvider) {
    return new NotificationTestActivity_MembersInjector(returnsProvider);
  }

  /**
   * Static so a component that already holds a value can assign the package-visible field
   * directly; the value is written as given, with no check.
   */
  public static void injectReturns(NotificationTestActivity instance,
      NotificationTestReturns returns) {
    instance.returns = returns;
  }
}
