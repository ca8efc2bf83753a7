/*
 * Supplies TranslateModelStore instances from an Android Context, a Preferences DataStore, the
 * room store, a Gson instance and the translation backend. create captures the five providers, get
 * resolves each once, and newInstance passes the values to the constructor in that fixed order. No
 * instance is kept here, so each get produces a new store unless the provider wrapping this
 * factory caches it.
 */
package com.jalnoria.android.chat.translate.model;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.jalnoria.android.chat.translate.backend.TranslateBackend;
import com.jalnoria.android.messageserialization.db.store.DBRoomStore;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TranslateModelStore_Factory implements Factory<TranslateModelStore> {
  private final Provider<Context> contextProvider;

  private final Provider<DataStore<Preferences>> appStateProvider;

  private final Provider<DBRoomStore> dbRoomStoreProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<TranslateBackend> backendProvider;

  private TranslateModelStore_Factory(Provider<Context> contextProvider,
      Provider<DataStore<Preferences>> appStateProvider,
      Provider<DBRoomStore> dbRoomStoreProvider, Provider<Gson> gsonProvider,
      Provider<TranslateBackend> backendProvider) {
    this.contextProvider = contextProvider;
    this.appStateProvider = appStateProvider;
    this.dbRoomStoreProvider = dbRoomStoreProvider;
    this.gsonProvider = gsonProvider;
    this.backendProvider = backendProvider;
  }

  @Override
  public TranslateModelStore get() {
    // Resolves all five providers on every call, in parameter order. If any provider throws,
    // construction stops before the store exists.
    return newInstance(contextProvider.get(), appStateProvider.get(), dbRoomStoreProvider.get(), gsonProvider.get(), backendProvider.get());
  }

  public static TranslateModelStore_Factory create(Provider<Context> contextProvider,
      Provider<DataStore<Preferences>> appStateProvider,
      Provider<DBRoomStore> dbRoomStoreProvider, Provider<Gson> gsonProvider,
      Provider<TranslateBackend> backendProvider) {
    return new TranslateModelStore_Factory(contextProvider, appStateProvider, dbRoomStoreProvider, gsonProvider, backendProvider);
  }

  /**
   * Direct construction path for callers that already hold the dependencies; the DataStore goes in
   * as the appState argument.
   */
  public static TranslateModelStore newInstance(Context context, DataStore<Preferences> appState,
      DBRoomStore dbRoomStore, Gson gson, TranslateBackend backend) {
    return new TranslateModelStore(context, appState, dbRoomStore, gson, backend);
  }
}
