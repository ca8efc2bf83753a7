package com.jalnoria.android.login.ui;

/**
 * The component implements this. One call fills every injected field of LoginFragment.
 */
public interface LoginFragment_GeneratedInjector {
  void injectLoginFragment(LoginFragment loginFragment);
}
