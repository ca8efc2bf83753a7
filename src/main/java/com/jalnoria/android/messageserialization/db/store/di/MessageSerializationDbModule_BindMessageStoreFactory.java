/*
 * Exposes a DBMessageStore as the MessageStore interface by passing it through the module's
 * bindMessageStore method. get obtains the concrete store from its provider, hands it with the
 * module to the static bindMessageStore, and returns what the module gives back.
 */
package com.jalnoria.android.messageserialization.db.store.di;

import com.jalnoria.android.messageserialization.db.store.DBMessageStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import jalnoria.android.messageserialization.MessageStore;

public final class MessageSerializationDbModule_BindMessageStoreFactory implements Factory<MessageStore> {
  private final MessageSerializationDbModule module;

  private final Provider<DBMessageStore> storeProvider;

  private MessageSerializationDbModule_BindMessageStoreFactory(MessageSerializationDbModule module,
      Provider<DBMessageStore> storeProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
  }

  @Override
  public MessageStore get() {
    return bindMessageStore(module, storeProvider.get());
  }

  public static MessageSerializationDbModule_BindMessageStoreFactory create(
      MessageSerializationDbModule module, Provider<DBMessageStore> storeProvider) {
    return new MessageSerializationDbModule_BindMessageStoreFactory(module, storeProvider);
  }

  public static MessageStore bindMessageStore(MessageSerializationDbModule instance,
      DBMessageStore store) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers of get never receive a null MessageStore.
    return Preconditions.checkNotNullFromProvides(instance.bindMessageStore(store));
  }
}
