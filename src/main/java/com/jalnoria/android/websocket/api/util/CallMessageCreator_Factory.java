/*
 * Constructs CallMessageCreator objects from a maximum envelope size, a content encryptor and a
 * ConversationManager, each taken from a provider. get() resolves the three providers and routes
 * the values through newInstance(), which calls the constructor directly. create() only captures
 * the providers.
 */
package com.jalnoria.android.websocket.api.util;

import com.jalnoria.android.websocket.api.ConversationManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CallMessageCreator_Factory implements Factory<CallMessageCreator> {
  private final Provider<Long> maxEnvelopeSizeProvider;

  private final Provider<INewMessageContentEncryptor> messageEncryptorProvider;

  private final Provider<ConversationManager> conversationManagerProvider;

  private CallMessageCreator_Factory(Provider<Long> maxEnvelopeSizeProvider,
      Provider<INewMessageContentEncryptor> messageEncryptorProvider,
      Provider<ConversationManager> conversationManagerProvider) {
    this.maxEnvelopeSizeProvider = maxEnvelopeSizeProvider;
    this.messageEncryptorProvider = messageEncryptorProvider;
    this.conversationManagerProvider = conversationManagerProvider;
  }

  @Override
  public CallMessageCreator get() {
    // The size provider yields a Long that is unboxed to long for newInstance(), so a null value
    // fails here with a NullPointerException; every call asks all three providers again and
    // returns a new creator.
    return newInstance(maxEnvelopeSizeProvider.get(), messageEncryptorProvider.get(), conversationManagerProvider.get());
  }

  public static CallMessageCreator_Factory create(Provider<Long> maxEnvelopeSizeProvider,
      Provider<INewMessageContentEncryptor> messageEncryptorProvider,
      Provider<ConversationManager> conversationManagerProvider) {
    return new CallMessageCreator_Factory(maxEnvelopeSizeProvider, messageEncryptorProvider, conversationManagerProvider);
  }

  public static CallMessageCreator newInstance(long maxEnvelopeSize,
      INewMessageContentEncryptor messageEncryptor, ConversationManager conversationManager) {
    return new CallMessageCreator(maxEnvelopeSize, messageEncryptor, conversationManager);
  }
}
