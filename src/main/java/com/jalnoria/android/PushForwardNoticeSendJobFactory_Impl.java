/*
 * Builds PushForwardNoticeSendJob objects from job parameters, a recipient and forward notice data
 * by handing them to PushForwardNoticeSendJob_Factory.get. The static methods wrap one instance so
 * Dagger can supply it wherever the factory interface is injected.
 */
package com.jalnoria.android;

import com.jalnoria.android.chat.jobmanager.Job;
import com.jalnoria.android.chat.jobs.PushForwardNoticeSendJob;
import com.jalnoria.android.chat.jobs.PushForwardNoticeSendJob_Factory;

import dagger.internal.InstanceFactory;

import jalnoria.android.messageserialization.For;
import jalnoria.android.messageserialization.model.ForwardNoticeData;

import javax.inject.Provider;

public final class PushForwardNoticeSendJobFactory_Impl implements PushForwardNoticeSendJobFactory {
  private final PushForwardNoticeSendJob_Factory delegateFactory;

  PushForwardNoticeSendJobFactory_Impl(PushForwardNoticeSendJob_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PushForwardNoticeSendJob create(Job.Parameters parameters, For recipientId,
      ForwardNoticeData forwardNotice) {
    // All three arguments are forwarded as received, with no checks, and the delegate's result is
    // returned directly.
    return delegateFactory.get(parameters, recipientId, forwardNotice);
  }

  public static Provider<PushForwardNoticeSendJobFactory> create(
      PushForwardNoticeSendJob_Factory delegateFactory) {
    return InstanceFactory.create(new PushForwardNoticeSendJobFactory_Impl(delegateFactory));
  }

  /**
   * This builds the same kind of wrapper as create but types it as dagger.internal.Provider
   * instead of javax.inject.Provider. Each call makes its own new instance.
   */
  public static dagger.internal.Provider<PushForwardNoticeSendJobFactory> createFactoryProvider(
      PushForwardNoticeSendJob_Factory delegateFactory) {
    return InstanceFactory.create(new PushForwardNoticeSendJobFactory_Impl(delegateFactory));
  }
}
