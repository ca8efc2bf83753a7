/*
 * Declares the single method through which NotificationSettingsFragment receives its dependencies.
 */
package com.jalnoria.android.setting;

public interface NotificationSettingsFragment_GeneratedInjector {
  void injectNotificationSettingsFragment(NotificationSettingsFragment notificationSettingsFragment);
}
