/*
 * Fills the inviteRepo and inviteUtils fields of an InviteCodeActivity from two Dagger Providers.
 * injectMembers pulls one value from each provider per call and hands each value to its own static
 * setter. Each setter assigns the field directly, so both fields must be visible from this
 * package.
 */
package com.jalnoria.android.chat.invite;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class InviteCodeActivity_MembersInjector implements MembersInjector<InviteCodeActivity> {
  private final Provider<InviteRepo> inviteRepoProvider;

  private final Provider<InviteUtils> inviteUtilsProvider;

  private InviteCodeActivity_MembersInjector(Provider<InviteRepo> inviteRepoProvider,
      Provider<InviteUtils> inviteUtilsProvider) {
    this.inviteRepoProvider = inviteRepoProvider;
    this.inviteUtilsProvider = inviteUtilsProvider;
  }

  @Override
  public void injectMembers(InviteCodeActivity instance) {
    // The repo is set before the utils, and each provider is asked exactly once per injection. No
    // field is read between the two assignments, so the order does not affect the result.
    injectInviteRepo(instance, inviteRepoProvider.get());
    injectInviteUtils(instance, inviteUtilsProvider.get());
  }

  public static MembersInjector<InviteCodeActivity> create(Provider<InviteRepo> inviteRepoProvider,
      Provider<InviteUtils> inviteUtilsProvider) {
    return new InviteCodeActivity_MembersInjector(inviteRepoProvider, inviteUtilsProvider);
  }

  public static void injectInviteRepo(InviteCodeActivity instance, InviteRepo inviteRepo) {
    instance.inviteRepo = inviteRepo;
  }

  /**
   * Static, so a caller that already holds an InviteUtils can set it without a provider or an
   * injector instance.
   */
  public static void injectInviteUtils(InviteCodeActivity instance, InviteUtils inviteUtils) {
    instance.inviteUtils = inviteUtils;
  }
}
