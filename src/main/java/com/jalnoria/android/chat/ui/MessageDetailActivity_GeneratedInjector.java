package com.jalnoria.android.chat.ui;

/**
 * Injector interface for {@link com.jalnoria.android.chat.ui.MessageDetailActivity}.
 */
public interface MessageDetailActivity_GeneratedInjector {
  /**
   * Called with the activity whose injected members are to be set.
   */
  void injectMessageDetailActivity(MessageDetailActivity messageDetailActivity);
}
