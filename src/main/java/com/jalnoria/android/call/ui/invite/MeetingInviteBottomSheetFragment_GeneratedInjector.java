/*
 * Declares the one method a component uses to inject a MeetingInviteBottomSheetFragment's members.
 */
package com.jalnoria.android.call.ui.invite;

public interface MeetingInviteBottomSheetFragment_GeneratedInjector {
  void injectMeetingInviteBottomSheetFragment(MeetingInviteBottomSheetFragment meetingInviteBottomSheetFragment);
}
