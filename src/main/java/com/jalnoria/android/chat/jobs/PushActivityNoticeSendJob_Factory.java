/*
 * Builds PushActivityNoticeSendJob objects by combining per-job arguments with injected services.
 * The caller passes the job parameters, the recipient For and the MessageActivityNoticeData to
 * get. The factory adds a message sender, a LocalMessageCreator, a Gson and a MessagingGate from
 * its providers. newInstance then hands all seven values to the job constructor.
 */
package com.jalnoria.android.chat.jobs;

import com.jalnoria.android.base.migration.pause.MessagingGate;
import com.jalnoria.android.chat.jobmanager.Job;
import com.jalnoria.android.chat.message.LocalMessageCreator;
import com.jalnoria.android.websocket.api.NewSignalServiceMessageSender;
import com.google.gson.Gson;

import dagger.internal.Provider;

import jalnoria.android.messageserialization.For;
import jalnoria.android.messageserialization.model.MessageActivityNoticeData;

/**
 * Does not implement Dagger's Factory interface, because get needs three runtime arguments that no
 * provider can supply.
 */
public final class PushActivityNoticeSendJob_Factory {
  private final Provider<NewSignalServiceMessageSender> messageSenderProvider;

  private final Provider<LocalMessageCreator> localMessageCreatorProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<MessagingGate> messagingGateProvider;

  private PushActivityNoticeSendJob_Factory(
      Provider<NewSignalServiceMessageSender> messageSenderProvider,
      Provider<LocalMessageCreator> localMessageCreatorProvider, Provider<Gson> gsonProvider,
      Provider<MessagingGate> messagingGateProvider) {
    this.messageSenderProvider = messageSenderProvider;
    this.localMessageCreatorProvider = localMessageCreatorProvider;
    this.gsonProvider = gsonProvider;
    this.messagingGateProvider = messagingGateProvider;
  }

  /**
   * The three caller values pass through unchanged. The four services are fetched fresh from their
   * providers each time a job is built, so two jobs share a service only if its provider returns
   * the same object.
   */
  public PushActivityNoticeSendJob get(Job.Parameters parameters, For to,
      MessageActivityNoticeData messageActivityNoticeData) {
    return newInstance(parameters, to, messageActivityNoticeData, messageSenderProvider.get(), localMessageCreatorProvider.get(), gsonProvider.get(), messagingGateProvider.get());
  }

  public static PushActivityNoticeSendJob_Factory create(
      Provider<NewSignalServiceMessageSender> messageSenderProvider,
      Provider<LocalMessageCreator> localMessageCreatorProvider, Provider<Gson> gsonProvider,
      Provider<MessagingGate> messagingGateProvider) {
    return new PushActivityNoticeSendJob_Factory(messageSenderProvider, localMessageCreatorProvider, gsonProvider, messagingGateProvider);
  }

  /**
   * The argument order must match the job constructor: parameters, recipient, notice data, sender,
   * message creator, Gson, then gate.
   */
  public static PushActivityNoticeSendJob newInstance(Job.Parameters parameters, For to,
      MessageActivityNoticeData messageActivityNoticeData,
      NewSignalServiceMessageSender messageSender, LocalMessageCreator localMessageCreator,
      Gson gson, MessagingGate messagingGate) {
    return new PushActivityNoticeSendJob(parameters, to, messageActivityNoticeData, messageSender, localMessageCreator, gson, messagingGate);
  }
}
