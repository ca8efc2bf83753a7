/*
 * Creates MigrationStatusClient objects that need only a Context. get() takes a Context from the
 * stored provider on each call and builds a new client, and newInstance() does the same for a
 * Context the caller already has.
 */
package com.jalnoria.android.migration.v2.handoff;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MigrationStatusClient_Factory implements Factory<MigrationStatusClient> {
  private final Provider<Context> contextProvider;

  private MigrationStatusClient_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MigrationStatusClient get() {
    return newInstance(contextProvider.get());
  }

  public static MigrationStatusClient_Factory create(Provider<Context> contextProvider) {
    return new MigrationStatusClient_Factory(contextProvider);
  }

  public static MigrationStatusClient newInstance(Context context) {
    return new MigrationStatusClient(context);
  }
}
