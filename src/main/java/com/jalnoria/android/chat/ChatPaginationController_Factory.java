/*
 * Builds a ChatPaginationController for a given room id. The WCDB object and a
 * ChatNormalPaginationControllerFactory come from providers. The caller passes only the room; get
 * resolves both providers per call and newInstance hands all three to the constructor. One factory
 * object can therefore serve any number of rooms.
 */
package com.jalnoria.android.chat;

import com.jalnoria.android.ChatNormalPaginationControllerFactory;

import dagger.internal.Provider;

import jalnoria.android.messageserialization.For;

import org.jalnoria.app.database.WCDB;

public final class ChatPaginationController_Factory {
  private final Provider<WCDB> wcdbProvider;

  private final Provider<ChatNormalPaginationControllerFactory> chatNormalPaginationControllerFactoryProvider;

  private ChatPaginationController_Factory(Provider<WCDB> wcdbProvider,
      Provider<ChatNormalPaginationControllerFactory> chatNormalPaginationControllerFactoryProvider) {
    this.wcdbProvider = wcdbProvider;
    this.chatNormalPaginationControllerFactoryProvider = chatNormalPaginationControllerFactoryProvider;
  }

  /**
   * Each call yields a separate controller; two calls with the same room id are not merged or
   * reused here.
   */
  public ChatPaginationController get(For roomId) {
    return newInstance(roomId, wcdbProvider.get(), chatNormalPaginationControllerFactoryProvider.get());
  }

  public static ChatPaginationController_Factory create(Provider<WCDB> wcdbProvider,
      Provider<ChatNormalPaginationControllerFactory> chatNormalPaginationControllerFactoryProvider) {
    return new ChatPaginationController_Factory(wcdbProvider, chatNormalPaginationControllerFactoryProvider);
  }

  /**
   * Constructor arguments go in the order room id, WCDB, then the nested controller factory.
   */
  public static ChatPaginationController newInstance(For roomId, WCDB wcdb,
      ChatNormalPaginationControllerFactory chatNormalPaginationControllerFactory) {
    return new ChatPaginationController(roomId, wcdb, chatNormalPaginationControllerFactory);
  }
}
