package com.jalnoria.android.login;

/**
 * The component implements this. One call fills every injected field of LoginActivity.
 */
public interface LoginActivity_GeneratedInjector {
  void injectLoginActivity(LoginActivity loginActivity);
}
