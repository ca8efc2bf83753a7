/*
 * Declares the method a Dagger component implements to fill the fields of an
 * InviteBottomSheetFragment.
 */
package com.jalnoria.android.chat.invite;

public interface InviteBottomSheetFragment_GeneratedInjector {
   void injectInviteBottomSheetFragment(InviteBottomSheetFragment InviteBottomSheetFragment);
}
