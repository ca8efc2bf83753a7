/*
 * Declares the call through which a component fills the members of a
 * ContactProfileSettingFragment.
 */
package com.jalnoria.android.login;

public interface ContactProfileSettingFragment_GeneratedInjector {
  void injectContactProfileSettingFragment(ContactProfileSettingFragment contactProfileSettingFragment);
}
