/*
 * Lets the injecting component fill a ContactDetailActivity's injected fields.
 */
package com.jalnoria.android.chat.contacts.contactsdetail;

public interface ContactDetailActivity_GeneratedInjector {
  void injectContactDetailActivity(
      ContactDetailActivity contactDetailActivity);
}
