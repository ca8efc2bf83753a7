/*
 * Builds PushScreenShotSendJob instances from a job's Parameters and a TextMessage, adding five
 * dependencies taken from Dagger providers. create is the only way to get a factory because the
 * constructor is private. The factory holds the providers, and each get call pulls one object from
 * each provider before passing all seven values to newInstance, which calls the job constructor.
 * Nothing is cached between calls.
 */
package com.jalnoria.android.chat.jobs;

import com.jalnoria.android.base.migration.pause.MessagingGate;
import com.jalnoria.android.chat.jobmanager.Job;
import com.jalnoria.android.chat.util.DataMessageCreator;
import com.jalnoria.android.websocket.api.NewSignalServiceMessageSender;
import com.google.gson.Gson;

import dagger.internal.Provider;

import jalnoria.android.messageserialization.model.TextMessage;

public final class PushScreenShotSendJob_Factory {
  private final Provider<NewSignalServiceMessageSender> messageSenderProvider;

  private final Provider<DataMessageCreator> dataMessageCreatorProvider;

  private final Provider<ScreenShotRowWriter> rowWriterProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<MessagingGate> messagingGateProvider;

  private PushScreenShotSendJob_Factory(
      Provider<NewSignalServiceMessageSender> messageSenderProvider,
      Provider<DataMessageCreator> dataMessageCreatorProvider,
      Provider<ScreenShotRowWriter> rowWriterProvider, Provider<Gson> gsonProvider,
      Provider<MessagingGate> messagingGateProvider) {
    this.messageSenderProvider = messageSenderProvider;
    this.dataMessageCreatorProvider = dataMessageCreatorProvider;
    this.rowWriterProvider = rowWriterProvider;
    this.gsonProvider = gsonProvider;
    this.messagingGateProvider = messagingGateProvider;
  }

  /**
   * Only parameters and message come from the caller; every other argument is fetched from a
   * provider during this call. Creating many jobs therefore calls each provider's get() that many
   * times.
   */
  public PushScreenShotSendJob get(Job.Parameters parameters, TextMessage message) {
    return newInstance(parameters, message, messageSenderProvider.get(),
        dataMessageCreatorProvider.get(), rowWriterProvider.get(), gsonProvider.get(), messagingGateProvider.get());
  }

  public static PushScreenShotSendJob_Factory create(
      Provider<NewSignalServiceMessageSender> messageSenderProvider,
      Provider<DataMessageCreator> dataMessageCreatorProvider,
      Provider<ScreenShotRowWriter> rowWriterProvider, Provider<Gson> gsonProvider, Provider<MessagingGate> messagingGateProvider) {
    return new PushScreenShotSendJob_Factory(messageSenderProvider, dataMessageCreatorProvider, rowWriterProvider, gsonProvider, messagingGateProvider);
  }

  /**
   * Takes every dependency explicitly, so a caller can build a job without providers. Values,
   * including null ones, go straight to the constructor with no checks here.
   */
  public static PushScreenShotSendJob newInstance(Job.Parameters parameters, TextMessage message,
      NewSignalServiceMessageSender messageSender, DataMessageCreator dataMessageCreator,
      ScreenShotRowWriter rowWriter, Gson gson, MessagingGate messagingGate) {
    return new PushScreenShotSendJob(parameters, message, messageSender, dataMessageCreator, rowWriter, gson, messagingGate);
  }
}
