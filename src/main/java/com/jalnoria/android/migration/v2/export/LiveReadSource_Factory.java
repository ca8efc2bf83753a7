/*
 * Supplies LiveReadSource objects that wrap a WCDB. Each get() call takes the current WCDB from
 * its provider and builds a fresh LiveReadSource, while create() only stores the provider and
 * reads nothing from it.
 */
package com.jalnoria.android.migration.v2.export;

import dagger.internal.Factory;
import dagger.internal.Provider;

import org.jalnoria.app.database.WCDB;

public final class LiveReadSource_Factory implements Factory<LiveReadSource> {
  private final Provider<WCDB> wcdbProvider;

  private LiveReadSource_Factory(Provider<WCDB> wcdbProvider) {
    this.wcdbProvider = wcdbProvider;
  }

  @Override
  public LiveReadSource get() {
    return newInstance(wcdbProvider.get());
  }

  public static LiveReadSource_Factory create(Provider<WCDB> wcdbProvider) {
    return new LiveReadSource_Factory(wcdbProvider);
  }

  public static LiveReadSource newInstance(WCDB wcdb) {
    return new LiveReadSource(wcdb);
  }
}
