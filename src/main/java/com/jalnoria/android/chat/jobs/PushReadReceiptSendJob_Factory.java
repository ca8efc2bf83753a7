/*
 * Builds PushReadReceiptSendJob instances by joining per-receipt arguments from the caller with
 * three dependencies taken from Dagger providers. A factory is obtained only through create, since
 * the constructor is private, and it keeps the providers for its lifetime. Each get call pulls one
 * object from every provider and hands all eleven values to newInstance, which calls the job
 * constructor.
 */
package com.jalnoria.android.chat.jobs;

import com.jalnoria.android.base.migration.pause.MessagingGate;
import com.jalnoria.android.chat.jobmanager.Job;
import com.jalnoria.android.websocket.api.NewSignalServiceMessageSender;
import com.google.gson.Gson;

import dagger.internal.Provider;

import java.util.List;

import org.whispersystems.signalservice.internal.push.SignalServiceProtos;

public final class PushReadReceiptSendJob_Factory {
  private final Provider<NewSignalServiceMessageSender> newSignalServiceMessageSenderProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<MessagingGate> messagingGateProvider;

  private PushReadReceiptSendJob_Factory(
      Provider<NewSignalServiceMessageSender> newSignalServiceMessageSenderProvider,
      Provider<Gson> gsonProvider, Provider<MessagingGate> messagingGateProvider) {
    this.newSignalServiceMessageSenderProvider = newSignalServiceMessageSenderProvider;
    this.gsonProvider = gsonProvider;
    this.messagingGateProvider = messagingGateProvider;
  }

  /**
   * Providers are queried here, when a job is created, not when the factory is built. Arguments
   * pass through in declaration order. msgId and userId are both Strings, and isSendReadSync and
   * isGroup are both booleans, so swapping either pair still compiles but builds a job with the
   * wrong data.
   */
  public PushReadReceiptSendJob get(Job.Parameters parameters, String msgId, List<Long> timestamps,
      SignalServiceProtos.ReadPosition readPosition, SignalServiceProtos.Mode mode, String userId,
      boolean isSendReadSync, boolean isGroup) {
    return newInstance(parameters, msgId, timestamps, readPosition, mode, userId,
        isSendReadSync, isGroup, newSignalServiceMessageSenderProvider.get(), gsonProvider.get(), messagingGateProvider.get());
  }

  public static PushReadReceiptSendJob_Factory create(
      Provider<NewSignalServiceMessageSender> newSignalServiceMessageSenderProvider,
      Provider<Gson> gsonProvider, Provider<MessagingGate> messagingGateProvider) {
    return new PushReadReceiptSendJob_Factory(newSignalServiceMessageSenderProvider, gsonProvider, messagingGateProvider);
  }

  /**
   * Static, so a caller that already holds the sender, Gson and gate can build a job without any
   * provider. It checks nothing, so null or empty values, such as an empty timestamps list, reach
   * the job constructor unchanged.
   */
  public static PushReadReceiptSendJob newInstance(Job.Parameters parameters, String msgId,
      List<Long> timestamps, SignalServiceProtos.ReadPosition readPosition, SignalServiceProtos.Mode mode,
      String userId, boolean isSendReadSync, boolean isGroup,
      NewSignalServiceMessageSender newSignalServiceMessageSender, Gson gson, MessagingGate messagingGate) {
    return new PushReadReceiptSendJob(parameters, msgId, timestamps, readPosition, mode, userId,
        isSendReadSync, isGroup, newSignalServiceMessageSender, gson, messagingGate);
  }
}
