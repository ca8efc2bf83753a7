/*
 * Fills three fields of a NotificationSettingsFragment. create stores providers for the user
 * manager, the settings state reader and the focus action launcher. injectMembers reads one value
 * from each and assigns it through the matching static helper. The helpers write package-visible
 * fields directly, so a caller that already holds a value can use them without any provider.
 */
package com.jalnoria.android.setting;

import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.chat.focus.FocusActionLauncher;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class NotificationSettingsFragment_MembersInjector implements MembersInjector<NotificationSettingsFragment> {
  private final Provider<UserManager> userManagerProvider;

  private final Provider<NotificationSettingsStateReader> stateReaderProvider;

  private final Provider<FocusActionLauncher> focusActionLauncherProvider;

  private NotificationSettingsFragment_MembersInjector(Provider<UserManager> userManagerProvider,
      Provider<NotificationSettingsStateReader> stateReaderProvider,
      Provider<FocusActionLauncher> focusActionLauncherProvider) {
    this.userManagerProvider = userManagerProvider;
    this.stateReaderProvider = stateReaderProvider;
    this.focusActionLauncherProvider = focusActionLauncherProvider;
  }

  /**
   * Fields are set in a fixed order: user manager, then state reader, then launcher. If a provider
   * throws, the fields after it stay unset. Calling this again replaces all three fields with
   * freshly provided values.
   */
  @Override
  public void injectMembers(NotificationSettingsFragment instance) {
    injectUserManager(instance, userManagerProvider.get());
    injectStateReader(instance, stateReaderProvider.get());
    injectFocusActionLauncher(instance, focusActionLauncherProvider.get());
  }

  public static MembersInjector<NotificationSettingsFragment> create(
      Provider<UserManager> userManagerProvider,
      Provider<NotificationSettingsStateReader> stateReaderProvider,
      Provider<FocusActionLauncher> focusActionLauncherProvider) {
    return new NotificationSettingsFragment_MembersInjector(userManagerProvider, stateReaderProvider, focusActionLauncherProvider);
  }

  /**
   * Assigns with no check, so passing null leaves the fragment with a null user manager.
   */
  public static void injectUserManager(NotificationSettingsFragment instance,
      UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectStateReader(NotificationSettingsFragment instance,
      NotificationSettingsStateReader stateReader) {
    instance.stateReader = stateReader;
  }

  public static void injectFocusActionLauncher(NotificationSettingsFragment instance,
      FocusActionLauncher focusActionLauncher) {
    instance.focusActionLauncher = focusActionLauncher;
  }
}
