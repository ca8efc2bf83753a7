/*
 * Builds MigrationTransferNotificationHelper objects from a Context provider: create stores the
 * provider, and each get reads it once and passes the Context to newInstance, which calls the
 * constructor.
 */
package com.jalnoria.android.migration.v2.transfer;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MigrationTransferNotificationHelper_Factory implements Factory<MigrationTransferNotificationHelper> {
  private final Provider<Context> contextProvider;

  private MigrationTransferNotificationHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MigrationTransferNotificationHelper get() {
    // Nothing is cached here, so each call yields a new helper even when the provider returns the
    // same Context every time.
    return newInstance(contextProvider.get());
  }

  public static MigrationTransferNotificationHelper_Factory create(
      Provider<Context> contextProvider) {
    return new MigrationTransferNotificationHelper_Factory(contextProvider);
  }

  public static MigrationTransferNotificationHelper newInstance(Context context) {
    return new MigrationTransferNotificationHelper(context);
  }
}
