/*
 * Fills two fields of an existing LoginFragment: its UserManager and its ChativeHttpClient.
 * injectMembers takes one value from each stored provider and assigns them through the two static
 * inject methods, which can also be called directly.
 */
package com.jalnoria.android.login.ui;

import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.network.ChativeHttpClient;
import com.jalnoria.android.network.di.ChativeHttpClientModule;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<UserManager> userManagerProvider;

  private final Provider<ChativeHttpClient> httpClientProvider;

  private LoginFragment_MembersInjector(Provider<UserManager> userManagerProvider,
      Provider<ChativeHttpClient> httpClientProvider) {
    this.userManagerProvider = userManagerProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    // The user manager is set first and the client second; each provider is asked once per
    // injectMembers call.
    injectUserManager(instance, userManagerProvider.get());
    injectHttpClient(instance, httpClientProvider.get());
  }

  public static MembersInjector<LoginFragment> create(Provider<UserManager> userManagerProvider,
      Provider<ChativeHttpClient> httpClientProvider) {
    return new LoginFragment_MembersInjector(userManagerProvider, httpClientProvider);
  }

  /**
   * Plain field assignment with no qualifier, so the default UserManager binding fills this field.
   */
  public static void injectUserManager(LoginFragment instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  /**
   * The ChativeHttpClientModule.Chat qualifier chooses which ChativeHttpClient binding fills the
   * fragment's httpClient field.
   */
  @ChativeHttpClientModule.Chat
  public static void injectHttpClient(LoginFragment instance, ChativeHttpClient httpClient) {
    instance.httpClient = httpClient;
  }
}
