/*
 * Turns job parameters, a message id, an unread flag and a count into a PushMarkAsUnreadSendJob
 * through PushMarkAsUnreadSendJob_Factory.get. The static methods wrap one instance for Dagger.
 */
package com.jalnoria.android;

import com.jalnoria.android.chat.jobmanager.Job;
import com.jalnoria.android.chat.jobs.PushMarkAsUnreadSendJob;
import com.jalnoria.android.chat.jobs.PushMarkAsUnreadSendJob_Factory;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class PushMarkAsUnreadSendJobFactory_Impl implements PushMarkAsUnreadSendJobFactory {
  private final PushMarkAsUnreadSendJob_Factory delegateFactory;

  PushMarkAsUnreadSendJobFactory_Impl(PushMarkAsUnreadSendJob_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PushMarkAsUnreadSendJob create(Job.Parameters parameters, String messageId,
      boolean isUnread, int unreadCount) {
    // Nothing here ties unreadCount to isUnread. For example, false with a count of 3 is passed on
    // exactly as given.
    return delegateFactory.get(parameters, messageId, isUnread, unreadCount);
  }

  public static Provider<PushMarkAsUnreadSendJobFactory> create(
      PushMarkAsUnreadSendJob_Factory delegateFactory) {
    // InstanceFactory hands out this single wrapper on every get.
    return InstanceFactory.create(new PushMarkAsUnreadSendJobFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<PushMarkAsUnreadSendJobFactory> createFactoryProvider(
      PushMarkAsUnreadSendJob_Factory delegateFactory) {
    return InstanceFactory.create(new PushMarkAsUnreadSendJobFactory_Impl(delegateFactory));
  }
}
