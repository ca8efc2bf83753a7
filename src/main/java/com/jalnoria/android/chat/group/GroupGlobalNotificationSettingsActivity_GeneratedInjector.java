/*
 * Declares the hook that injects dependencies into a given GroupGlobalNotificationSettingsActivity
 * instance.
 */
package com.jalnoria.android.chat.group;

public interface GroupGlobalNotificationSettingsActivity_GeneratedInjector {
  void injectGroupGlobalNotificationSettingsActivity(
      GroupGlobalNotificationSettingsActivity groupGlobalNotificationSettingsActivity);
}
