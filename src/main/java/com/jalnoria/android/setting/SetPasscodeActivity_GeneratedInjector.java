package com.jalnoria.android.setting;

/**
 * Contract for filling a SetPasscodeActivity's injected members in one call.
 */
public interface SetPasscodeActivity_GeneratedInjector {
  void injectSetPasscodeActivity(SetPasscodeActivity setPasscodeActivity);
}
