/*
 * Declares the single method that injects dependencies into a GroupModeratorsManagementActivity.
 */
package com.jalnoria.android.chat.group;

public interface GroupModeratorsManagementActivity_GeneratedInjector {
  void injectGroupModeratorsManagementActivity(
      GroupModeratorsManagementActivity groupModeratorsManagementActivity);
}
