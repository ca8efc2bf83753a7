/*
 * Builds FailedMessageProcessor for Dagger from the envelope processor, WCDB and MessagingGate.
 * Unlike the plain factories here, get calls initWhenInject on the new instance through
 * FailedMessageProcessor_MembersInjector before returning it. Code that calls newInstance directly
 * gets an object on which initWhenInject has not run.
 */
package com.jalnoria.android.chat.messages;

import com.jalnoria.android.base.migration.pause.MessagingGate;

import dagger.internal.Factory;
import dagger.internal.Provider;

import org.jalnoria.app.database.WCDB;

public final class FailedMessageProcessor_Factory implements Factory<FailedMessageProcessor> {
  private final Provider<EnvelopToMessageProcessor> envelopToMessageProcessorProvider;

  private final Provider<WCDB> wcdbProvider;

  private final Provider<MessagingGate> messagingGateProvider;

  private FailedMessageProcessor_Factory(
      Provider<EnvelopToMessageProcessor> envelopToMessageProcessorProvider,
      Provider<WCDB> wcdbProvider, Provider<MessagingGate> messagingGateProvider) {
    this.envelopToMessageProcessorProvider = envelopToMessageProcessorProvider;
    this.wcdbProvider = wcdbProvider;
    this.messagingGateProvider = messagingGateProvider;
  }

  @Override
  public FailedMessageProcessor get() {
    // Resolves the three providers in constructor order; if one throws, no processor exists yet,
    // so initWhenInject is not reached.
    FailedMessageProcessor instance = newInstance(envelopToMessageProcessorProvider.get(), wcdbProvider.get(), messagingGateProvider.get());
    // Must run after construction and before the instance is returned; skipping it hands out a
    // processor whose initWhenInject step never ran.
    FailedMessageProcessor_MembersInjector.injectInitWhenInject(instance);
    return instance;
  }

  public static FailedMessageProcessor_Factory create(
      Provider<EnvelopToMessageProcessor> envelopToMessageProcessorProvider,
      Provider<WCDB> wcdbProvider, Provider<MessagingGate> messagingGateProvider) {
    return new FailedMessageProcessor_Factory(envelopToMessageProcessorProvider, wcdbProvider, messagingGateProvider);
  }

  /**
   * Constructor only; callers using this directly must call initWhenInject themselves if they need
   * that step.
   */
  public static FailedMessageProcessor newInstance(
      EnvelopToMessageProcessor envelopToMessageProcessor, WCDB wcdb, MessagingGate messagingGate) {
    return new FailedMessageProcessor(envelopToMessageProcessor, wcdb, messagingGate);
  }
}
