/*
 * Builds PushTextSendJob instances for an outgoing text message and its notification. It supplies
 * seven dependencies, among them a message store, a group helper and the messaging gate, from
 * Dagger providers. Callers obtain the factory only through create. Each get call draws one value
 * from each provider and forwards them, with the three caller arguments, to newInstance, which
 * calls the job constructor. The factory holds no state beyond its providers, so one instance can
 * serve any number of jobs.
 */
package com.jalnoria.android.chat.jobs;

import com.jalnoria.android.base.migration.pause.MessagingGate;
import com.jalnoria.android.chat.group.GroupUtil;
import com.jalnoria.android.chat.jobmanager.Job;
import com.jalnoria.android.chat.message.LocalMessageCreator;
import com.jalnoria.android.chat.util.DataMessageCreator;
import com.jalnoria.android.websocket.api.NewSignalServiceMessageSender;
import com.jalnoria.android.websocket.internal.push.OutgoingPushMessage;
import com.google.gson.Gson;

import dagger.internal.Provider;

import jalnoria.android.messageserialization.MessageStore;
import jalnoria.android.messageserialization.model.TextMessage;

public final class PushTextSendJob_Factory {
  private final Provider<Gson> gsonProvider;

  private final Provider<NewSignalServiceMessageSender> newSignalServiceMessageSenderProvider;

  private final Provider<DataMessageCreator> dataMessageCreatorProvider;

  private final Provider<LocalMessageCreator> localMessageCreatorProvider;

  private final Provider<MessageStore> messageStoreProvider;

  private final Provider<GroupUtil> groupUtilProvider;

  private final Provider<MessagingGate> messagingGateProvider;

  private PushTextSendJob_Factory(Provider<Gson> gsonProvider,
      Provider<NewSignalServiceMessageSender> newSignalServiceMessageSenderProvider,
      Provider<DataMessageCreator> dataMessageCreatorProvider,
      Provider<LocalMessageCreator> localMessageCreatorProvider,
      Provider<MessageStore> messageStoreProvider, Provider<GroupUtil> groupUtilProvider,
      Provider<MessagingGate> messagingGateProvider) {
    this.gsonProvider = gsonProvider;
    this.newSignalServiceMessageSenderProvider = newSignalServiceMessageSenderProvider;
    this.dataMessageCreatorProvider = dataMessageCreatorProvider;
    this.localMessageCreatorProvider = localMessageCreatorProvider;
    this.messageStoreProvider = messageStoreProvider;
    this.groupUtilProvider = groupUtilProvider;
    this.messagingGateProvider = messagingGateProvider;
  }

  /**
   * The caller supplies only the job parameters, the message and the notification. The providers
   * are called in the same order as newInstance's parameters, gsonProvider first and
   * messagingGateProvider last; that order matters only if a provider has side effects.
   */
  public PushTextSendJob get(Job.Parameters parameters, TextMessage textMessage,
      OutgoingPushMessage.Notification notification) {
    return newInstance(parameters, textMessage, notification, gsonProvider.get(), newSignalServiceMessageSenderProvider.get(),
        dataMessageCreatorProvider.get(), localMessageCreatorProvider.get(), messageStoreProvider.get(), groupUtilProvider.get(), messagingGateProvider.get());
  }

  /**
   * gsonProvider comes first here and in the constructor, whereas the read-receipt and screenshot
   * factories start with the sender. Because all seven provider types differ, passing them in the
   * wrong order is a compile error rather than a miswired factory.
   */
  public static PushTextSendJob_Factory create(Provider<Gson> gsonProvider,
      Provider<NewSignalServiceMessageSender> newSignalServiceMessageSenderProvider,
      Provider<DataMessageCreator> dataMessageCreatorProvider,
      Provider<LocalMessageCreator> localMessageCreatorProvider,
      Provider<MessageStore> messageStoreProvider, Provider<GroupUtil> groupUtilProvider,
      Provider<MessagingGate> messagingGateProvider) {
    return new PushTextSendJob_Factory(gsonProvider, newSignalServiceMessageSenderProvider,
        dataMessageCreatorProvider, localMessageCreatorProvider, messageStoreProvider, groupUtilProvider, messagingGateProvider);
  }

  /**
   * All ten arguments pass through unchecked and in order. No two of them share a type, so a
   * misordered call fails to compile instead of building a wrong job.
   */
  public static PushTextSendJob newInstance(Job.Parameters parameters, TextMessage textMessage,
      OutgoingPushMessage.Notification notification, Gson gson,
      NewSignalServiceMessageSender newSignalServiceMessageSender,
      DataMessageCreator dataMessageCreator, LocalMessageCreator localMessageCreator,
      MessageStore messageStore,
      GroupUtil groupUtil, MessagingGate messagingGate) {
    return new PushTextSendJob(parameters, textMessage, notification, gson, newSignalServiceMessageSender, dataMessageCreator, localMessageCreator, messageStore, groupUtil, messagingGate);
  }
}
