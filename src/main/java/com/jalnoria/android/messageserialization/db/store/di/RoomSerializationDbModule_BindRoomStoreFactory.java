/*
 * Turns a DBRoomStore into the RoomStore interface through the module's bindRoomStore, fetching
 * the concrete store from its provider on each get call.
 */
package com.jalnoria.android.messageserialization.db.store.di;

import com.jalnoria.android.messageserialization.db.store.DBRoomStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import jalnoria.android.messageserialization.RoomStore;

public final class RoomSerializationDbModule_BindRoomStoreFactory implements Factory<RoomStore> {
  private final RoomSerializationDbModule module;

  private final Provider<DBRoomStore> storeProvider;

  private RoomSerializationDbModule_BindRoomStoreFactory(RoomSerializationDbModule module,
      Provider<DBRoomStore> storeProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
  }

  @Override
  public RoomStore get() {
    // The store provider is resolved before the module method runs, so a failure while building
    // the DBRoomStore surfaces from this call.
    return bindRoomStore(module, storeProvider.get());
  }

  public static RoomSerializationDbModule_BindRoomStoreFactory create(
      RoomSerializationDbModule module, Provider<DBRoomStore> storeProvider) {
    return new RoomSerializationDbModule_BindRoomStoreFactory(module, storeProvider);
  }

  public static RoomStore bindRoomStore(RoomSerializationDbModule instance, DBRoomStore store) {
    // Throws a NullPointerException when the module returns null, which keeps null out of the
    // RoomStore binding.
    return Preconditions.checkNotNullFromProvides(instance.bindRoomStore(store));
  }
}
