/*
 * Declares the one method a Hilt component implements to fill an EmojiReactionTabFragment's
 * injected fields.
 */
package com.jalnoria.android.chat.ui;

/**
 * Injector interface for {@link com.jalnoria.android.chat.ui.EmojiReactionTabFragment}.
 */
public interface EmojiReactionTabFragment_GeneratedInjector {
  void injectEmojiReactionTabFragment(EmojiReactionTabFragment emojiReactionTabFragment);
}
