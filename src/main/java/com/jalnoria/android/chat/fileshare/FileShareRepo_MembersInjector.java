/*
 * Sets the fileShareClient field of an existing FileShareRepo. This happens either from the stored
 * provider through injectMembers, or directly through the static injectFileShareClient, which
 * FileShareRepo_Factory calls after construction.
 */
package com.jalnoria.android.chat.fileshare;

import com.jalnoria.android.network.ChativeHttpClient;
import com.jalnoria.android.network.di.ChativeHttpClientModule;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class FileShareRepo_MembersInjector implements MembersInjector<FileShareRepo> {
  private final Provider<ChativeHttpClient> fileShareClientProvider;

  private FileShareRepo_MembersInjector(Provider<ChativeHttpClient> fileShareClientProvider) {
    this.fileShareClientProvider = fileShareClientProvider;
  }

  public static MembersInjector<FileShareRepo> create(
      Provider<ChativeHttpClient> fileShareClientProvider) {
    return new FileShareRepo_MembersInjector(fileShareClientProvider);
  }

  @Override
  public void injectMembers(FileShareRepo instance) {
    injectFileShareClient(instance, fileShareClientProvider.get());
  }

  /**
   * The FileShare qualifier marks which ChativeHttpClient binding fills this field; the direct
   * write needs fileShareClient to be visible in this package.
   */
  @ChativeHttpClientModule.FileShare
  public static void injectFileShareClient(FileShareRepo instance,
      ChativeHttpClient fileShareClient) {
    instance.fileShareClient = fileShareClient;
  }
}
