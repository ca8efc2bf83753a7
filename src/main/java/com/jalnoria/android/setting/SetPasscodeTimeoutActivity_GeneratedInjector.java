package com.jalnoria.android.setting;

/**
 * Contract for filling a SetPasscodeTimeoutActivity's injected members in one call.
 */
public interface SetPasscodeTimeoutActivity_GeneratedInjector {
  void injectSetPasscodeTimeoutActivity(SetPasscodeTimeoutActivity setPasscodeTimeoutActivity);
}
