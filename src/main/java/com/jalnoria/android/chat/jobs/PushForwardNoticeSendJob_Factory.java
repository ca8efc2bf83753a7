/*
 * Builds PushForwardNoticeSendJob objects from per-job arguments plus injected services. get
 * receives the job parameters, the recipient For and the ForwardNoticeData from the caller. It
 * adds a message sender, a LocalMessageCreator, a Gson and a MessagingGate taken from its
 * providers. All seven are passed to the job constructor through newInstance.
 */
package com.jalnoria.android.chat.jobs;

import com.jalnoria.android.base.migration.pause.MessagingGate;
import com.jalnoria.android.chat.jobmanager.Job;
import com.jalnoria.android.chat.message.LocalMessageCreator;
import com.jalnoria.android.websocket.api.NewSignalServiceMessageSender;
import com.google.gson.Gson;

import dagger.internal.Provider;

import jalnoria.android.messageserialization.For;
import jalnoria.android.messageserialization.model.ForwardNoticeData;

/**
 * Has no Factory interface because get takes runtime arguments that providers cannot supply.
 * Callers obtain it from create and pass the per-job data themselves.
 */
public final class PushForwardNoticeSendJob_Factory {
  private final Provider<NewSignalServiceMessageSender> messageSenderProvider;

  private final Provider<LocalMessageCreator> localMessageCreatorProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<MessagingGate> messagingGateProvider;

  private PushForwardNoticeSendJob_Factory(
      Provider<NewSignalServiceMessageSender> messageSenderProvider,
      Provider<LocalMessageCreator> localMessageCreatorProvider, Provider<Gson> gsonProvider,
      Provider<MessagingGate> messagingGateProvider) {
    this.messageSenderProvider = messageSenderProvider;
    this.localMessageCreatorProvider = localMessageCreatorProvider;
    this.gsonProvider = gsonProvider;
    this.messagingGateProvider = messagingGateProvider;
  }

  public PushForwardNoticeSendJob get(Job.Parameters parameters, For to,
      ForwardNoticeData forwardNoticeData) {
    // Caller values come first and pass through unchanged. Each of the four providers is asked
    // once for every job built.
    return newInstance(parameters, to, forwardNoticeData, messageSenderProvider.get(), localMessageCreatorProvider.get(), gsonProvider.get(), messagingGateProvider.get());
  }

  public static PushForwardNoticeSendJob_Factory create(
      Provider<NewSignalServiceMessageSender> messageSenderProvider,
      Provider<LocalMessageCreator> localMessageCreatorProvider, Provider<Gson> gsonProvider,
      Provider<MessagingGate> messagingGateProvider) {
    return new PushForwardNoticeSendJob_Factory(messageSenderProvider, localMessageCreatorProvider, gsonProvider, messagingGateProvider);
  }

  /**
   * The order must match the job constructor: parameters, recipient, forward data, sender, message
   * creator, Gson, then gate.
   */
  public static PushForwardNoticeSendJob newInstance(Job.Parameters parameters, For to,
      ForwardNoticeData forwardNoticeData, NewSignalServiceMessageSender messageSender,
      LocalMessageCreator localMessageCreator, Gson gson, MessagingGate messagingGate) {
    return new PushForwardNoticeSendJob(parameters, to, forwardNoticeData, messageSender, localMessageCreator, gson, messagingGate);
  }
}
