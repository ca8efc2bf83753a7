/*
 * Supplies the PublicKeyInfoStore interface by taking a DBPublicKeyInfoStore from its provider and
 * running it through the module's bindPublicKeyInfoStore. The module instance is fixed when create
 * runs and is shared by every get call.
 */
package com.jalnoria.android.messageserialization.db.store.di;

import com.jalnoria.android.messageserialization.db.store.DBPublicKeyInfoStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import jalnoria.android.messageserialization.PublicKeyInfoStore;

public final class RoomSerializationDbModule_BindPublicKeyInfoStoreFactory implements Factory<PublicKeyInfoStore> {
  /**
   * Held so that the instance method bindPublicKeyInfoStore can be called on it. A null module
   * fails with a NullPointerException on the first get.
   */
  private final RoomSerializationDbModule module;

  private final Provider<DBPublicKeyInfoStore> storeProvider;

  private RoomSerializationDbModule_BindPublicKeyInfoStoreFactory(
      RoomSerializationDbModule module, Provider<DBPublicKeyInfoStore> storeProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
  }

  @Override
  public PublicKeyInfoStore get() {
    return bindPublicKeyInfoStore(module, storeProvider.get());
  }

  public static RoomSerializationDbModule_BindPublicKeyInfoStoreFactory create(
      RoomSerializationDbModule module, Provider<DBPublicKeyInfoStore> storeProvider) {
    return new RoomSerializationDbModule_BindPublicKeyInfoStoreFactory(module, storeProvider);
  }

  public static PublicKeyInfoStore bindPublicKeyInfoStore(RoomSerializationDbModule instance,
      DBPublicKeyInfoStore store) {
    // A null result from the module is rejected here with a NullPointerException rather than
    // passed on.
    return Preconditions.checkNotNullFromProvides(instance.bindPublicKeyInfoStore(store));
  }
}
