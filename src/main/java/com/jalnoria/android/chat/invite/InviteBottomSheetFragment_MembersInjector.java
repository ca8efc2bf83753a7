/*
 * Fills the inviteUtils field of an InviteBottomSheetFragment from a Dagger Provider.
 * injectMembers asks the provider for a value on every call and passes it to the static setter.
 * Code that already holds an InviteUtils can call that setter directly.
 */
package com.jalnoria.android.chat.invite;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class InviteBottomSheetFragment_MembersInjector implements MembersInjector<InviteBottomSheetFragment> {
  private final Provider<InviteUtils> inviteUtilsProvider;

  private InviteBottomSheetFragment_MembersInjector(Provider<InviteUtils> inviteUtilsProvider) {
    this.inviteUtilsProvider = inviteUtilsProvider;
  }

  @Override
  public void injectMembers(InviteBottomSheetFragment instance) {
    // The provider is asked again on each injection, so whether fragments share one InviteUtils
    // depends on how that provider is bound.
    injectInviteUtils(instance, inviteUtilsProvider.get());
  }

  public static MembersInjector<InviteBottomSheetFragment> create(
      Provider<InviteUtils> inviteUtilsProvider) {
    return new InviteBottomSheetFragment_MembersInjector(inviteUtilsProvider);
  }

  public static void injectInviteUtils(InviteBottomSheetFragment instance,
      InviteUtils inviteUtils) {
    instance.inviteUtils = inviteUtils;
  }
}
