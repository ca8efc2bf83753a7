package com.jalnoria.android.chat.ui;

/**
 * Injector interface for {@link com.jalnoria.android.chat.ui.GroupInCommonFragment}.
 */
public interface GroupInCommonFragment_GeneratedInjector {
  /**
   * Called with the fragment whose injected members are to be set.
   */
  void injectGroupInCommonFragment(GroupInCommonFragment groupInCommonFragment);
}
