/*
 * Declares the hook that injects dependencies into a given GroupGlobalNotificationSettingsFragment
 * instance.
 */
package com.jalnoria.android.chat.group;

public interface GroupGlobalNotificationSettingsFragment_GeneratedInjector {
  void injectGroupGlobalNotificationSettingsFragment(
      GroupGlobalNotificationSettingsFragment groupGlobalNotificationSettingsFragment);
}
