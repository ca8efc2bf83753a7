/*
 * Fills the callToChatController field of a MeetingInviteBottomSheetFragment. injectMembers takes
 * a controller from the stored provider each time it runs and passes it to the static
 * injectCallToChatController, which writes the field directly. That direct write needs the field
 * to stay non-private and reachable from this package.
 */
package com.jalnoria.android.call.ui.invite;

import com.jalnoria.android.call.LCallToChatController;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MeetingInviteBottomSheetFragment_MembersInjector implements MembersInjector<MeetingInviteBottomSheetFragment> {
  private final Provider<LCallToChatController> callToChatControllerProvider;

  private MeetingInviteBottomSheetFragment_MembersInjector(
      Provider<LCallToChatController> callToChatControllerProvider) {
    this.callToChatControllerProvider = callToChatControllerProvider;
  }

  @Override
  public void injectMembers(MeetingInviteBottomSheetFragment instance) {
    injectCallToChatController(instance, callToChatControllerProvider.get());
  }

  public static MembersInjector<MeetingInviteBottomSheetFragment> create(
      Provider<LCallToChatController> callToChatControllerProvider) {
    return new MeetingInviteBottomSheetFragment_MembersInjector(callToChatControllerProvider);
  }

  /**
   * Lets a caller assign a controller it already holds, without a provider; it is a plain field
   * write with no null check, overwriting any earlier value.
   */
  public static void injectCallToChatController(MeetingInviteBottomSheetFragment instance,
      LCallToChatController callToChatController) {
    instance.callToChatController = callToChatController;
  }
}
