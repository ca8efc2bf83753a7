/*
 * Builds ConversationUnreadMarker for Dagger from five dependencies: the room store, the message
 * store, the read receipt dispatcher, the conversation open tracker and the mark-as-unread job
 * factory. create stores the five providers. Each get resolves every provider once and passes the
 * results to newInstance, so every call constructs a new marker with whatever the providers return
 * at that moment. ReadReceiptDispatcher and ConversationOpenTracker each have their own factory in
 * this package.
 */
package com.jalnoria.android.chat.message;

import com.jalnoria.android.PushMarkAsUnreadSendJobFactory;
import com.jalnoria.android.messageserialization.db.store.DBMessageStore;
import com.jalnoria.android.messageserialization.db.store.DBRoomStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ConversationUnreadMarker_Factory implements Factory<ConversationUnreadMarker> {
  private final Provider<DBRoomStore> dbRoomStoreProvider;

  private final Provider<DBMessageStore> dbMessageStoreProvider;

  private final Provider<ReadReceiptDispatcher> readReceiptDispatcherProvider;

  private final Provider<ConversationOpenTracker> openTrackerProvider;

  private final Provider<PushMarkAsUnreadSendJobFactory> jobFactoryProvider;

  private ConversationUnreadMarker_Factory(Provider<DBRoomStore> dbRoomStoreProvider,
      Provider<DBMessageStore> dbMessageStoreProvider,
      Provider<ReadReceiptDispatcher> readReceiptDispatcherProvider,
      Provider<ConversationOpenTracker> openTrackerProvider,
      Provider<PushMarkAsUnreadSendJobFactory> jobFactoryProvider) {
    this.dbRoomStoreProvider = dbRoomStoreProvider;
    this.dbMessageStoreProvider = dbMessageStoreProvider;
    this.readReceiptDispatcherProvider = readReceiptDispatcherProvider;
    this.openTrackerProvider = openTrackerProvider;
    this.jobFactoryProvider = jobFactoryProvider;
  }

  @Override
  public ConversationUnreadMarker get() {
    // Providers are resolved left to right, in constructor order; if one throws, the providers
    // before it have already run and no marker is built.
    return newInstance(dbRoomStoreProvider.get(), dbMessageStoreProvider.get(), readReceiptDispatcherProvider.get(), openTrackerProvider.get(), jobFactoryProvider.get());
  }

  /**
   * Parameter order matches the constructor's; each provider is stored as given, with no null
   * check, so a null provider fails only later, in get.
   */
  public static ConversationUnreadMarker_Factory create(
      Provider<DBRoomStore> dbRoomStoreProvider, Provider<DBMessageStore> dbMessageStoreProvider,
      Provider<ReadReceiptDispatcher> readReceiptDispatcherProvider,
      Provider<ConversationOpenTracker> openTrackerProvider,
      Provider<PushMarkAsUnreadSendJobFactory> jobFactoryProvider) {
    return new ConversationUnreadMarker_Factory(dbRoomStoreProvider, dbMessageStoreProvider, readReceiptDispatcherProvider, openTrackerProvider, jobFactoryProvider);
  }

  /**
   * Constructs the marker straight from resolved dependencies; get uses this path too, so both
   * ways build the same object.
   */
  public static ConversationUnreadMarker newInstance(DBRoomStore dbRoomStore,
      DBMessageStore dbMessageStore, ReadReceiptDispatcher readReceiptDispatcher,
      ConversationOpenTracker openTracker, PushMarkAsUnreadSendJobFactory jobFactory) {
    return new ConversationUnreadMarker(dbRoomStore, dbMessageStore, readReceiptDispatcher, openTracker, jobFactory);
  }
}
