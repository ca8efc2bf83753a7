/*
 * Fills four fields of a LinkLoginActivity from providers. create() stores one Provider per
 * dependency. injectMembers() calls get() on each provider and assigns the result through the
 * matching static setter. The setters can also be called alone to assign one field. Every
 * injectMembers() call asks each provider again, so whether two activities share a value depends
 * on that provider's scope.
 */
package com.jalnoria.android.migration.v2.transfer.link;

import com.jalnoria.android.base.storage.user.StorageBoundUserManager;
import com.jalnoria.android.base.utils.EnvironmentHelper;
import com.jalnoria.android.chat.invite.LinkDeviceUtils;
import com.jalnoria.android.migration.v2.export.MigrationReadSource;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LinkLoginActivity_MembersInjector implements MembersInjector<LinkLoginActivity> {
  private final Provider<LinkDeviceUtils> linkDeviceUtilsProvider;

  private final Provider<MigrationReadSource> readSourceProvider;

  private final Provider<StorageBoundUserManager> userManagerProvider;

  private final Provider<EnvironmentHelper> environmentHelperProvider;

  /**
   * Private, so instances come only from create().
   */
  private LinkLoginActivity_MembersInjector(Provider<LinkDeviceUtils> linkDeviceUtilsProvider,
      Provider<MigrationReadSource> readSourceProvider,
      Provider<StorageBoundUserManager> userManagerProvider,
      Provider<EnvironmentHelper> environmentHelperProvider) {
    this.linkDeviceUtilsProvider = linkDeviceUtilsProvider;
    this.readSourceProvider = readSourceProvider;
    this.userManagerProvider = userManagerProvider;
    this.environmentHelperProvider = environmentHelperProvider;
  }

  @Override
  public void injectMembers(LinkLoginActivity instance) {
    // Fields are set in a fixed order: link device utils, read source, user manager, environment
    // helper. If a provider throws, the fields after it stay unset.
    injectLinkDeviceUtils(instance, linkDeviceUtilsProvider.get());
    injectReadSource(instance, readSourceProvider.get());
    injectUserManager(instance, userManagerProvider.get());
    injectEnvironmentHelper(instance, environmentHelperProvider.get());
  }

  public static MembersInjector<LinkLoginActivity> create(
      Provider<LinkDeviceUtils> linkDeviceUtilsProvider,
      Provider<MigrationReadSource> readSourceProvider,
      Provider<StorageBoundUserManager> userManagerProvider,
      Provider<EnvironmentHelper> environmentHelperProvider) {
    return new LinkLoginActivity_MembersInjector(linkDeviceUtilsProvider, readSourceProvider, userManagerProvider, environmentHelperProvider);
  }

  public static void injectLinkDeviceUtils(LinkLoginActivity instance,
      LinkDeviceUtils linkDeviceUtils) {
    // Writes the field directly, so the field must be visible in this package, and no null check
    // is made.
    instance.linkDeviceUtils = linkDeviceUtils;
  }

  public static void injectReadSource(LinkLoginActivity instance, MigrationReadSource readSource) {
    instance.readSource = readSource;
  }

  public static void injectUserManager(LinkLoginActivity instance,
      StorageBoundUserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectEnvironmentHelper(LinkLoginActivity instance,
      EnvironmentHelper environmentHelper) {
    instance.environmentHelper = environmentHelper;
  }
}
