/*
 * Builds PushGroupKeySendJob objects from per-job arguments plus injected services. The caller
 * supplies the job parameters, the from and roomId strings and the shouldSaveKe flag. The factory
 * adds a message sender, a GroupCryptoRepo and a MessagingGate from its providers and passes all
 * seven to the job constructor.
 */
package com.jalnoria.android.chat.jobs;

import com.jalnoria.android.base.migration.pause.MessagingGate;
import com.jalnoria.android.chat.crypto.GroupCryptoRepo;
import com.jalnoria.android.chat.jobmanager.Job;
import com.jalnoria.android.websocket.api.NewSignalServiceMessageSender;

import dagger.internal.Provider;

public final class PushGroupKeySendJob_Factory {
  private final Provider<NewSignalServiceMessageSender> messageSenderProvider;

  private final Provider<GroupCryptoRepo> groupCryptoRepoProvider;

  private final Provider<MessagingGate> messagingGateProvider;

  private PushGroupKeySendJob_Factory(Provider<NewSignalServiceMessageSender> messageSenderProvider,
      Provider<GroupCryptoRepo> groupCryptoRepoProvider,
      Provider<MessagingGate> messagingGateProvider) {
    this.messageSenderProvider = messageSenderProvider;
    this.groupCryptoRepoProvider = groupCryptoRepoProvider;
    this.messagingGateProvider = messagingGateProvider;
  }

  /**
   * The strings and the flag are passed through unchanged. Each of the three providers is asked
   * once for every job built.
   */
  public PushGroupKeySendJob get(Job.Parameters parameters, String from, String roomId,
      boolean shouldSaveKe) {
    return newInstance(parameters, from, roomId, shouldSaveKe, messageSenderProvider.get(), groupCryptoRepoProvider.get(), messagingGateProvider.get());
  }

  public static PushGroupKeySendJob_Factory create(
      Provider<NewSignalServiceMessageSender> messageSenderProvider,
      Provider<GroupCryptoRepo> groupCryptoRepoProvider,
      Provider<MessagingGate> messagingGateProvider) {
    return new PushGroupKeySendJob_Factory(messageSenderProvider, groupCryptoRepoProvider, messagingGateProvider);
  }

  /**
   * The order must match the job constructor: parameters, from, roomId, shouldSaveKe, sender,
   * crypto repo, then gate.
   */
  public static PushGroupKeySendJob newInstance(Job.Parameters parameters, String from, String roomId,
      boolean shouldSaveKe, NewSignalServiceMessageSender messageSender,
      GroupCryptoRepo groupCryptoRepo, MessagingGate messagingGate) {
    return new PushGroupKeySendJob(parameters, from, roomId, shouldSaveKe, messageSender, groupCryptoRepo, messagingGate);
  }
}
