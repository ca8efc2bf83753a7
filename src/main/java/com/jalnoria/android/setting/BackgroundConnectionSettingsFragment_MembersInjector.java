/*
 * Fills a BackgroundConnectionSettingsFragment's user manager, message service manager and startup
 * prompt store. create keeps three providers; injectMembers asks each for a value and writes it
 * into the fragment through the matching static setter, so the setters are the only code here that
 * write the fields.
 */
package com.jalnoria.android.setting;

import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.chat.messages.MessageServiceManager;
import com.jalnoria.android.startup.prompt.StartupPromptStore;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BackgroundConnectionSettingsFragment_MembersInjector implements MembersInjector<BackgroundConnectionSettingsFragment> {
  // The three providers are fixed at construction and read again on every injectMembers call.
  private final Provider<UserManager> userManagerProvider;

  private final Provider<MessageServiceManager> messageServiceManagerProvider;

  private final Provider<StartupPromptStore> startupPromptStoreProvider;

  // Private; instances come only from create.
  private BackgroundConnectionSettingsFragment_MembersInjector(
      Provider<UserManager> userManagerProvider,
      Provider<MessageServiceManager> messageServiceManagerProvider,
      Provider<StartupPromptStore> startupPromptStoreProvider) {
    this.userManagerProvider = userManagerProvider;
    this.messageServiceManagerProvider = messageServiceManagerProvider;
    this.startupPromptStoreProvider = startupPromptStoreProvider;
  }

  @Override
  public void injectMembers(BackgroundConnectionSettingsFragment instance) {
    // Values are fetched and assigned one at a time in this order; if a provider throws, the
    // fields before it are already set and the rest are left untouched.
    injectUserManager(instance, userManagerProvider.get());
    injectMessageServiceManager(instance, messageServiceManagerProvider.get());
    injectStartupPromptStore(instance, startupPromptStoreProvider.get());
  }

  public static MembersInjector<BackgroundConnectionSettingsFragment> create(
      Provider<UserManager> userManagerProvider,
      Provider<MessageServiceManager> messageServiceManagerProvider,
      Provider<StartupPromptStore> startupPromptStoreProvider) {
    return new BackgroundConnectionSettingsFragment_MembersInjector(userManagerProvider, messageServiceManagerProvider, startupPromptStoreProvider);
  }

  // Static setters let other code assign a single dependency to an existing fragment without
  // creating an injector.
  public static void injectUserManager(BackgroundConnectionSettingsFragment instance,
      UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectMessageServiceManager(BackgroundConnectionSettingsFragment instance,
      MessageServiceManager messageServiceManager) {
    instance.messageServiceManager = messageServiceManager;
  }

  public static void injectStartupPromptStore(BackgroundConnectionSettingsFragment instance,
      StartupPromptStore startupPromptStore) {
    instance.startupPromptStore = startupPromptStore;
  }
}
