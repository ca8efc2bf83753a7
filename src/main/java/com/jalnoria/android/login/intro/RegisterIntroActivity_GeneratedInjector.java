/*
 * Declares the single method that injects a RegisterIntroActivity's members.
 */
package com.jalnoria.android.login.intro;

public interface RegisterIntroActivity_GeneratedInjector {
  void injectRegisterIntroActivity(RegisterIntroActivity registerIntroActivity);
}
