/*
 * Sets the activityProvider and logoutManager fields of a ContactProfileSettingFragment for
 * Dagger. create keeps the two providers without resolving them. injectMembers resolves each
 * provider and passes the value to a static setter that assigns the field directly. Either setter
 * can also be called on its own to set just one field.
 */
package com.jalnoria.android.login;

import com.jalnoria.android.base.activity.ActivityProvider;
import com.jalnoria.android.base.user.LogoutManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ContactProfileSettingFragment_MembersInjector implements MembersInjector<ContactProfileSettingFragment> {
  private final Provider<ActivityProvider> activityProvider;

  private final Provider<LogoutManager> logoutManagerProvider;

  private ContactProfileSettingFragment_MembersInjector(
      Provider<ActivityProvider> activityProvider,
      Provider<LogoutManager> logoutManagerProvider) {
    this.activityProvider = activityProvider;
    this.logoutManagerProvider = logoutManagerProvider;
  }

  @Override
  public void injectMembers(ContactProfileSettingFragment instance) {
    // activityProvider is resolved and assigned first. If that provider throws, both fields stay
    // unset; if only the second throws, just activityProvider is set.
    injectActivityProvider(instance, activityProvider.get());
    injectLogoutManager(instance, logoutManagerProvider.get());
  }

  public static MembersInjector<ContactProfileSettingFragment> create(
      Provider<ActivityProvider> activityProvider,
      Provider<LogoutManager> logoutManagerProvider) {
    return new ContactProfileSettingFragment_MembersInjector(activityProvider, logoutManagerProvider);
  }

  public static void injectActivityProvider(ContactProfileSettingFragment instance,
      ActivityProvider activityProvider) {
    instance.activityProvider = activityProvider;
  }

  public static void injectLogoutManager(ContactProfileSettingFragment instance,
      LogoutManager logoutManager) {
    instance.logoutManager = logoutManager;
  }
}
