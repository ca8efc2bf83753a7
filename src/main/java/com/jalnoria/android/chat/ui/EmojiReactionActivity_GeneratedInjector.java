package com.jalnoria.android.chat.ui;

/**
 * Injector interface for {@link com.jalnoria.android.chat.ui.EmojiReactionActivity}.
 */
public interface EmojiReactionActivity_GeneratedInjector {
  /**
   * Called with the activity whose injected members are to be set.
   */
  void injectEmojiReactionActivity(EmojiReactionActivity emojiReactionActivity);
}
