/*
 * Creates ReadReceiptDispatcher for Dagger from the room store and the read receipt send job
 * factory. ConversationUnreadMarker takes a ReadReceiptDispatcher among its constructor arguments.
 */
package com.jalnoria.android.chat.message;

import com.jalnoria.android.PushReadReceiptSendJobFactory;
import com.jalnoria.android.messageserialization.db.store.DBRoomStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReadReceiptDispatcher_Factory implements Factory<ReadReceiptDispatcher> {
  private final Provider<DBRoomStore> dbRoomStoreProvider;

  private final Provider<PushReadReceiptSendJobFactory> pushReadReceiptSendJobFactoryProvider;

  private ReadReceiptDispatcher_Factory(Provider<DBRoomStore> dbRoomStoreProvider,
      Provider<PushReadReceiptSendJobFactory> pushReadReceiptSendJobFactoryProvider) {
    this.dbRoomStoreProvider = dbRoomStoreProvider;
    this.pushReadReceiptSendJobFactoryProvider = pushReadReceiptSendJobFactoryProvider;
  }

  @Override
  public ReadReceiptDispatcher get() {
    // Resolves the room store first and the job factory second, then constructs a new dispatcher;
    // each call returns a separate dispatcher.
    return newInstance(dbRoomStoreProvider.get(), pushReadReceiptSendJobFactoryProvider.get());
  }

  /**
   * Only captures the providers, with no null check, so missing bindings surface later, in get.
   */
  public static ReadReceiptDispatcher_Factory create(Provider<DBRoomStore> dbRoomStoreProvider,
      Provider<PushReadReceiptSendJobFactory> pushReadReceiptSendJobFactoryProvider) {
    return new ReadReceiptDispatcher_Factory(dbRoomStoreProvider, pushReadReceiptSendJobFactoryProvider);
  }

  /**
   * Direct construction for callers holding both dependencies; get uses the same path.
   */
  public static ReadReceiptDispatcher newInstance(DBRoomStore dbRoomStore,
      PushReadReceiptSendJobFactory pushReadReceiptSendJobFactory) {
    return new ReadReceiptDispatcher(dbRoomStore, pushReadReceiptSendJobFactory);
  }
}
