/*
 * Turns job parameters, a TextMessage and an outgoing push notification into a PushTextSendJob by
 * calling PushTextSendJob_Factory.get. The static methods wrap one instance so Dagger can inject
 * the factory interface.
 */
package com.jalnoria.android;

import com.jalnoria.android.chat.jobmanager.Job;
import com.jalnoria.android.chat.jobs.PushTextSendJob;
import com.jalnoria.android.chat.jobs.PushTextSendJob_Factory;
import com.jalnoria.android.websocket.internal.push.OutgoingPushMessage;

import dagger.internal.InstanceFactory;

import jalnoria.android.messageserialization.model.TextMessage;

import javax.inject.Provider;

public final class PushTextSendJobFactory_Impl implements PushTextSendJobFactory {
  private final PushTextSendJob_Factory delegateFactory;

  PushTextSendJobFactory_Impl(PushTextSendJob_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PushTextSendJob create(Job.Parameters parameters, TextMessage message,
      OutgoingPushMessage.Notification notification) {
    // The message and notification are forwarded as given, and nothing here checks for null.
    return delegateFactory.get(parameters, message, notification);
  }

  public static Provider<PushTextSendJobFactory> create(PushTextSendJob_Factory delegateFactory) {
    // InstanceFactory returns this single wrapper on every get, so callers share it.
    return InstanceFactory.create(new PushTextSendJobFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<PushTextSendJobFactory> createFactoryProvider(
      PushTextSendJob_Factory delegateFactory) {
    return InstanceFactory.create(new PushTextSendJobFactory_Impl(delegateFactory));
  }
}
