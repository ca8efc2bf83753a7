/*
 * Constructs LocalMessageCreator for Dagger from an Android Context, the message store, the
 * message archive manager and a Gson instance. create captures the four providers. Each get
 * resolves them once and hands them to newInstance, so every call yields a new creator; whether
 * the dependencies are shared depends on how each provider is bound.
 */
package com.jalnoria.android.chat.message;

import android.content.Context;

import com.jalnoria.android.chat.setting.archive.MessageArchiveManager;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jalnoria.android.messageserialization.MessageStore;

public final class LocalMessageCreator_Factory implements Factory<LocalMessageCreator> {
  private final Provider<Context> contextProvider;

  private final Provider<MessageStore> messageStoreProvider;

  private final Provider<MessageArchiveManager> messageArchiveManagerProvider;

  private final Provider<Gson> gsonProvider;

  private LocalMessageCreator_Factory(Provider<Context> contextProvider,
      Provider<MessageStore> messageStoreProvider,
      Provider<MessageArchiveManager> messageArchiveManagerProvider, Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.messageStoreProvider = messageStoreProvider;
    this.messageArchiveManagerProvider = messageArchiveManagerProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public LocalMessageCreator get() {
    // Resolution runs left to right; if any provider throws, the ones before it have already been
    // called and no creator is returned.
    return newInstance(contextProvider.get(), messageStoreProvider.get(), messageArchiveManagerProvider.get(), gsonProvider.get());
  }

  /**
   * Argument order must match the private constructor; providers are stored unchecked, so a null
   * one fails only when get is called.
   */
  public static LocalMessageCreator_Factory create(Provider<Context> contextProvider,
      Provider<MessageStore> messageStoreProvider,
      Provider<MessageArchiveManager> messageArchiveManagerProvider, Provider<Gson> gsonProvider) {
    return new LocalMessageCreator_Factory(contextProvider, messageStoreProvider, messageArchiveManagerProvider, gsonProvider);
  }

  /**
   * Direct construction for callers holding resolved dependencies; get routes through here.
   */
  public static LocalMessageCreator newInstance(Context context, MessageStore messageStore,
      MessageArchiveManager messageArchiveManager, Gson gson) {
    return new LocalMessageCreator(context, messageStore, messageArchiveManager, gson);
  }
}
