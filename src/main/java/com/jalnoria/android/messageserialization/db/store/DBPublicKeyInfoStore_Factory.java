/*
 * Builds DBPublicKeyInfoStore objects around a WCDB database handle taken from a provider each
 * time get is called.
 */
package com.jalnoria.android.messageserialization.db.store;

import dagger.internal.Factory;
import dagger.internal.Provider;

import org.jalnoria.app.database.WCDB;

public final class DBPublicKeyInfoStore_Factory implements Factory<DBPublicKeyInfoStore> {
  private final Provider<WCDB> wcdbProvider;

  private DBPublicKeyInfoStore_Factory(Provider<WCDB> wcdbProvider) {
    this.wcdbProvider = wcdbProvider;
  }

  @Override
  public DBPublicKeyInfoStore get() {
    return newInstance(wcdbProvider.get());
  }

  public static DBPublicKeyInfoStore_Factory create(Provider<WCDB> wcdbProvider) {
    return new DBPublicKeyInfoStore_Factory(wcdbProvider);
  }

  /**
   * Lets callers that already hold a WCDB skip the provider. It always returns a new store.
   */
  public static DBPublicKeyInfoStore newInstance(WCDB wcdb) {
    return new DBPublicKeyInfoStore(wcdb);
  }
}
