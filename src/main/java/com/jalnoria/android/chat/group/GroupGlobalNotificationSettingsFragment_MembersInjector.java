/*
 * Gives a GroupGlobalNotificationSettingsFragment its UserManager and a ChativeHttpClient. create
 * stores the two providers, and injectMembers fetches the user manager first and the HTTP client
 * second, assigning each through its static inject method.
 */
package com.jalnoria.android.chat.group;

import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.network.ChativeHttpClient;
import com.jalnoria.android.network.di.ChativeHttpClientModule;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GroupGlobalNotificationSettingsFragment_MembersInjector implements MembersInjector<GroupGlobalNotificationSettingsFragment> {
  private final Provider<UserManager> userManagerProvider;

  // Must be bound to the client carrying the Chat qualifier, matching the annotation on
  // injectHttpClient. The ChativeHttpClient type alone does not select which client is meant.
  private final Provider<ChativeHttpClient> httpClientProvider;

  private GroupGlobalNotificationSettingsFragment_MembersInjector(
      Provider<UserManager> userManagerProvider,
      Provider<ChativeHttpClient> httpClientProvider) {
    this.userManagerProvider = userManagerProvider;
    this.httpClientProvider = httpClientProvider;
  }

  public static MembersInjector<GroupGlobalNotificationSettingsFragment> create(
      Provider<UserManager> userManagerProvider,
      Provider<ChativeHttpClient> httpClientProvider) {
    return new GroupGlobalNotificationSettingsFragment_MembersInjector(userManagerProvider, httpClientProvider);
  }

  @Override
  public void injectMembers(GroupGlobalNotificationSettingsFragment instance) {
    injectUserManager(instance, userManagerProvider.get());
    injectHttpClient(instance, httpClientProvider.get());
  }

  public static void injectUserManager(GroupGlobalNotificationSettingsFragment instance,
      UserManager userManager) {
    instance.userManager = userManager;
  }

  // The Chat qualifier records which ChativeHttpClient binding this setter expects; the method
  // itself only assigns the field.
  @ChativeHttpClientModule.Chat
  public static void injectHttpClient(GroupGlobalNotificationSettingsFragment instance,
      ChativeHttpClient httpClient) {
    instance.httpClient = httpClient;
  }
}
