/*
 * Turns job parameters and a screenshot TextMessage into a PushScreenShotSendJob by calling
 * PushScreenShotSendJob_Factory.get. The static methods wrap one instance so Dagger can supply the
 * factory interface.
 */
package com.jalnoria.android;

import com.jalnoria.android.chat.jobmanager.Job;
import com.jalnoria.android.chat.jobs.PushScreenShotSendJob;
import com.jalnoria.android.chat.jobs.PushScreenShotSendJob_Factory;

import dagger.internal.InstanceFactory;

import jalnoria.android.messageserialization.model.TextMessage;

import javax.inject.Provider;

public final class PushScreenShotSendJobFactory_Impl implements PushScreenShotSendJobFactory {
  private final PushScreenShotSendJob_Factory delegateFactory;

  PushScreenShotSendJobFactory_Impl(PushScreenShotSendJob_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PushScreenShotSendJob create(Job.Parameters parameters, TextMessage screenShot) {
    // Both arguments are handed over as received, and the delegate's result is returned without
    // change.
    return delegateFactory.get(parameters, screenShot);
  }

  public static Provider<PushScreenShotSendJobFactory> create(
      PushScreenShotSendJob_Factory delegateFactory) {
    // Every get on this provider gives the same wrapper, which holds only the delegate.
    return InstanceFactory.create(new PushScreenShotSendJobFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<PushScreenShotSendJobFactory> createFactoryProvider(
      PushScreenShotSendJob_Factory delegateFactory) {
    return InstanceFactory.create(new PushScreenShotSendJobFactory_Impl(delegateFactory));
  }
}
