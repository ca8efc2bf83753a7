/*
 * Sets the WCDB field on a ContactsAllFragment that already exists, reading a fresh value from the
 * provider each time injectMembers runs.
 */
package com.jalnoria.android.chat.contacts.contactsall;

import dagger.MembersInjector;
import dagger.internal.Provider;

import org.jalnoria.app.database.WCDB;

public final class ContactsAllFragment_MembersInjector implements MembersInjector<ContactsAllFragment> {
  private final Provider<WCDB> wcdbProvider;

  private ContactsAllFragment_MembersInjector(Provider<WCDB> wcdbProvider) {
    this.wcdbProvider = wcdbProvider;
  }

  @Override
  public void injectMembers(ContactsAllFragment instance) {
    injectWcdb(instance, wcdbProvider.get());
  }

  public static MembersInjector<ContactsAllFragment> create(Provider<WCDB> wcdbProvider) {
    return new ContactsAllFragment_MembersInjector(wcdbProvider);
  }

  /**
   * This writes the field directly, so the fragment has no wcdb until injection has run, including
   * during its own constructor.
   */
  public static void injectWcdb(ContactsAllFragment instance, WCDB wcdb) {
    instance.wcdb = wcdb;
  }
}
