/*
 * Builds PushMarkAsUnreadSendJob objects from per-job arguments plus injected services. The caller
 * supplies the job parameters, the from string, the isAsUnread flag and a retryCount. The factory
 * adds a message sender, a DBRoomStore and a MessagingGate from its providers, and newInstance
 * passes all seven to the job constructor.
 */
package com.jalnoria.android.chat.jobs;

import com.jalnoria.android.base.migration.pause.MessagingGate;
import com.jalnoria.android.chat.jobmanager.Job;
import com.jalnoria.android.messageserialization.db.store.DBRoomStore;
import com.jalnoria.android.websocket.api.NewSignalServiceMessageSender;

import dagger.internal.Provider;

public final class PushMarkAsUnreadSendJob_Factory {
  private final Provider<NewSignalServiceMessageSender> newSignalServiceMessageSenderProvider;

  private final Provider<DBRoomStore> dbRoomStoreProvider;

  private final Provider<MessagingGate> messagingGateProvider;

  private PushMarkAsUnreadSendJob_Factory(
      Provider<NewSignalServiceMessageSender> newSignalServiceMessageSenderProvider,
      Provider<DBRoomStore> dbRoomStoreProvider,
      Provider<MessagingGate> messagingGateProvider) {
    this.newSignalServiceMessageSenderProvider = newSignalServiceMessageSenderProvider;
    this.dbRoomStoreProvider = dbRoomStoreProvider;
    this.messagingGateProvider = messagingGateProvider;
  }

  /**
   * retryCount is an int passed through as given. This factory neither checks it nor changes it,
   * so any bounds are left to the job.
   */
  public PushMarkAsUnreadSendJob get(Job.Parameters parameters, String from,
      boolean isAsUnread, int retryCount) {
    // Each of the three providers is asked once for every job built, so services are shared
    // between jobs only as their bindings allow.
    return newInstance(parameters, from, isAsUnread, retryCount, newSignalServiceMessageSenderProvider.get(), dbRoomStoreProvider.get(), messagingGateProvider.get());
  }

  public static PushMarkAsUnreadSendJob_Factory create(
      Provider<NewSignalServiceMessageSender> newSignalServiceMessageSenderProvider,
      Provider<DBRoomStore> dbRoomStoreProvider,
      Provider<MessagingGate> messagingGateProvider) {
    return new PushMarkAsUnreadSendJob_Factory(newSignalServiceMessageSenderProvider, dbRoomStoreProvider, messagingGateProvider);
  }

  /**
   * The order must match the job constructor: parameters, from, isAsUnread, retryCount, sender,
   * room store, then gate.
   */
  public static PushMarkAsUnreadSendJob newInstance(Job.Parameters parameters, String from,
      boolean isAsUnread, int retryCount, NewSignalServiceMessageSender newSignalServiceMessageSender,
      DBRoomStore dbRoomStore, MessagingGate messagingGate) {
    return new PushMarkAsUnreadSendJob(parameters, from, isAsUnread, retryCount, newSignalServiceMessageSender, dbRoomStore, messagingGate);
  }
}
