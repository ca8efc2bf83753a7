/*
 * Builds PendingRemovalContactRepository objects from two dependencies, a WCDB handle and a Gson
 * instance, each fetched from its own provider on every get call.
 */
package com.jalnoria.android.messageserialization.db.store;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;

import org.jalnoria.app.database.WCDB;

public final class PendingRemovalContactRepository_Factory implements Factory<PendingRemovalContactRepository> {
  private final Provider<WCDB> wcdbProvider;

  private final Provider<Gson> gsonProvider;

  private PendingRemovalContactRepository_Factory(Provider<WCDB> wcdbProvider,
      Provider<Gson> gsonProvider) {
    this.wcdbProvider = wcdbProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public PendingRemovalContactRepository get() {
    // The database provider is asked before the Gson provider because Java evaluates arguments
    // left to right. If the first throws, the second is never called.
    return newInstance(wcdbProvider.get(), gsonProvider.get());
  }

  public static PendingRemovalContactRepository_Factory create(Provider<WCDB> wcdbProvider,
      Provider<Gson> gsonProvider) {
    return new PendingRemovalContactRepository_Factory(wcdbProvider, gsonProvider);
  }

  public static PendingRemovalContactRepository newInstance(WCDB wcdb, Gson gson) {
    return new PendingRemovalContactRepository(wcdb, gson);
  }
}
