/*
 * Creates FavoriteCiphertextFetcher objects from the same two dependencies AttachmentUploadHelper
 * takes, a FileShareRepo and an AuthTokenProvider. The private constructor leaves create as the
 * only way to obtain the factory. get() resolves both providers afresh and delegates to
 * newInstance, which callers can also use directly with ready-made objects.
 */
package com.jalnoria.android.chat.gif.favorite;

import com.jalnoria.android.chat.fileshare.FileShareRepo;
import com.jalnoria.android.network.auth.AuthTokenProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FavoriteCiphertextFetcher_Factory implements Factory<FavoriteCiphertextFetcher> {
  private final Provider<FileShareRepo> fileShareRepoProvider;

  private final Provider<AuthTokenProvider> authTokenProvider;

  private FavoriteCiphertextFetcher_Factory(Provider<FileShareRepo> fileShareRepoProvider,
      Provider<AuthTokenProvider> authTokenProvider) {
    this.fileShareRepoProvider = fileShareRepoProvider;
    this.authTokenProvider = authTokenProvider;
  }

  @Override
  public FavoriteCiphertextFetcher get() {
    // Nothing is memoized, so two calls yield two distinct fetchers.
    return newInstance(fileShareRepoProvider.get(), authTokenProvider.get());
  }

  public static FavoriteCiphertextFetcher_Factory create(
      Provider<FileShareRepo> fileShareRepoProvider, Provider<AuthTokenProvider> authTokenProvider) {
    return new FavoriteCiphertextFetcher_Factory(fileShareRepoProvider, authTokenProvider);
  }

  public static FavoriteCiphertextFetcher newInstance(FileShareRepo fileShareRepo,
      AuthTokenProvider authTokenProvider) {
    return new FavoriteCiphertextFetcher(fileShareRepo, authTokenProvider);
  }
}
