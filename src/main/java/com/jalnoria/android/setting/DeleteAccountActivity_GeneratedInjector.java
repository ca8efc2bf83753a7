package com.jalnoria.android.setting;

/**
 * Contract for filling a DeleteAccountActivity's injected members in one call.
 */
public interface DeleteAccountActivity_GeneratedInjector {
  void injectDeleteAccountActivity(DeleteAccountActivity deleteAccountActivity);
}
