/*
 * Declares the single method through which SetCustomIdActivity receives its dependencies.
 */
package com.jalnoria.android.setting;

public interface SetCustomIdActivity_GeneratedInjector {
  void injectSetCustomIdActivity(SetCustomIdActivity setCustomIdActivity);
}
