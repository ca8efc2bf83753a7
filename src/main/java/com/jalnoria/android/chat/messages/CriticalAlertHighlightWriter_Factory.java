/*
 * Creates CriticalAlertHighlightWriter for Dagger from the room store and the critical alert call
 * gate from the call state package. Providers are stored at create time and resolved on each get,
 * so each call builds a new writer.
 */
package com.jalnoria.android.chat.messages;

import com.jalnoria.android.call.state.CriticalAlertCallGate;
import com.jalnoria.android.messageserialization.db.store.DBRoomStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CriticalAlertHighlightWriter_Factory implements Factory<CriticalAlertHighlightWriter> {
  private final Provider<DBRoomStore> dbRoomStoreProvider;

  private final Provider<CriticalAlertCallGate> criticalAlertCallGateProvider;

  private CriticalAlertHighlightWriter_Factory(Provider<DBRoomStore> dbRoomStoreProvider,
      Provider<CriticalAlertCallGate> criticalAlertCallGateProvider) {
    this.dbRoomStoreProvider = dbRoomStoreProvider;
    this.criticalAlertCallGateProvider = criticalAlertCallGateProvider;
  }

  @Override
  public CriticalAlertHighlightWriter get() {
    // Resolves the room store before the call gate; an exception from either means no writer is
    // returned.
    return newInstance(dbRoomStoreProvider.get(), criticalAlertCallGateProvider.get());
  }

  /**
   * Captures both providers as given; none is resolved yet, so wiring order among bindings does
   * not matter here.
   */
  public static CriticalAlertHighlightWriter_Factory create(
      Provider<DBRoomStore> dbRoomStoreProvider,
      Provider<CriticalAlertCallGate> criticalAlertCallGateProvider) {
    return new CriticalAlertHighlightWriter_Factory(dbRoomStoreProvider, criticalAlertCallGateProvider);
  }

  /**
   * Direct construction for callers holding both dependencies; get delegates here.
   */
  public static CriticalAlertHighlightWriter newInstance(DBRoomStore dbRoomStore,
      CriticalAlertCallGate criticalAlertCallGate) {
    return new CriticalAlertHighlightWriter(dbRoomStore, criticalAlertCallGate);
  }
}
