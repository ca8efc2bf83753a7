/*
 * Declares the one call that fills a DeleteAccountFragment's injected fields.
 */
package com.jalnoria.android.setting;

public interface DeleteAccountFragment_GeneratedInjector {
  void injectDeleteAccountFragment(DeleteAccountFragment deleteAccountFragment);
}
