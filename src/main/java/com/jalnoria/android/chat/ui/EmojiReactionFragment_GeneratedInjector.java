package com.jalnoria.android.chat.ui;

/**
 * Injector interface for {@link com.jalnoria.android.chat.ui.EmojiReactionFragment}.
 */
public interface EmojiReactionFragment_GeneratedInjector {
  /**
   * Called with the fragment whose injected members are to be set.
   */
  void injectEmojiReactionFragment(EmojiReactionFragment emojiReactionFragment);
}
