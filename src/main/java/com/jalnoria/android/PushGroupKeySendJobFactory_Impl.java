/*
 * Turns job parameters, a group id, a recipient id and a notify flag into a PushGroupKeySendJob by
 * calling PushGroupKeySendJob_Factory.get. The static methods expose one wrapped instance to
 * Dagger.
 */
package com.jalnoria.android;

import com.jalnoria.android.chat.jobmanager.Job;
import com.jalnoria.android.chat.jobs.PushGroupKeySendJob;
import com.jalnoria.android.chat.jobs.PushGroupKeySendJob_Factory;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class PushGroupKeySendJobFactory_Impl implements PushGroupKeySendJobFactory {
  private final PushGroupKeySendJob_Factory delegateFactory;

  PushGroupKeySendJobFactory_Impl(PushGroupKeySendJob_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PushGroupKeySendJob create(Job.Parameters parameters, String groupId, String recipientId,
      boolean notify) {
    // groupId and recipientId are both String, so swapping them would still compile. The order
    // here has to match the delegate's get parameters.
    return delegateFactory.get(parameters, groupId, recipientId, notify);
  }

  public static Provider<PushGroupKeySendJobFactory> create(
      PushGroupKeySendJob_Factory delegateFactory) {
    return InstanceFactory.create(new PushGroupKeySendJobFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<PushGroupKeySendJobFactory> createFactoryProvider(
      PushGroupKeySendJob_Factory delegateFactory) {
    return InstanceFactory.create(new PushGroupKeySendJobFactory_Impl(delegateFactory));
  }
}
