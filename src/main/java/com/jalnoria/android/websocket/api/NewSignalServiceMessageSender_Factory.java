/*
 * Assembles a NewSignalServiceMessageSender from five dependencies: a NewMessagingService, a
 * maximum envelope size, a content encryptor, a ConversationManager and a MessageSendRepository.
 * create() only stores the five providers. Each get() resolves all of them in constructor order
 * and hands the values to newInstance(), which does nothing but invoke the constructor. The
 * factory keeps no state beyond the providers themselves.
 */
package com.jalnoria.android.websocket.api;

import com.jalnoria.android.network.signal.MessageSendRepository;
import com.jalnoria.android.websocket.api.services.NewMessagingService;
import com.jalnoria.android.websocket.api.util.INewMessageContentEncryptor;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NewSignalServiceMessageSender_Factory implements Factory<NewSignalServiceMessageSender> {
  private final Provider<NewMessagingService> messagingServiceProvider;

  /**
   * The size arrives boxed as a Long and is unboxed to a primitive long when passed to
   * newInstance(), so a provider returning null makes get() throw a NullPointerException.
   */
  private final Provider<Long> maxEnvelopeSizeProvider;

  private final Provider<INewMessageContentEncryptor> messageEncryptorProvider;

  private final Provider<ConversationManager> conversationManagerProvider;

  private final Provider<MessageSendRepository> messageSendRepositoryProvider;

  private NewSignalServiceMessageSender_Factory(
      Provider<NewMessagingService> messagingServiceProvider,
      Provider<Long> maxEnvelopeSizeProvider,
      Provider<INewMessageContentEncryptor> messageEncryptorProvider,
      Provider<ConversationManager> conversationManagerProvider,
      Provider<MessageSendRepository> messageSendRepositoryProvider) {
    this.messagingServiceProvider = messagingServiceProvider;
    this.maxEnvelopeSizeProvider = maxEnvelopeSizeProvider;
    this.messageEncryptorProvider = messageEncryptorProvider;
    this.conversationManagerProvider = conversationManagerProvider;
    this.messageSendRepositoryProvider = messageSendRepositoryProvider;
  }

  @Override
  public NewSignalServiceMessageSender get() {
    // Each provider's get() runs once per call here, in parameter order; nothing is memoized, so
    // two calls return two distinct senders.
    return newInstance(messagingServiceProvider.get(), maxEnvelopeSizeProvider.get(), messageEncryptorProvider.get(), conversationManagerProvider.get(), messageSendRepositoryProvider.get());
  }

  public static NewSignalServiceMessageSender_Factory create(
      Provider<NewMessagingService> messagingServiceProvider,
      Provider<Long> maxEnvelopeSizeProvider,
      Provider<INewMessageContentEncryptor> messageEncryptorProvider,
      Provider<ConversationManager> conversationManagerProvider,
      Provider<MessageSendRepository> messageSendRepositoryProvider) {
    return new NewSignalServiceMessageSender_Factory(messagingServiceProvider, maxEnvelopeSizeProvider, messageEncryptorProvider, conversationManagerProvider, messageSendRepositoryProvider);
  }

  /**
   * Here maxEnvelopeSize is a primitive long rather than the boxed Long of the provider form, so
   * direct callers cannot pass null.
   */
  public static NewSignalServiceMessageSender newInstance(
      NewMessagingService messagingService, long maxEnvelopeSize,
      INewMessageContentEncryptor messageEncryptor, ConversationManager conversationManager,
      MessageSendRepository messageSendRepository) {
    return new NewSignalServiceMessageSender(messagingService, maxEnvelopeSize, messageEncryptor, conversationManager, messageSendRepository);
  }
}
