package com.jalnoria.android.login.ui;

/**
 * The component implements this. SignUpFragment has no injected fields, so the call sets nothing.
 */
public interface SignUpFragment_GeneratedInjector {
  void injectSignUpFragment(SignUpFragment signUpFragment);
}
