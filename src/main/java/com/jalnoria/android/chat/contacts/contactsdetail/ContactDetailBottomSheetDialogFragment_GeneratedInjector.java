/*
 * Declares the single hook through which a ContactDetailBottomSheetDialogFragment receives its
 * dependencies.
 */
package com.jalnoria.android.chat.contacts.contactsdetail;

public interface ContactDetailBottomSheetDialogFragment_GeneratedInjector {
  void injectContactDetailBottomSheetDialogFragment(
      ContactDetailBottomSheetDialogFragment contactDetailBottomSheetDialogFragment);
}
