/*
 * Builds a GifPanelViewModel from a GifRepository and a GifSendUseCase, each taken from its own
 * Provider. create wraps the two providers in a new factory, and each get fetches fresh values
 * from both before calling newInstance.
 */
package com.jalnoria.android.chat.gif;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class GifPanelViewModel_Factory implements Factory<GifPanelViewModel> {
  // Holding providers lets every get resolve the repository and the use case at call time rather
  // than when the factory is built.
  private final Provider<GifRepository> gifRepositoryProvider;

  private final Provider<GifSendUseCase> gifSendUseCaseProvider;

  private GifPanelViewModel_Factory(Provider<GifRepository> gifRepositoryProvider,
      Provider<GifSendUseCase> gifSendUseCaseProvider) {
    this.gifRepositoryProvider = gifRepositoryProvider;
    this.gifSendUseCaseProvider = gifSendUseCaseProvider;
  }

  @Override
  public GifPanelViewModel get() {
    // Argument order must match GifPanelViewModel's constructor: repository first, then the send
    // use case.
    return newInstance(gifRepositoryProvider.get(), gifSendUseCaseProvider.get());
  }

  public static GifPanelViewModel_Factory create(
      Provider<GifRepository> gifRepositoryProvider,
      Provider<GifSendUseCase> gifSendUseCaseProvider) {
    return new GifPanelViewModel_Factory(gifRepositoryProvider, gifSendUseCaseProvider);
  }

  public static GifPanelViewModel newInstance(GifRepository gifRepository,
      GifSendUseCase gifSendUseCase) {
    return new GifPanelViewModel(gifRepository, gifSendUseCase);
  }
}
