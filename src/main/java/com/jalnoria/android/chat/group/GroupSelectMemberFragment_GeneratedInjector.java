/*
 * Declares the one method a component uses to inject a GroupSelectMemberFragment.
 */
package com.jalnoria.android.chat.group;

public interface GroupSelectMemberFragment_GeneratedInjector {
  void injectGroupSelectMemberFragment(GroupSelectMemberFragment groupSelectMemberFragment);
}
