/*
 * Builds DbFocusPinStore objects for Dagger. create keeps a FocusChatRooms provider, and each get
 * call resolves it and passes the result through newInstance, which callers can also use directly.
 */
package com.jalnoria.android.chat.focus;

import com.jalnoria.android.chat.recent.FocusChatRooms;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DbFocusPinStore_Factory implements Factory<DbFocusPinStore> {
  private final Provider<FocusChatRooms> focusChatRoomsProvider;

  private DbFocusPinStore_Factory(Provider<FocusChatRooms> focusChatRoomsProvider) {
    this.focusChatRoomsProvider = focusChatRoomsProvider;
  }

  @Override
  public DbFocusPinStore get() {
    // The provider is asked again on every call, so whether FocusChatRooms is shared is decided by
    // that provider, not here.
    return newInstance(focusChatRoomsProvider.get());
  }

  public static DbFocusPinStore_Factory create(
      Provider<FocusChatRooms> focusChatRoomsProvider) {
    return new DbFocusPinStore_Factory(focusChatRoomsProvider);
  }

  public static DbFocusPinStore newInstance(FocusChatRooms focusChatRooms) {
    return new DbFocusPinStore(focusChatRooms);
  }
}
