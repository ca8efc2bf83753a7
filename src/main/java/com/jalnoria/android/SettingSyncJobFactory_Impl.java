/*
 * Turns job parameters, a pair key, a sync field, a version, an update time, a phase and a
 * recipient status into a SettingSyncJob through SettingSyncJob_Factory.get. The static methods
 * wrap one instance for Dagger.
 */
package com.jalnoria.android;

import com.jalnoria.android.chat.jobmanager.Job;
import com.jalnoria.android.chat.jobs.SettingSyncJob;
import com.jalnoria.android.chat.jobs.SettingSyncJob_Factory;
import com.jalnoria.android.chat.setting.sync.SyncField;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class SettingSyncJobFactory_Impl implements SettingSyncJobFactory {
  private final SettingSyncJob_Factory delegateFactory;

  SettingSyncJobFactory_Impl(SettingSyncJob_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SettingSyncJob create(Job.Parameters parameters, String pairKey, SyncField field,
      int version, long updatedAt, SettingSyncJob.Phase phase, int recipientStatus) {
    // version and recipientStatus are both int, so swapping them would compile. updatedAt is a
    // long and goes on unchanged. The order has to match the delegate's get.
    return delegateFactory.get(parameters, pairKey, field, version, updatedAt, phase, recipientStatus);
  }

  public static Provider<SettingSyncJobFactory> create(SettingSyncJob_Factory delegateFactory) {
    // Every get on the returned provider yields this same wrapper.
    return InstanceFactory.create(new SettingSyncJobFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<SettingSyncJobFactory> createFactoryProvider(
      SettingSyncJob_Factory delegateFactory) {
    return InstanceFactory.create(new SettingSyncJobFactory_Impl(delegateFactory));
  }
}
