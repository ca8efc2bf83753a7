package com.jalnoria.android.chat.ui;

/**
 * Injector interface for {@link com.jalnoria.android.chat.ui.GroupInCommonActivity}.
 */
public interface GroupInCommonActivity_GeneratedInjector {
  /**
   * Called with the activity whose injected members are to be set.
   */
  void injectGroupInCommonActivity(GroupInCommonActivity groupInCommonActivity);
}
