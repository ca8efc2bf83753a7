/*
 * Builds StartupPromptCoordinator instances for Dagger from three providers: prompt store, prompt
 * providers and session tracker. Each get call reads all three providers in that order and passes
 * the values through newInstance to the coordinator constructor.
 */
package com.jalnoria.android.startup.prompt;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * {@link StartupPromptCoordinator} 工厂类
 */
public final class StartupPromptCoordinator_Factory implements Factory<StartupPromptCoordinator> {
  private final Provider<StartupPromptStore> storeProvider;

  private final Provider<StartupPromptProviders> providersProvider;

  private final Provider<PromptSessionTracker> trackerProvider;

  /**
   * Private, so create is the only way in, and it stores the providers unchanged.
   */
  private StartupPromptCoordinator_Factory(Provider<StartupPromptStore> storeProvider,
      Provider<StartupPromptProviders> providersProvider,
      Provider<PromptSessionTracker> trackerProvider) {
    this.storeProvider = storeProvider;
    this.providersProvider = providersProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public StartupPromptCoordinator get() {
    // A new coordinator is built on every call, and this factory holds no instance of its own.
    return newInstance(storeProvider.get(), providersProvider.get(), trackerProvider.get());
  }

  public static StartupPromptCoordinator_Factory create(Provider<StartupPromptStore> storeProvider,
      Provider<StartupPromptProviders> providersProvider,
      Provider<PromptSessionTracker> trackerProvider) {
    return new StartupPromptCoordinator_Factory(storeProvider, providersProvider, trackerProvider);
  }

  /**
   * Usable without providers when the three collaborators are already at hand.
   */
  public static StartupPromptCoordinator newInstance(StartupPromptStore store,
      StartupPromptProviders providers, PromptSessionTracker tracker) {
    return new StartupPromptCoordinator(store, providers, tracker);
  }
}
