/*
 * Builds PushReactionSendJob objects from a caller-supplied job Parameters and a TextMessage
 * reaction. It adds five injected services: Gson, a message sender, a DataMessageCreator, a
 * MessageStore and a MessagingGate. create stores the providers, and get fetches one value from
 * each on every call. newInstance passes everything to the job constructor.
 */
package com.jalnoria.android.chat.jobs;

import com.jalnoria.android.base.migration.pause.MessagingGate;
import com.jalnoria.android.chat.jobmanager.Job;
import com.jalnoria.android.chat.util.DataMessageCreator;
import com.jalnoria.android.websocket.api.NewSignalServiceMessageSender;
import com.google.gson.Gson;

import dagger.internal.Provider;

import jalnoria.android.messageserialization.MessageStore;
import jalnoria.android.messageserialization.model.TextMessage;

/**
 * Has no Factory interface because get needs the reaction message and job parameters at call time.
 */
public final class PushReactionSendJob_Factory {
  private final Provider<Gson> gsonProvider;

  private final Provider<NewSignalServiceMessageSender> newSignalServiceMessageSenderProvider;

  private final Provider<DataMessageCreator> dataMessageCreatorProvider;

  private final Provider<MessageStore> messageStoreProvider;

  private final Provider<MessagingGate> messagingGateProvider;

  private PushReactionSendJob_Factory(Provider<Gson> gsonProvider,
      Provider<NewSignalServiceMessageSender> newSignalServiceMessageSenderProvider,
      Provider<DataMessageCreator> dataMessageCreatorProvider,
      Provider<MessageStore> messageStoreProvider, Provider<MessagingGate> messagingGateProvider) {
    this.gsonProvider = gsonProvider;
    this.newSignalServiceMessageSenderProvider = newSignalServiceMessageSenderProvider;
    this.dataMessageCreatorProvider = dataMessageCreatorProvider;
    this.messageStoreProvider = messageStoreProvider;
    this.messagingGateProvider = messagingGateProvider;
  }

  /**
   * Unlike the other send-job factories here, Gson comes right after the caller arguments rather
   * than after the sender. Each provider is still called once per job.
   */
  public PushReactionSendJob get(Job.Parameters parameters, TextMessage reaction) {
    return newInstance(parameters, reaction, gsonProvider.get(), newSignalServiceMessageSenderProvider.get(), dataMessageCreatorProvider.get(), messageStoreProvider.get(), messagingGateProvider.get());
  }

  public static PushReactionSendJob_Factory create(Provider<Gson> gsonProvider,
      Provider<NewSignalServiceMessageSender> newSignalServiceMessageSenderProvider,
      Provider<DataMessageCreator> dataMessageCreatorProvider,
      Provider<MessageStore> messageStoreProvider, Provider<MessagingGate> messagingGateProvider) {
    return new PushReactionSendJob_Factory(gsonProvider, newSignalServiceMessageSenderProvider, dataMessageCreatorProvider, messageStoreProvider, messagingGateProvider);
  }

  /**
   * The order must match the job constructor exactly: parameters, reaction, Gson, sender, data
   * message creator, message store, then gate. Swapping two arguments of the same type would still
   * compile, so the order has to be checked by hand.
   */
  public static PushReactionSendJob newInstance(Job.Parameters parameters, TextMessage reaction,
      Gson gson, NewSignalServiceMessageSender newSignalServiceMessageSender,
      DataMessageCreator dataMessageCreator, MessageStore messageStore,
      MessagingGate messagingGate) {
    return new PushReactionSendJob(parameters, reaction, gson, newSignalServiceMessageSender, dataMessageCreator, messageStore, messagingGate);
  }
}
