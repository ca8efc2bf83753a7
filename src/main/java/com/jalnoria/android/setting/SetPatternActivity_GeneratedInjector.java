/*
 * Declares the method Hilt_SetPatternActivity calls from inject to fill SetPatternActivity.
 */
package com.jalnoria.android.setting;

public interface SetPatternActivity_GeneratedInjector {
  void injectSetPatternActivity(SetPatternActivity setPatternActivity);
}
