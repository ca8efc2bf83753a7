/*
 * Declares the method through which a Hilt component fills the injected fields of a
 * FoldedGroupsFragment.
 */
package com.jalnoria.android.chat.recent;

public interface FoldedGroupsFragment_GeneratedInjector {
  void injectFoldedGroupsFragment(FoldedGroupsFragment foldedGroupsFragment);
}
