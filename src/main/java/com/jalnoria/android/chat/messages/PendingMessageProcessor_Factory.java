/*
 * Builds PendingMessageProcessor objects for Dagger. get takes one EnvelopToMessageProcessor, one
 * WCDB and one MessagingGate from the held providers and passes them to the constructor through
 * newInstance. It then calls initWhenInject on the result through the members injector, so that
 * method always runs after construction. newInstance alone skips the initWhenInject call.
 */
package com.jalnoria.android.chat.messages;

import com.jalnoria.android.base.migration.pause.MessagingGate;

import dagger.internal.Factory;
import dagger.internal.Provider;

import org.jalnoria.app.database.WCDB;

public final class PendingMessageProcessor_Factory implements Factory<PendingMessageProcessor> {
  private final Provider<EnvelopToMessageProcessor> envelopToMessageProcessorProvider;

  private final Provider<WCDB> wcdbProvider;

  private final Provider<MessagingGate> messagingGateProvider;

  private PendingMessageProcessor_Factory(
      Provider<EnvelopToMessageProcessor> envelopToMessageProcessorProvider,
      Provider<WCDB> wcdbProvider, Provider<MessagingGate> messagingGateProvider) {
    this.envelopToMessageProcessorProvider = envelopToMessageProcessorProvider;
    this.wcdbProvider = wcdbProvider;
    this.messagingGateProvider = messagingGateProvider;
  }

  @Override
  public PendingMessageProcessor get() {
    // Each get asks each provider once; the binding behind the provider decides whether the object
    // is shared or new.
    PendingMessageProcessor instance = newInstance(envelopToMessageProcessorProvider.get(), wcdbProvider.get(), messagingGateProvider.get());
    // Placed after construction so initWhenInject runs on a fully built object; newInstance does
    // not make this call.
    PendingMessageProcessor_MembersInjector.injectInitWhenInject(instance);
    return instance;
  }

  public static PendingMessageProcessor_Factory create(
      Provider<EnvelopToMessageProcessor> envelopToMessageProcessorProvider,
      Provider<WCDB> wcdbProvider, Provider<MessagingGate> messagingGateProvider) {
    return new PendingMessageProcessor_Factory(envelopToMessageProcessorProvider, wcdbProvider, messagingGateProvider);
  }

  public static PendingMessageProcessor newInstance(
      EnvelopToMessageProcessor envelopToMessageProcessor, WCDB wcdb,
      MessagingGate messagingGate) {
    return new PendingMessageProcessor(envelopToMessageProcessor, wcdb, messagingGate);
  }
}
