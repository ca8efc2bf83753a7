/*
 * Builds AttachmentUploadHelper instances for Dagger from a FileShareRepo provider and an
 * AuthTokenProvider provider. create wraps the two providers once. Each get() call then asks both
 * providers for a current value and passes them to newInstance, which runs the constructor, so
 * this class caches no instance.
 */
package com.jalnoria.android.chat.gif.favorite;

import com.jalnoria.android.chat.fileshare.FileShareRepo;
import com.jalnoria.android.network.auth.AuthTokenProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AttachmentUploadHelper_Factory implements Factory<AttachmentUploadHelper> {
  private final Provider<FileShareRepo> fileShareRepoProvider;

  private final Provider<AuthTokenProvider> authTokenProvider;

  private AttachmentUploadHelper_Factory(Provider<FileShareRepo> fileShareRepoProvider,
      Provider<AuthTokenProvider> authTokenProvider) {
    this.fileShareRepoProvider = fileShareRepoProvider;
    this.authTokenProvider = authTokenProvider;
  }

  @Override
  public AttachmentUploadHelper get() {
    // The providers are queried in constructor parameter order, the repo first and then the token
    // provider.
    return newInstance(fileShareRepoProvider.get(), authTokenProvider.get());
  }

  public static AttachmentUploadHelper_Factory create(
      Provider<FileShareRepo> fileShareRepoProvider, Provider<AuthTokenProvider> authTokenProvider) {
    return new AttachmentUploadHelper_Factory(fileShareRepoProvider, authTokenProvider);
  }

  public static AttachmentUploadHelper newInstance(FileShareRepo fileShareRepo,
      AuthTokenProvider authTokenProvider) {
    return new AttachmentUploadHelper(fileShareRepo, authTokenProvider);
  }
}
