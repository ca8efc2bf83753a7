/*
 * Builds BackupSnapshotterImpl objects from a Context provider and a WCDB provider. get() reads
 * both providers on every call and passes the results to newInstance(), which always constructs a
 * new snapshotter, even when the providers return shared objects.
 */
package com.jalnoria.android.migration.snapshot;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import org.jalnoria.app.database.WCDB;

public final class BackupSnapshotterImpl_Factory implements Factory<BackupSnapshotterImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<WCDB> wcdbProvider;

  private BackupSnapshotterImpl_Factory(Provider<Context> contextProvider,
      Provider<WCDB> wcdbProvider) {
    this.contextProvider = contextProvider;
    this.wcdbProvider = wcdbProvider;
  }

  @Override
  public BackupSnapshotterImpl get() {
    // Context is read before WCDB, matching the constructor's argument order.
    return newInstance(contextProvider.get(), wcdbProvider.get());
  }

  public static BackupSnapshotterImpl_Factory create(Provider<Context> contextProvider,
      Provider<WCDB> wcdbProvider) {
    return new BackupSnapshotterImpl_Factory(contextProvider, wcdbProvider);
  }

  public static BackupSnapshotterImpl newInstance(Context context, WCDB wcdb) {
    return new BackupSnapshotterImpl(context, wcdb);
  }
}
