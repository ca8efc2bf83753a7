/*
 * Creates ProfileSaveRepository instances for Dagger from six providers: a ChativeHttpClient, a
 * ContactAvatarUploader, a Gson, a Context, a CoroutineScope and a UserManager. The factory only
 * stores the providers; get asks each one for a value and passes all six to the constructor
 * through newInstance. create is the sole way to build the factory, and newInstance lets callers
 * that already hold the six objects construct the repository without providers.
 */
package com.jalnoria.android.login.repo;

import android.content.Context;

import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.chat.common.upload.ContactAvatarUploader;
import com.jalnoria.android.network.ChativeHttpClient;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class ProfileSaveRepository_Factory implements Factory<ProfileSaveRepository> {
  private final Provider<ChativeHttpClient> httpClientProvider;

  private final Provider<ContactAvatarUploader> uploaderProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Context> contextProvider;

  /**
   * Provider of the CoroutineScope passed as the repository's applicationScope argument.
   */
  private final Provider<CoroutineScope> applicationScopeProvider;

  private final Provider<UserManager> usersProvider;

  /**
   * Private, so only create builds a factory.
   */
  private ProfileSaveRepository_Factory(Provider<ChativeHttpClient> httpClientProvider,
      Provider<ContactAvatarUploader> uploaderProvider, Provider<Gson> gsonProvider,
      Provider<Context> contextProvider, Provider<CoroutineScope> applicationScopeProvider,
      Provider<UserManager> usersProvider) {
    this.httpClientProvider = httpClientProvider;
    this.uploaderProvider = uploaderProvider;
    this.gsonProvider = gsonProvider;
    this.contextProvider = contextProvider;
    this.applicationScopeProvider = applicationScopeProvider;
    this.usersProvider = usersProvider;
  }

  @Override
  public ProfileSaveRepository get() {
    // The provider order here is what ties each value to its constructor parameter: client,
    // uploader, Gson, context, scope, then user manager. Each provider is asked once per call and
    // nothing is cached, so each get returns a new repository.
    return newInstance(httpClientProvider.get(), uploaderProvider.get(), gsonProvider.get(), contextProvider.get(), applicationScopeProvider.get(), usersProvider.get());
  }

  public static ProfileSaveRepository_Factory create(
      Provider<ChativeHttpClient> httpClientProvider,
      Provider<ContactAvatarUploader> uploaderProvider, Provider<Gson> gsonProvider,
      Provider<Context> contextProvider,
      Provider<CoroutineScope> applicationScopeProvider, Provider<UserManager> usersProvider) {
    return new ProfileSaveRepository_Factory(httpClientProvider, uploaderProvider, gsonProvider, contextProvider, applicationScopeProvider, usersProvider);
  }

  public static ProfileSaveRepository newInstance(ChativeHttpClient httpClient,
      ContactAvatarUploader uploader, Gson gson, Context context,
      CoroutineScope applicationScope, UserManager users) {
    // No null checks happen here; whatever the caller passes reaches the constructor unchanged.
    return new ProfileSaveRepository(httpClient, uploader, gson, context, applicationScope, users);
  }
}
