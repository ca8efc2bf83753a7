/*
 * Builds IncomingEnvelopMessageProcessor objects for Dagger from ten dependency providers. create
 * wraps the providers in a new factory and calls none of them. Each get call resolves every
 * provider and hands the results to newInstance, which passes them to the processor's constructor.
 * The stored providers are the only state the factory keeps, and it caches nothing, so two get
 * calls yield two separate processor objects.
 */
package com.jalnoria.android.chat.messages;

import android.content.Context;

import com.jalnoria.android.base.migration.pause.MessagingGate;
import com.jalnoria.android.base.monitor.BackgroundPowerSampler;
import com.jalnoria.android.chat.util.MessageNotificationUtil;
import com.jalnoria.android.websocket.api.AppWebSocketHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class IncomingEnvelopMessageProcessor_Factory implements Factory<IncomingEnvelopMessageProcessor> {
  /**
   * The provider fields are final and set only in the constructor, so the set of dependencies is
   * fixed once create runs. None of them is resolved until get is called.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AppWebSocketHelper> webSocketProvider;

  private final Provider<EnvelopToMessageProcessor> envelopToMessageProcessorProvider;

  private final Provider<AsyncMessageJobsManager> asyncMessageJobsManagerProvider;

  private final Provider<PendingMessageProcessor> pendingMessageProcessorProvider;

  private final Provider<FailedMessageProcessor> failedMessageProcessorProvider;

  private final Provider<MessageNotificationUtil> messageNotificationUtilProvider;

  private final Provider<IncomingMessageWakeLock> wakeLockProvider;

  private final Provider<BackgroundPowerSampler> powerSamplerProvider;

  private final Provider<MessagingGate> messagingGateProvider;

  /**
   * Private, so create is the only way to build the factory from outside. It only assigns the
   * providers and resolves none of them, so building the factory cannot fail because a dependency
   * cannot be built.
   */
  private IncomingEnvelopMessageProcessor_Factory(Provider<Context> contextProvider,
      Provider<AppWebSocketHelper> webSocketProvider,
      Provider<EnvelopToMessageProcessor> envelopToMessageProcessorProvider,
      Provider<AsyncMessageJobsManager> asyncMessageJobsManagerProvider,
      Provider<PendingMessageProcessor> pendingMessageProcessorProvider,
      Provider<FailedMessageProcessor> failedMessageProcessorProvider,
      Provider<MessageNotificationUtil> messageNotificationUtilProvider,
      Provider<IncomingMessageWakeLock> wakeLockProvider,
      Provider<BackgroundPowerSampler> powerSamplerProvider,
      Provider<MessagingGate> messagingGateProvider) {
    this.contextProvider = contextProvider;
    this.webSocketProvider = webSocketProvider;
    this.envelopToMessageProcessorProvider = envelopToMessageProcessorProvider;
    this.asyncMessageJobsManagerProvider = asyncMessageJobsManagerProvider;
    this.pendingMessageProcessorProvider = pendingMessageProcessorProvider;
    this.failedMessageProcessorProvider = failedMessageProcessorProvider;
    this.messageNotificationUtilProvider = messageNotificationUtilProvider;
    this.wakeLockProvider = wakeLockProvider;
    this.powerSamplerProvider = powerSamplerProvider;
    this.messagingGateProvider = messagingGateProvider;
  }

  @Override
  public IncomingEnvelopMessageProcessor get() {
    // Java evaluates arguments left to right, so the providers are asked in the order listed,
    // Context first and MessagingGate last. If one of them throws, the later ones are never called
    // and no processor is built. Each call yields a new processor, though the dependencies inside
    // it may be shared if their providers return shared instances.
    return newInstance(contextProvider.get(), webSocketProvider.get(), envelopToMessageProcessorProvider.get(), asyncMessageJobsManagerProvider.get(), pendingMessageProcessorProvider.get(), failedMessageProcessorProvider.get(), messageNotificationUtilProvider.get(), wakeLockProvider.get(), powerSamplerProvider.get(), messagingGateProvider.get());
  }

  /**
   * Static entry point that wraps the ten providers without calling any of them. A factory can
   * therefore exist before any of its dependencies can be built.
   */
  public static IncomingEnvelopMessageProcessor_Factory create(Provider<Context> contextProvider,
      Provider<AppWebSocketHelper> webSocketProvider,
      Provider<EnvelopToMessageProcessor> envelopToMessageProcessorProvider,
      Provider<AsyncMessageJobsManager> asyncMessageJobsManagerProvider,
      Provider<PendingMessageProcessor> pendingMessageProcessorProvider,
      Provider<FailedMessageProcessor> failedMessageProcessorProvider,
      Provider<MessageNotificationUtil> messageNotificationUtilProvider,
      Provider<IncomingMessageWakeLock> wakeLockProvider,
      Provider<BackgroundPowerSampler> powerSamplerProvider,
      Provider<MessagingGate> messagingGateProvider) {
    return new IncomingEnvelopMessageProcessor_Factory(contextProvider, webSocketProvider, envelopToMessageProcessorProvider, asyncMessageJobsManagerProvider, pendingMessageProcessorProvider, failedMessageProcessorProvider, messageNotificationUtilProvider, wakeLockProvider, powerSamplerProvider, messagingGateProvider);
  }

  public static IncomingEnvelopMessageProcessor newInstance(Context context,
      AppWebSocketHelper webSocketHelper, EnvelopToMessageProcessor envelopToMessageProcessor,
      AsyncMessageJobsManager asyncMessageJobsManager,
      PendingMessageProcessor pendingMessageProcessor,
      FailedMessageProcessor failedMessageProcessor,
      MessageNotificationUtil messageNotificationUtil, IncomingMessageWakeLock wakeLock,
      BackgroundPowerSampler powerSampler, MessagingGate messagingGate) {
    // Callable directly with already-built objects, bypassing the providers. The arguments reach
    // the constructor unchanged, in the same order and without null checks.
    return new IncomingEnvelopMessageProcessor(context, webSocketHelper, envelopToMessageProcessor, asyncMessageJobsManager, pendingMessageProcessor, failedMessageProcessor, messageNotificationUtil, wakeLock, powerSampler, messagingGate);
  }
}
