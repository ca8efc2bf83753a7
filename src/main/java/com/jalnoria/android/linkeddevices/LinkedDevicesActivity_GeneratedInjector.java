/*
 * Declares the call through which a component fills the members of a LinkedDevicesActivity.
 */
package com.jalnoria.android.linkeddevices;

public interface LinkedDevicesActivity_GeneratedInjector {
  void injectLinkedDevicesActivity(LinkedDevicesActivity linkedDevicesActivity);
}
