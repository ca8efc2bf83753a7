/*
 * Supplies InviteUtils to Dagger by constructing it with no arguments. It then sets the inviteRepo
 * field through InviteUtils_MembersInjector and returns the object.
 */
package com.jalnoria.android.chat.invite;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class InviteUtils_Factory implements Factory<InviteUtils> {
  private final Provider<InviteRepo> inviteRepoProvider;

  private InviteUtils_Factory(Provider<InviteRepo> inviteRepoProvider) {
    this.inviteRepoProvider = inviteRepoProvider;
  }

  @Override
  public InviteUtils get() {
    InviteUtils instance = newInstance();
    // Each get pulls one InviteRepo from the provider, so whether repos are shared across
    // InviteUtils objects depends on that provider.
    InviteUtils_MembersInjector.injectInviteRepo(instance, inviteRepoProvider.get());
    return instance;
  }

  public static InviteUtils_Factory create(Provider<InviteRepo> inviteRepoProvider) {
    return new InviteUtils_Factory(inviteRepoProvider);
  }

  public static InviteUtils newInstance() {
    return new InviteUtils();
  }
}
