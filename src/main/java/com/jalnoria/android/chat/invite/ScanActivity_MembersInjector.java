/*
 * Fills the inviteUtils and urlManager fields of a ScanActivity from two Dagger Providers.
 * injectMembers takes one value from each provider per call and passes each to a static setter
 * that assigns the field directly.
 */
package com.jalnoria.android.chat.invite;

import com.jalnoria.android.network.UrlManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ScanActivity_MembersInjector implements MembersInjector<ScanActivity> {
  private final Provider<InviteUtils> inviteUtilsProvider;

  private final Provider<UrlManager> urlManagerProvider;

  private ScanActivity_MembersInjector(Provider<InviteUtils> inviteUtilsProvider,
      Provider<UrlManager> urlManagerProvider) {
    this.inviteUtilsProvider = inviteUtilsProvider;
    this.urlManagerProvider = urlManagerProvider;
  }

  @Override
  public void injectMembers(ScanActivity instance) {
    // Utils is set before the URL manager, each with a single provider call. Neither setter reads
    // the other field, so swapping them would not change the result.
    injectInviteUtils(instance, inviteUtilsProvider.get());
    injectUrlManager(instance, urlManagerProvider.get());
  }

  public static MembersInjector<ScanActivity> create(Provider<InviteUtils> inviteUtilsProvider,
      Provider<UrlManager> urlManagerProvider) {
    return new ScanActivity_MembersInjector(inviteUtilsProvider, urlManagerProvider);
  }

  public static void injectInviteUtils(ScanActivity instance, InviteUtils inviteUtils) {
    instance.inviteUtils = inviteUtils;
  }

  /**
   * Can be called directly with an existing UrlManager, bypassing the provider.
   */
  public static void injectUrlManager(ScanActivity instance, UrlManager urlManager) {
    instance.urlManager = urlManager;
  }
}
