/*
 * Supplies TranslateEngine instances from a model store, a backend and a deferred TranslateQueue.
 * The queue arrives as a Lazy because TranslateQueue_Factory in turn needs a TranslateEngine, so
 * resolving both eagerly would make each provider call the other.
 */
package com.jalnoria.android.chat.translate;

import com.jalnoria.android.chat.translate.backend.TranslateBackend;
import com.jalnoria.android.chat.translate.model.TranslateModelStore;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TranslateEngine_Factory implements Factory<TranslateEngine> {
  private final Provider<TranslateModelStore> modelStoreProvider;

  private final Provider<TranslateBackend> backendProvider;

  private final Provider<TranslateQueue> queueProvider;

  private TranslateEngine_Factory(Provider<TranslateModelStore> modelStoreProvider,
      Provider<TranslateBackend> backendProvider, Provider<TranslateQueue> queueProvider) {
    this.modelStoreProvider = modelStoreProvider;
    this.backendProvider = backendProvider;
    this.queueProvider = queueProvider;
  }

  @Override
  public TranslateEngine get() {
    // DoubleCheck.lazy postpones queueProvider.get() until the engine first calls get() on the
    // Lazy, then returns that same queue on later calls.
    return newInstance(modelStoreProvider.get(), backendProvider.get(), DoubleCheck.lazy(queueProvider));
  }

  public static TranslateEngine_Factory create(Provider<TranslateModelStore> modelStoreProvider,
      Provider<TranslateBackend> backendProvider, Provider<TranslateQueue> queueProvider) {
    return new TranslateEngine_Factory(modelStoreProvider, backendProvider, queueProvider);
  }

  public static TranslateEngine newInstance(TranslateModelStore modelStore,
      TranslateBackend backend, Lazy<TranslateQueue> queue) {
    return new TranslateEngine(modelStore, backend, queue);
  }
}
