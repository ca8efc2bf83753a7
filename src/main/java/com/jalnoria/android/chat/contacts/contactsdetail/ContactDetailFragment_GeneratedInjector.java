/*
 * Declares the one method that injects dependencies into ContactDetailFragment.
 */
package com.jalnoria.android.chat.contacts.contactsdetail;

public interface ContactDetailFragment_GeneratedInjector {
  void injectContactDetailFragment(ContactDetailFragment contactDetailFragment);
}
