package com.jalnoria.android.chat.contacts.contactsdetail.mvi;

public final class ContactRemarkEditViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps the view model type referenced for the lazy class key map.
  static ContactRemarkEditViewModel keepFieldType;

  /**
   * Must equal the fully qualified class name used as the lazy map key.
   */
  public static String lazyClassKeyName = "com.jalnoria.android.chat.contacts.contactsdetail.mvi.ContactRemarkEditViewModel";
}
