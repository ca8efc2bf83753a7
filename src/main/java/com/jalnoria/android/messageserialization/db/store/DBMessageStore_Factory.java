/*
 * Builds DBMessageStore objects from a DBRoomStore that is taken from a provider each time get is
 * called.
 */
package com.jalnoria.android.messageserialization.db.store;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DBMessageStore_Factory implements Factory<DBMessageStore> {
  private final Provider<DBRoomStore> dbRoomStoreProvider;

  private DBMessageStore_Factory(Provider<DBRoomStore> dbRoomStoreProvider) {
    this.dbRoomStoreProvider = dbRoomStoreProvider;
  }

  @Override
  public DBMessageStore get() {
    // Each call constructs a new DBMessageStore. Whether room stores are shared depends only on
    // what the provider returns.
    return newInstance(dbRoomStoreProvider.get());
  }

  public static DBMessageStore_Factory create(Provider<DBRoomStore> dbRoomStoreProvider) {
    return new DBMessageStore_Factory(dbRoomStoreProvider);
  }

  public static DBMessageStore newInstance(DBRoomStore dbRoomStore) {
    return new DBMessageStore(dbRoomStore);
  }
}
