/*
 * Declares the one call that fills an AccountFragment's injected fields.
 */
package com.jalnoria.android.setting;

public interface AccountFragment_GeneratedInjector {
  void injectAccountFragment(AccountFragment accountFragment);
}
