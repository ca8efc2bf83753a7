package com.jalnoria.android.chat.recent;

/**
 * Implemented by the injecting component to fill a RecentChatFragment's injected fields.
 */
public interface RecentChatFragment_GeneratedInjector {
  void injectRecentChatFragment(RecentChatFragment recentChatFragment);
}
