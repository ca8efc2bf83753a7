/*
 * Builds MigrationHandoffGate objects from a Context and a StorageBoundUserManager. create() only
 * stores the two providers, and get() asks each for an instance, Context first, and constructs a
 * new gate per call. Both LegacyMigrationGuideActivity's members injector and the handoff entry
 * view model factory take a MigrationHandoffGate provider, so this type sits in both screens'
 * wiring.
 */
package com.jalnoria.android.migration.v2.handoff;

import android.content.Context;

import com.jalnoria.android.base.storage.user.StorageBoundUserManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MigrationHandoffGate_Factory implements Factory<MigrationHandoffGate> {
  private final Provider<Context> contextProvider;

  private final Provider<StorageBoundUserManager> userManagerProvider;

  private MigrationHandoffGate_Factory(Provider<Context> contextProvider,
      Provider<StorageBoundUserManager> userManagerProvider) {
    this.contextProvider = contextProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public MigrationHandoffGate get() {
    // A new gate is built on every call, so two callers share state only through the Context and
    // user manager the providers hand back.
    return newInstance(contextProvider.get(), userManagerProvider.get());
  }

  public static MigrationHandoffGate_Factory create(Provider<Context> contextProvider,
      Provider<StorageBoundUserManager> userManagerProvider) {
    return new MigrationHandoffGate_Factory(contextProvider, userManagerProvider);
  }

  public static MigrationHandoffGate newInstance(Context context,
      StorageBoundUserManager userManager) {
    return new MigrationHandoffGate(context, userManager);
  }
}
