/*
 * Creates DraftRepository objects that take a Gson instance, pulling the Gson from its provider on
 * every get call and passing it to the constructor unchanged.
 */
package com.jalnoria.android.messageserialization.db.store;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DraftRepository_Factory implements Factory<DraftRepository> {
  private final Provider<Gson> gsonProvider;

  private DraftRepository_Factory(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public DraftRepository get() {
    return newInstance(gsonProvider.get());
  }

  public static DraftRepository_Factory create(Provider<Gson> gsonProvider) {
    return new DraftRepository_Factory(gsonProvider);
  }

  /**
   * Returns a new repository on each call, and nothing is cached here.
   */
  public static DraftRepository newInstance(Gson gson) {
    return new DraftRepository(gson);
  }
}
