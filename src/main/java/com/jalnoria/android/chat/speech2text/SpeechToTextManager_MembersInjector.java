/*
 * Assigns four dependencies directly into fields of an existing SpeechToTextManager. injectMembers
 * reads each stored provider once and passes the value to the matching static inject method.
 * SpeechToTextManager_Factory also calls those static methods, without any MembersInjector
 * instance. Because the methods write the fields directly, those fields must be accessible from
 * this package.
 */
package com.jalnoria.android.chat.speech2text;

import com.jalnoria.android.chat.fileshare.FileShareRepo;
import com.jalnoria.android.network.ChativeHttpClient;
import com.jalnoria.android.network.UrlManager;
import com.jalnoria.android.network.auth.AuthTokenProvider;
import com.jalnoria.android.network.di.ChativeHttpClientModule;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SpeechToTextManager_MembersInjector implements MembersInjector<SpeechToTextManager> {
  private final Provider<UrlManager> urlManagerProvider;

  private final Provider<FileShareRepo> fileShareRepoProvider;

  private final Provider<AuthTokenProvider> authTokenProvider;

  private final Provider<ChativeHttpClient> defaultHttpClientProvider;

  private SpeechToTextManager_MembersInjector(Provider<UrlManager> urlManagerProvider,
      Provider<FileShareRepo> fileShareRepoProvider,
      Provider<AuthTokenProvider> authTokenProvider,
      Provider<ChativeHttpClient> defaultHttpClientProvider) {
    this.urlManagerProvider = urlManagerProvider;
    this.fileShareRepoProvider = fileShareRepoProvider;
    this.authTokenProvider = authTokenProvider;
    this.defaultHttpClientProvider = defaultHttpClientProvider;
  }

  public static MembersInjector<SpeechToTextManager> create(
      Provider<UrlManager> urlManagerProvider, Provider<FileShareRepo> fileShareRepoProvider,
      Provider<AuthTokenProvider> authTokenProvider,
      Provider<ChativeHttpClient> defaultHttpClientProvider) {
    return new SpeechToTextManager_MembersInjector(urlManagerProvider, fileShareRepoProvider, authTokenProvider, defaultHttpClientProvider);
  }

  /**
   * Overwrites any values already in the four fields. Calling this twice on one instance reads
   * every provider again.
   */
  @Override
  public void injectMembers(SpeechToTextManager instance) {
    injectUrlManager(instance, urlManagerProvider.get());
    injectFileShareRepo(instance, fileShareRepoProvider.get());
    injectAuthTokenProvider(instance, authTokenProvider.get());
    injectDefaultHttpClient(instance, defaultHttpClientProvider.get());
  }

  /**
   * A plain field assignment with no null check, so a null argument leaves the field null.
   */
  public static void injectUrlManager(SpeechToTextManager instance, UrlManager urlManager) {
    instance.urlManager = urlManager;
  }

  public static void injectFileShareRepo(SpeechToTextManager instance, FileShareRepo fileShareRepo) {
    instance.fileShareRepo = fileShareRepo;
  }

  public static void injectAuthTokenProvider(SpeechToTextManager instance,
      AuthTokenProvider authTokenProvider) {
    instance.authTokenProvider = authTokenProvider;
  }

  /**
   * Carries the ChativeHttpClientModule.Default annotation, which ties the client placed in this
   * field to that tagged binding rather than to any other ChativeHttpClient binding.
   */
  @ChativeHttpClientModule.Default
  public static void injectDefaultHttpClient(SpeechToTextManager instance,
      ChativeHttpClient defaultHttpClient) {
    instance.defaultHttpClient = defaultHttpClient;
  }
}
