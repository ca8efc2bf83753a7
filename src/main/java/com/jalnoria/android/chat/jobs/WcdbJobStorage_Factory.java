/*
 * Supplies WcdbJobStorage objects wrapping the WCDB handle that the provider returns on each get
 * call. create builds the factory, newInstance accepts a handle directly, and nothing is cached in
 * between.
 */
package com.jalnoria.android.chat.jobs;

import dagger.internal.Factory;
import dagger.internal.Provider;

import org.jalnoria.app.database.WCDB;

public final class WcdbJobStorage_Factory implements Factory<WcdbJobStorage> {
  private final Provider<WCDB> wcdbProvider;

  private WcdbJobStorage_Factory(Provider<WCDB> wcdbProvider) {
    this.wcdbProvider = wcdbProvider;
  }

  @Override
  public WcdbJobStorage get() {
    return newInstance(wcdbProvider.get());
  }

  public static WcdbJobStorage_Factory create(Provider<WCDB> wcdbProvider) {
    return new WcdbJobStorage_Factory(wcdbProvider);
  }

  public static WcdbJobStorage newInstance(WCDB wcdb) {
    return new WcdbJobStorage(wcdb);
  }
}
