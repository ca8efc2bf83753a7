/*
 * Constructs LocalTranslateMessageCreator for Dagger from an Android Context, the message store,
 * the message archive manager and a Gson instance, the same four dependency types
 * LocalMessageCreator_Factory uses. create keeps the providers. Each get resolves them once and
 * calls newInstance, so every call returns a new creator.
 */
package com.jalnoria.android.chat.message;

import android.content.Context;

import com.jalnoria.android.chat.setting.archive.MessageArchiveManager;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jalnoria.android.messageserialization.MessageStore;

public final class LocalTranslateMessageCreator_Factory implements Factory<LocalTranslateMessageCreator> {
  private final Provider<Context> contextProvider;

  private final Provider<MessageStore> messageStoreProvider;

  private final Provider<MessageArchiveManager> messageArchiveManagerProvider;

  private final Provider<Gson> gsonProvider;

  private LocalTranslateMessageCreator_Factory(Provider<Context> contextProvider,
      Provider<MessageStore> messageStoreProvider,
      Provider<MessageArchiveManager> messageArchiveManagerProvider, Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.messageStoreProvider = messageStoreProvider;
    this.messageArchiveManagerProvider = messageArchiveManagerProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public LocalTranslateMessageCreator get() {
    // Each provider is asked once per call, in constructor order; an exception from any provider
    // stops construction before the constructor runs.
    return newInstance(contextProvider.get(), messageStoreProvider.get(), messageArchiveManagerProvider.get(), gsonProvider.get());
  }

  /**
   * Stores the providers exactly as passed, without checking them; a null provider fails only when
   * get dereferences it.
   */
  public static LocalTranslateMessageCreator_Factory create(Provider<Context> contextProvider,
      Provider<MessageStore> messageStoreProvider,
      Provider<MessageArchiveManager> messageArchiveManagerProvider, Provider<Gson> gsonProvider) {
    return new LocalTranslateMessageCreator_Factory(contextProvider, messageStoreProvider, messageArchiveManagerProvider, gsonProvider);
  }

  /**
   * Builds the creator directly when the dependencies are already resolved; get delegates here.
   */
  public static LocalTranslateMessageCreator newInstance(Context context,
      MessageStore messageStore, MessageArchiveManager messageArchiveManager, Gson gson) {
    return new LocalTranslateMessageCreator(context, messageStore, messageArchiveManager, gson);
  }
}
