/*
 * Declares the call through which a component fills the members of a LinkedDevicesFragment.
 */
package com.jalnoria.android.linkeddevices;

public interface LinkedDevicesFragment_GeneratedInjector {
  void injectLinkedDevicesFragment(LinkedDevicesFragment linkedDevicesFragment);
}
