/*
 * Supplies TranslateQueue instances, each built around one TranslateEngine fetched eagerly from
 * engineProvider. The engine is the side of this pair that defers, taking its queue lazily.
 */
package com.jalnoria.android.chat.translate;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TranslateQueue_Factory implements Factory<TranslateQueue> {
  private final Provider<TranslateEngine> engineProvider;

  private TranslateQueue_Factory(Provider<TranslateEngine> engineProvider) {
    this.engineProvider = engineProvider;
  }

  @Override
  public TranslateQueue get() {
    return newInstance(engineProvider.get());
  }

  public static TranslateQueue_Factory create(Provider<TranslateEngine> engineProvider) {
    return new TranslateQueue_Factory(engineProvider);
  }

  public static TranslateQueue newInstance(TranslateEngine engine) {
    return new TranslateQueue(engine);
  }
}
