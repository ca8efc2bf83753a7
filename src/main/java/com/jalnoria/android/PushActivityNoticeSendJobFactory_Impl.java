/*
 * Builds PushActivityNoticeSendJob objects from job parameters, a recipient and activity notice
 * data by passing all three to PushActivityNoticeSendJob_Factory.get. The two static methods wrap
 * one instance of this class so Dagger can hand it out as a factory binding.
 */
package com.jalnoria.android;

import com.jalnoria.android.chat.jobmanager.Job;
import com.jalnoria.android.chat.jobs.PushActivityNoticeSendJob;
import com.jalnoria.android.chat.jobs.PushActivityNoticeSendJob_Factory;

import dagger.internal.InstanceFactory;

import jalnoria.android.messageserialization.For;
import jalnoria.android.messageserialization.model.MessageActivityNoticeData;

import javax.inject.Provider;

public final class PushActivityNoticeSendJobFactory_Impl implements PushActivityNoticeSendJobFactory {
  private final PushActivityNoticeSendJob_Factory delegateFactory;

  PushActivityNoticeSendJobFactory_Impl(PushActivityNoticeSendJob_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PushActivityNoticeSendJob create(Job.Parameters parameters, For recipientId,
      MessageActivityNoticeData activityNotice) {
    // The arguments go on unchanged, in the same order and without null checks. The result is
    // whatever the delegate's get returns.
    return delegateFactory.get(parameters, recipientId, activityNotice);
  }

  public static Provider<PushActivityNoticeSendJobFactory> create(
      PushActivityNoticeSendJob_Factory delegateFactory) {
    // InstanceFactory returns the same wrapped object on every get, so all users of this provider
    // share one instance. That instance holds only the delegate.
    return InstanceFactory.create(new PushActivityNoticeSendJobFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<PushActivityNoticeSendJobFactory> createFactoryProvider(
      PushActivityNoticeSendJob_Factory delegateFactory) {
    return InstanceFactory.create(new PushActivityNoticeSendJobFactory_Impl(delegateFactory));
  }
}
