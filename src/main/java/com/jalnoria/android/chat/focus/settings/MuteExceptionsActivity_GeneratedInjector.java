/*
 * The component implements this one method to fill a MuteExceptionsActivity's dependencies, and
 * Hilt_MuteExceptionsActivity.inject calls it.
 */
package com.jalnoria.android.chat.focus.settings;

public interface MuteExceptionsActivity_GeneratedInjector {
  void injectMuteExceptionsActivity(MuteExceptionsActivity muteExceptionsActivity);
}
