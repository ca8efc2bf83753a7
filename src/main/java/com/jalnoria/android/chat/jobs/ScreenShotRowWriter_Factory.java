/*
 * Supplies ScreenShotRowWriter objects, each wrapping the MessageStore that the single provider
 * returns when get is called. create is the only way to build the factory, and newInstance lets a
 * caller pass a store directly.
 */
package com.jalnoria.android.chat.jobs;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jalnoria.android.messageserialization.MessageStore;

public final class ScreenShotRowWriter_Factory implements Factory<ScreenShotRowWriter> {
  private final Provider<MessageStore> messageStoreProvider;

  private ScreenShotRowWriter_Factory(Provider<MessageStore> messageStoreProvider) {
    this.messageStoreProvider = messageStoreProvider;
  }

  @Override
  public ScreenShotRowWriter get() {
    return newInstance(messageStoreProvider.get());
  }

  public static ScreenShotRowWriter_Factory create(
      Provider<MessageStore> messageStoreProvider) {
    return new ScreenShotRowWriter_Factory(messageStoreProvider);
  }

  public static ScreenShotRowWriter newInstance(MessageStore messageStore) {
    return new ScreenShotRowWriter(messageStore);
  }
}
