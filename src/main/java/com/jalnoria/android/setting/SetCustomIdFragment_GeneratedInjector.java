/*
 * Declares the single method through which SetCustomIdFragment receives its dependencies.
 */
package com.jalnoria.android.setting;

public interface SetCustomIdFragment_GeneratedInjector {
  void injectSetCustomIdFragment(SetCustomIdFragment setCustomIdFragment);
}
