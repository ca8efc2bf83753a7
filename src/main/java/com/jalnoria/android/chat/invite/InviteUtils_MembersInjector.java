/*
 * Sets the inviteRepo field of an InviteUtils from a Dagger Provider, asking the provider once for
 * each injectMembers call.
 */
package com.jalnoria.android.chat.invite;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class InviteUtils_MembersInjector implements MembersInjector<InviteUtils> {
  private final Provider<InviteRepo> inviteRepoProvider;

  private InviteUtils_MembersInjector(Provider<InviteRepo> inviteRepoProvider) {
    this.inviteRepoProvider = inviteRepoProvider;
  }

  @Override
  public void injectMembers(InviteUtils instance) {
    injectInviteRepo(instance, inviteRepoProvider.get());
  }

  public static MembersInjector<InviteUtils> create(Provider<InviteRepo> inviteRepoProvider) {
    return new InviteUtils_MembersInjector(inviteRepoProvider);
  }

  /**
   * InviteUtils_Factory calls this static setter right after construction, without creating an
   * injector instance. It assigns the field directly, so the field must be visible from this
   * package.
   */
  public static void injectInviteRepo(InviteUtils instance, InviteRepo inviteRepo) {
    instance.inviteRepo = inviteRepo;
  }
}
