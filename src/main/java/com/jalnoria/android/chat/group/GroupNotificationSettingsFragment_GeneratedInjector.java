/*
 * Declares the one method a component uses to inject a GroupNotificationSettingsFragment.
 */
package com.jalnoria.android.chat.group;

public interface GroupNotificationSettingsFragment_GeneratedInjector {
  void injectGroupNotificationSettingsFragment(
      GroupNotificationSettingsFragment groupNotificationSettingsFragment);
}
