/*
 * Builds SpeechToTextManager in two stages. The constructor takes only a Context, and four more
 * dependencies are then assigned as fields through the static inject methods of
 * SpeechToTextManager_MembersInjector. create stores the five providers, and each get call reads
 * all of them.
 */
package com.jalnoria.android.chat.speech2text;

import android.content.Context;

import com.jalnoria.android.chat.fileshare.FileShareRepo;
import com.jalnoria.android.network.ChativeHttpClient;
import com.jalnoria.android.network.UrlManager;
import com.jalnoria.android.network.auth.AuthTokenProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SpeechToTextManager_Factory implements Factory<SpeechToTextManager> {
  private final Provider<Context> contextProvider;

  private final Provider<UrlManager> urlManagerProvider;

  private final Provider<FileShareRepo> fileShareRepoProvider;

  private final Provider<AuthTokenProvider> authTokenProvider;

  private final Provider<ChativeHttpClient> defaultHttpClientProvider;

  private SpeechToTextManager_Factory(Provider<Context> contextProvider,
      Provider<UrlManager> urlManagerProvider, Provider<FileShareRepo> fileShareRepoProvider,
      Provider<AuthTokenProvider> authTokenProvider,
      Provider<ChativeHttpClient> defaultHttpClientProvider) {
    this.contextProvider = contextProvider;
    this.urlManagerProvider = urlManagerProvider;
    this.fileShareRepoProvider = fileShareRepoProvider;
    this.authTokenProvider = authTokenProvider;
    this.defaultHttpClientProvider = defaultHttpClientProvider;
  }

  @Override
  public SpeechToTextManager get() {
    // Only the Context goes through the constructor. The other four fields are not yet assigned by
    // this factory while the SpeechToTextManager constructor runs; the inject calls below fill
    // them.
    SpeechToTextManager instance = newInstance(contextProvider.get());
    SpeechToTextManager_MembersInjector.injectUrlManager(instance, urlManagerProvider.get());
    SpeechToTextManager_MembersInjector.injectFileShareRepo(instance, fileShareRepoProvider.get());
    SpeechToTextManager_MembersInjector.injectAuthTokenProvider(instance, authTokenProvider.get());
    // Injection follows the order of the provider fields. The instance is returned only after all
    // four fields are assigned.
    SpeechToTextManager_MembersInjector.injectDefaultHttpClient(instance, defaultHttpClientProvider.get());
    return instance;
  }

  public static SpeechToTextManager_Factory create(Provider<Context> contextProvider,
      Provider<UrlManager> urlManagerProvider, Provider<FileShareRepo> fileShareRepoProvider,
      Provider<AuthTokenProvider> authTokenProvider,
      Provider<ChativeHttpClient> defaultHttpClientProvider) {
    return new SpeechToTextManager_Factory(contextProvider, urlManagerProvider, fileShareRepoProvider, authTokenProvider, defaultHttpClientProvider);
  }

  /**
   * Builds an instance with no field injection. A caller using this must assign the four fields
   * itself, for example through the static methods of the MembersInjector.
   */
  public static SpeechToTextManager newInstance(Context context) {
    return new SpeechToTextManager(context);
  }
}
