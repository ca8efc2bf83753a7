/*
 * Declares the single method through which SetPasscodeTimeoutFragment receives its dependencies.
 */
package com.jalnoria.android.setting;

public interface SetPasscodeTimeoutFragment_GeneratedInjector {
  void injectSetPasscodeTimeoutFragment(SetPasscodeTimeoutFragment setPasscodeTimeoutFragment);
}
