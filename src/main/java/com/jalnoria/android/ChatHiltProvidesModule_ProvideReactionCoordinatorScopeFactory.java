/*
 * Hands the component the reaction coordinator's coroutine scope from ChatHiltProvidesModule
 * through a stateless factory that exists as one shared instance.
 */
package com.jalnoria.android;

import kotlinx.coroutines.CoroutineScope;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChatHiltProvidesModule_ProvideReactionCoordinatorScopeFactory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    return provideReactionCoordinatorScope();
  }

  public static ChatHiltProvidesModule_ProvideReactionCoordinatorScopeFactory create() {
    // The holder class loads on first use, so the factory is created lazily without locking.
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineScope provideReactionCoordinatorScope() {
    // Each call creates a separate scope with its own SupervisorJob, so everyone shares one scope
    // only because the component caches this @Singleton binding; a null result throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(ChatHiltProvidesModule.INSTANCE.provideReactionCoordinatorScope());
  }

  private static final class InstanceHolder {
    static final ChatHiltProvidesModule_ProvideReactionCoordinatorScopeFactory INSTANCE = new ChatHiltProvidesModule_ProvideReactionCoordinatorScopeFactory();
  }
}
