package com.jalnoria.android.chat.group;

/**
 * Implemented by the injecting component to fill a CreateGroupActivity's injected fields.
 */
public interface CreateGroupActivity_GeneratedInjector {
  void injectCreateGroupActivity(CreateGroupActivity createGroupActivity);
}
