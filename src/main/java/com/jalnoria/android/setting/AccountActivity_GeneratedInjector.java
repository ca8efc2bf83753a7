package com.jalnoria.android.setting;

/**
 * Contract for filling a AccountActivity's injected members in one call.
 */
public interface AccountActivity_GeneratedInjector {
  void injectAccountActivity(AccountActivity accountActivity);
}
