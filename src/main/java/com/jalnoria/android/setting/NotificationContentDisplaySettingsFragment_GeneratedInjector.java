/*
 * Declares the single method through which a NotificationContentDisplaySettingsFragment receives
 * its dependencies.
 */
package com.jalnoria.android.setting;

public interface NotificationContentDisplaySettingsFragment_GeneratedInjector {
  void injectNotificationContentDisplaySettingsFragment(
      NotificationContentDisplaySettingsFragment notificationContentDisplaySettingsFragment);
}
