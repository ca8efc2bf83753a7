/*
 * Builds ChatNormalPaginationController objects from two caller-supplied values plus one injected
 * value. get takes the room id and message window source from its caller and adds the myId string
 * from the stored provider. newInstance then passes all three to the constructor.
 */
package com.jalnoria.android.chat;

import com.jalnoria.android.chat.pagination.ChatMessageWindowSource;

import dagger.internal.Provider;

import jalnoria.android.messageserialization.For;

public final class ChatNormalPaginationController_Factory {
  private final Provider<String> myIdProvider;

  private ChatNormalPaginationController_Factory(Provider<String> myIdProvider) {
    this.myIdProvider = myIdProvider;
  }

  /**
   * myIdProvider is consulted on every call rather than once at creation, and each call yields a
   * new controller.
   */
  public ChatNormalPaginationController get(For roomId,
      ChatMessageWindowSource messageWindowSource) {
    return newInstance(roomId, messageWindowSource, myIdProvider.get());
  }

  public static ChatNormalPaginationController_Factory create(Provider<String> myIdProvider) {
    return new ChatNormalPaginationController_Factory(myIdProvider);
  }

  /**
   * Argument order is room id, window source, then myId, matching the constructor.
   */
  public static ChatNormalPaginationController newInstance(For roomId,
      ChatMessageWindowSource messageWindowSource, String myId) {
    return new ChatNormalPaginationController(roomId, messageWindowSource, myId);
  }
}
