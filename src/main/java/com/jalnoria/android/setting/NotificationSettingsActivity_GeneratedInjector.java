package com.jalnoria.android.setting;

/**
 * Contract for filling a NotificationSettingsActivity's injected members in one call.
 */
public interface NotificationSettingsActivity_GeneratedInjector {
  void injectNotificationSettingsActivity(NotificationSettingsActivity notificationSettingsActivity);
}
