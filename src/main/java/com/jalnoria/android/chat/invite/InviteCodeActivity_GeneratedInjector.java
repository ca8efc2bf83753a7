package com.jalnoria.android.chat.invite;

/**
 * Implemented by the injecting component to fill a InviteCodeActivity's injected fields.
 */
public interface InviteCodeActivity_GeneratedInjector {
  void injectInviteCodeActivity(InviteCodeActivity inviteCodeActivity);
}
