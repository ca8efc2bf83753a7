package com.jalnoria.android.chat.contacts.contactsgroup;

/**
 * Implemented by the injecting component to fill a GroupsFragment's injected fields.
 */
public interface GroupsFragment_GeneratedInjector {
  void injectGroupsFragment(GroupsFragment groupsFragment);
}
