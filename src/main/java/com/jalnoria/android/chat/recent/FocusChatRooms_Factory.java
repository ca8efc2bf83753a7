/*
 * Builds a FocusChatRooms around one DBRoomStore fetched from the provider on each get. The
 * factory keeps no instance, so any sharing comes from the provider's binding.
 */
package com.jalnoria.android.chat.recent;

import com.jalnoria.android.messageserialization.db.store.DBRoomStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FocusChatRooms_Factory implements Factory<FocusChatRooms> {
  private final Provider<DBRoomStore> dbRoomStoreProvider;

  private FocusChatRooms_Factory(Provider<DBRoomStore> dbRoomStoreProvider) {
    this.dbRoomStoreProvider = dbRoomStoreProvider;
  }

  @Override
  public FocusChatRooms get() {
    return newInstance(dbRoomStoreProvider.get());
  }

  public static FocusChatRooms_Factory create(Provider<DBRoomStore> dbRoomStoreProvider) {
    return new FocusChatRooms_Factory(dbRoomStoreProvider);
  }

  public static FocusChatRooms newInstance(DBRoomStore dbRoomStore) {
    return new FocusChatRooms(dbRoomStore);
  }
}
