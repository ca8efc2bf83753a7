/*
 * Builds FileShareRepo instances for dependency injection: each get creates a new repo with its
 * no-argument constructor and then sets its file-share ChativeHttpClient through
 * FileShareRepo_MembersInjector.
 */
package com.jalnoria.android.chat.fileshare;

import com.jalnoria.android.network.ChativeHttpClient;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FileShareRepo_Factory implements Factory<FileShareRepo> {
  private final Provider<ChativeHttpClient> fileShareClientProvider;

  private FileShareRepo_Factory(Provider<ChativeHttpClient> fileShareClientProvider) {
    this.fileShareClientProvider = fileShareClientProvider;
  }

  @Override
  public FileShareRepo get() {
    // newInstance alone leaves fileShareClient unset. The provider is asked again on each get, so
    // repos share a client only if the provider returns the same one.
    FileShareRepo instance = newInstance();
    FileShareRepo_MembersInjector.injectFileShareClient(instance, fileShareClientProvider.get());
    return instance;
  }

  public static FileShareRepo_Factory create(
      Provider<ChativeHttpClient> fileShareClientProvider) {
    return new FileShareRepo_Factory(fileShareClientProvider);
  }

  public static FileShareRepo newInstance() {
    return new FileShareRepo();
  }
}
