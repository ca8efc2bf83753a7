/*
 * Supplies GlobalSearchViewModel instances to Dagger: create wraps a GlobalSearchSource provider,
 * and each get asks that provider for a source and hands it to newInstance.
 */
package com.jalnoria.android.search.mvi;

import com.jalnoria.android.search.GlobalSearchSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GlobalSearchViewModel_Factory implements Factory<GlobalSearchViewModel> {
  private final Provider<GlobalSearchSource> sourceProvider;

  private GlobalSearchViewModel_Factory(Provider<GlobalSearchSource> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public GlobalSearchViewModel get() {
    // A new view model is built on every call, since nothing is cached here.
    return newInstance(sourceProvider.get());
  }

  public static GlobalSearchViewModel_Factory create(Provider<GlobalSearchSource> sourceProvider) {
    return new GlobalSearchViewModel_Factory(sourceProvider);
  }

  public static GlobalSearchViewModel newInstance(GlobalSearchSource source) {
    return new GlobalSearchViewModel(source);
  }
}
