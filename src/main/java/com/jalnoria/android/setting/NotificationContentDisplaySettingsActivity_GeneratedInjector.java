/*
 * Declares the single method through which a NotificationContentDisplaySettingsActivity receives
 * its dependencies.
 */
package com.jalnoria.android.setting;

public interface NotificationContentDisplaySettingsActivity_GeneratedInjector {
  void injectNotificationContentDisplaySettingsActivity(
      NotificationContentDisplaySettingsActivity notificationContentDisplaySettingsActivity);
}
