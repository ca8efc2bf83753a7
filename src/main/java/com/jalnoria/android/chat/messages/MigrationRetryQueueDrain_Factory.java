/*
 * Builds MigrationRetryQueueDrain from a PendingMessageProcessor provider and a
 * FailedMessageProcessor provider, resolving both on every get and passing them through
 * newInstance to the constructor. The same two processor types are also wired into
 * IncomingEnvelopMessageProcessor and MessagingPauseReceiveCoordinator by factories in this
 * package. Whether all of them receive the same instances depends on how those providers are
 * scoped.
 */
package com.jalnoria.android.chat.messages;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MigrationRetryQueueDrain_Factory implements Factory<MigrationRetryQueueDrain> {
  private final Provider<PendingMessageProcessor> pendingMessageProcessorProvider;

  private final Provider<FailedMessageProcessor> failedMessageProcessorProvider;

  private MigrationRetryQueueDrain_Factory(
      Provider<PendingMessageProcessor> pendingMessageProcessorProvider,
      Provider<FailedMessageProcessor> failedMessageProcessorProvider) {
    this.pendingMessageProcessorProvider = pendingMessageProcessorProvider;
    this.failedMessageProcessorProvider = failedMessageProcessorProvider;
  }

  @Override
  public MigrationRetryQueueDrain get() {
    // The pending processor is resolved before the failed one. If the first provider throws, the
    // second is never called and no drain object is built.
    return newInstance(pendingMessageProcessorProvider.get(), failedMessageProcessorProvider.get());
  }

  public static MigrationRetryQueueDrain_Factory create(
      Provider<PendingMessageProcessor> pendingMessageProcessorProvider,
      Provider<FailedMessageProcessor> failedMessageProcessorProvider) {
    return new MigrationRetryQueueDrain_Factory(pendingMessageProcessorProvider, failedMessageProcessorProvider);
  }

  public static MigrationRetryQueueDrain newInstance(
      PendingMessageProcessor pendingMessageProcessor,
      FailedMessageProcessor failedMessageProcessor) {
    return new MigrationRetryQueueDrain(pendingMessageProcessor, failedMessageProcessor);
  }
}
