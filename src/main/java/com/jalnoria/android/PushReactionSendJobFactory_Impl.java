/*
 * Turns job parameters and a reaction TextMessage into a PushReactionSendJob by calling
 * PushReactionSendJob_Factory.get. The static methods wrap one instance so Dagger can inject the
 * factory interface.
 */
package com.jalnoria.android;

import com.jalnoria.android.chat.jobmanager.Job;
import com.jalnoria.android.chat.jobs.PushReactionSendJob;
import com.jalnoria.android.chat.jobs.PushReactionSendJob_Factory;

import dagger.internal.InstanceFactory;

import jalnoria.android.messageserialization.model.TextMessage;

import javax.inject.Provider;

public final class PushReactionSendJobFactory_Impl implements PushReactionSendJobFactory {
  private final PushReactionSendJob_Factory delegateFactory;

  PushReactionSendJobFactory_Impl(PushReactionSendJob_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PushReactionSendJob create(Job.Parameters parameters, TextMessage reaction) {
    // Both arguments are forwarded unchanged. This method does no validation.
    return delegateFactory.get(parameters, reaction);
  }

  public static Provider<PushReactionSendJobFactory> create(
      PushReactionSendJob_Factory delegateFactory) {
    // Every get on the returned provider yields this same wrapper. The wrapper's only state is the
    // delegate.
    return InstanceFactory.create(new PushReactionSendJobFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<PushReactionSendJobFactory> createFactoryProvider(
      PushReactionSendJob_Factory delegateFactory) {
    return InstanceFactory.create(new PushReactionSendJobFactory_Impl(delegateFactory));
  }
}
