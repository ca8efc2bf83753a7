/*
 * Supplies ReactionSendCoordinator objects built from a Gson instance, a Data.Serializer and a
 * CoroutineScope, each taken from a Dagger provider. Unlike the job factories beside it, it
 * implements Factory and its get takes no arguments, so the coordinator needs nothing from the
 * caller.
 */
package com.jalnoria.android.chat.jobs;

import com.jalnoria.android.chat.jobmanager.Data;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class ReactionSendCoordinator_Factory implements Factory<ReactionSendCoordinator> {
  private final Provider<Gson> gsonProvider;

  private final Provider<Data.Serializer> dataSerializerProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private ReactionSendCoordinator_Factory(Provider<Gson> gsonProvider,
      Provider<Data.Serializer> dataSerializerProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.gsonProvider = gsonProvider;
    this.dataSerializerProvider = dataSerializerProvider;
    this.scopeProvider = scopeProvider;
  }

  /**
   * Every call builds a new coordinator and asks each provider again. Whether one coordinator, and
   * the scope it runs in, is reused depends on how this factory is bound, not on this method.
   */
  @Override
  public ReactionSendCoordinator get() {
    return newInstance(gsonProvider.get(), dataSerializerProvider.get(), scopeProvider.get());
  }

  public static ReactionSendCoordinator_Factory create(Provider<Gson> gsonProvider,
      Provider<Data.Serializer> dataSerializerProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new ReactionSendCoordinator_Factory(gsonProvider, dataSerializerProvider, scopeProvider);
  }

  public static ReactionSendCoordinator newInstance(Gson gson, Data.Serializer dataSerializer,
      CoroutineScope scope) {
    return new ReactionSendCoordinator(gson, dataSerializer, scope);
  }
}
