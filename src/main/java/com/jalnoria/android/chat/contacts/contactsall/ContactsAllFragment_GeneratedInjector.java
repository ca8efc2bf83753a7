package com.jalnoria.android.chat.contacts.contactsall;

/**
 * Implemented by the injecting component to fill a ContactsAllFragment's injected fields.
 */
public interface ContactsAllFragment_GeneratedInjector {
  void injectContactsAllFragment(ContactsAllFragment contactsAllFragment);
}
