/*
 * Declares the single method that injects dependencies into a GroupMembersSearchActivity.
 */
package com.jalnoria.android.chat.group;

public interface GroupMembersSearchActivity_GeneratedInjector {
  void injectGroupMembersSearchActivity(
      GroupMembersSearchActivity groupMembersSearchActivity);
}
