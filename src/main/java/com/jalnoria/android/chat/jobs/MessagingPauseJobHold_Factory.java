/*
 * Supplies MessagingPauseJobHold objects built from a MessagingGate and a CredentialChangeSignal.
 * create only stores the two providers. Each get asks both providers for a value and passes them
 * to the constructor, gate first, then returns a new hold.
 */
package com.jalnoria.android.chat.jobs;

import com.jalnoria.android.base.migration.pause.MessagingGate;
import com.jalnoria.android.base.storage.user.CredentialChangeSignal;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MessagingPauseJobHold_Factory implements Factory<MessagingPauseJobHold> {
  private final Provider<MessagingGate> messagingGateProvider;

  private final Provider<CredentialChangeSignal> credentialSignalProvider;

  private MessagingPauseJobHold_Factory(Provider<MessagingGate> messagingGateProvider,
      Provider<CredentialChangeSignal> credentialSignalProvider) {
    this.messagingGateProvider = messagingGateProvider;
    this.credentialSignalProvider = credentialSignalProvider;
  }

  @Override
  public MessagingPauseJobHold get() {
    // The gate is fetched before the credential signal. Neither value is cached here, so their
    // lifetimes depend on how each provider is bound.
    return newInstance(messagingGateProvider.get(), credentialSignalProvider.get());
  }

  public static MessagingPauseJobHold_Factory create(
      Provider<MessagingGate> messagingGateProvider,
      Provider<CredentialChangeSignal> credentialSignalProvider) {
    return new MessagingPauseJobHold_Factory(messagingGateProvider, credentialSignalProvider);
  }

  /**
   * Builds a hold directly for callers that already hold both dependencies. The argument order
   * matches the constructor.
   */
  public static MessagingPauseJobHold newInstance(MessagingGate messagingGate,
      CredentialChangeSignal credentialSignal) {
    return new MessagingPauseJobHold(messagingGate, credentialSignal);
  }
}
