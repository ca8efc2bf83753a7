/*
 * Fills the dependency fields of a MeFragment from five providers. create stores the providers.
 * injectMembers then pulls one value from each and hands it to the matching static inject method,
 * which writes straight into the fragment's field. The static setters can also be called on their
 * own to set a single field without going through the providers.
 */
package com.jalnoria.android.me;

import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.base.utils.EnvironmentHelper;
import com.jalnoria.android.chat.invite.InviteUtils;
import com.jalnoria.android.linkeddevices.LinkedDevicesCountStore;
import com.jalnoria.android.network.config.GlobalConfigsManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MeFragment_MembersInjector implements MembersInjector<MeFragment> {
  /**
   * These providers are kept for the life of the injector and are asked again on every
   * injectMembers call, so one injector can fill any number of fragment instances.
   */
  private final Provider<InviteUtils> inviteUtilsProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<GlobalConfigsManager> globalConfigsManagerProvider;

  private final Provider<EnvironmentHelper> environmentHelperProvider;

  private final Provider<LinkedDevicesCountStore> linkedDevicesCountStoreProvider;

  /**
   * Private, so create is the only way to build an injector.
   */
  private MeFragment_MembersInjector(Provider<InviteUtils> inviteUtilsProvider,
      Provider<UserManager> userManagerProvider,
      Provider<GlobalConfigsManager> globalConfigsManagerProvider,
      Provider<EnvironmentHelper> environmentHelperProvider,
      Provider<LinkedDevicesCountStore> linkedDevicesCountStoreProvider) {
    this.inviteUtilsProvider = inviteUtilsProvider;
    this.userManagerProvider = userManagerProvider;
    this.globalConfigsManagerProvider = globalConfigsManagerProvider;
    this.environmentHelperProvider = environmentHelperProvider;
    this.linkedDevicesCountStoreProvider = linkedDevicesCountStoreProvider;
  }

  @Override
  public void injectMembers(MeFragment instance) {
    injectInviteUtils(instance, inviteUtilsProvider.get());
    injectUserManager(instance, userManagerProvider.get());
    injectGlobalConfigsManager(instance, globalConfigsManagerProvider.get());
    injectEnvironmentHelper(instance, environmentHelperProvider.get());
    injectLinkedDevicesCountStore(instance, linkedDevicesCountStoreProvider.get());
  }

  public static MembersInjector<MeFragment> create(Provider<InviteUtils> inviteUtilsProvider,
      Provider<UserManager> userManagerProvider,
      Provider<GlobalConfigsManager> globalConfigsManagerProvider,
      Provider<EnvironmentHelper> environmentHelperProvider,
      Provider<LinkedDevicesCountStore> linkedDevicesCountStoreProvider) {
    return new MeFragment_MembersInjector(inviteUtilsProvider, userManagerProvider, globalConfigsManagerProvider, environmentHelperProvider, linkedDevicesCountStoreProvider);
  }

  /**
   * A plain assignment with no null check, so passing null clears the field. The fragment's field
   * must be visible to this package for the direct write to compile.
   */
  public static void injectInviteUtils(MeFragment instance, InviteUtils inviteUtils) {
    instance.inviteUtils = inviteUtils;
  }

  public static void injectUserManager(MeFragment instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectGlobalConfigsManager(MeFragment instance,
      GlobalConfigsManager globalConfigsManager) {
    instance.globalConfigsManager = globalConfigsManager;
  }

  public static void injectEnvironmentHelper(MeFragment instance,
      EnvironmentHelper environmentHelper) {
    instance.environmentHelper = environmentHelper;
  }

  public static void injectLinkedDevicesCountStore(MeFragment instance,
      LinkedDevicesCountStore linkedDevicesCountStore) {
    instance.linkedDevicesCountStore = linkedDevicesCountStore;
  }
}
