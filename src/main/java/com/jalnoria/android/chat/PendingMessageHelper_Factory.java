/*
 * Assembles a PendingMessageHelper from five collaborators: an HTTP client, an envelope processor,
 * a failed-message processor, keep-alive health counters and a messaging gate. create stores one
 * provider per collaborator. get asks each provider in turn and passes the results to newInstance,
 * which calls the constructor. No helper is kept, so repeated get calls build separate helpers,
 * each with whatever objects the providers return at that moment.
 */
package com.jalnoria.android.chat;

import com.jalnoria.android.base.migration.pause.MessagingGate;
import com.jalnoria.android.base.monitor.KeepAliveHealthCounters;
import com.jalnoria.android.chat.messages.EnvelopToMessageProcessor;
import com.jalnoria.android.chat.messages.FailedMessageProcessor;
import com.jalnoria.android.network.ChativeHttpClient;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PendingMessageHelper_Factory implements Factory<PendingMessageHelper> {
  private final Provider<ChativeHttpClient> httpClientProvider;

  private final Provider<EnvelopToMessageProcessor> envelopToMessageProcessorProvider;

  private final Provider<FailedMessageProcessor> failedMessageProcessorProvider;

  private final Provider<KeepAliveHealthCounters> healthCountersProvider;

  private final Provider<MessagingGate> messagingGateProvider;

  /**
   * Private, so instances come only through create.
   */
  private PendingMessageHelper_Factory(Provider<ChativeHttpClient> httpClientProvider,
      Provider<EnvelopToMessageProcessor> envelopToMessageProcessorProvider,
      Provider<FailedMessageProcessor> failedMessageProcessorProvider,
      Provider<KeepAliveHealthCounters> healthCountersProvider,
      Provider<MessagingGate> messagingGateProvider) {
    this.httpClientProvider = httpClientProvider;
    this.envelopToMessageProcessorProvider = envelopToMessageProcessorProvider;
    this.failedMessageProcessorProvider = failedMessageProcessorProvider;
    this.healthCountersProvider = healthCountersProvider;
    this.messagingGateProvider = messagingGateProvider;
  }

  @Override
  public PendingMessageHelper get() {
    // Java evaluates these arguments left to right, so the providers are resolved in this order:
    // HTTP client, envelope processor, failed-message processor, health counters, gate. A provider
    // that throws stops the call before any helper is built.
    return newInstance(httpClientProvider.get(), envelopToMessageProcessorProvider.get(), failedMessageProcessorProvider.get(), healthCountersProvider.get(), messagingGateProvider.get());
  }

  public static PendingMessageHelper_Factory create(Provider<ChativeHttpClient> httpClientProvider,
      Provider<EnvelopToMessageProcessor> envelopToMessageProcessorProvider,
      Provider<FailedMessageProcessor> failedMessageProcessorProvider,
      Provider<KeepAliveHealthCounters> healthCountersProvider,
      Provider<MessagingGate> messagingGateProvider) {
    return new PendingMessageHelper_Factory(httpClientProvider, envelopToMessageProcessorProvider, failedMessageProcessorProvider, healthCountersProvider, messagingGateProvider);
  }

  /**
   * Lets a caller that already holds all five objects build a helper without providers. Arguments
   * pass through unchanged, in constructor order, with no null checks here.
   */
  public static PendingMessageHelper newInstance(ChativeHttpClient httpClient,
      EnvelopToMessageProcessor envelopToMessageProcessor,
      FailedMessageProcessor failedMessageProcessor, KeepAliveHealthCounters healthCounters,
      MessagingGate messagingGate) {
    return new PendingMessageHelper(httpClient, envelopToMessageProcessor, failedMessageProcessor, healthCounters, messagingGate);
  }
}
