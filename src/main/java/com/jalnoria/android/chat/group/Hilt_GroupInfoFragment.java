/*
 * Injects GroupInfoFragment's members when it attaches to a host: either onAttach overload builds
 * the wrapped context, then calls inject, which takes the component from a lazily built
 * FragmentComponentManager and hands the fragment to its injector.
 */
package com.jalnoria.android.chat.group;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects GroupInfoFragment through its FragmentC once it is attached; the context and inflater it hands out
 * are wrapped so views inflated in the fragment can reach the fragment's component.
 */
public abstract class Hilt_GroupInfoFragment extends Fragment implements GeneratedComponentManagerHolder {
  /**
   * Built on the first attach or the first getContext that finds a host, and never reset
   * afterwards in this class.
   */
  private ContextWrapper componentContext;

  /**
   * Volatile so the double-checked lock in componentManager hands other threads a fully built
   * manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Needed because AndroidX calls onAttach(Activity) from inside onAttach(Context), so both
   * overloads here run for one attach to an activity.
   */
  private boolean injected = false;

  Hilt_GroupInfoFragment() {
    super();
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  @SuppressWarnings("deprecation")
  @CallSuper
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      // Reads the host context through super.getContext, since this class's getContext would call
      // back into this method.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // A new wrapper is made on each call around the inflater the base class returns, not around
    // componentContext.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // The unlocked check skips locking once the manager exists; the locked check keeps two threads
    // from each building one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected void inject() {
    // Set first, so a failed injection is not retried.
    if (!injected) {
      injected = true;
      ((GroupInfoFragment_GeneratedInjector) this.generatedComponent()).injectGroupInfoFragment(UnsafeCasts.<GroupInfoFragment>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Routes the default factory through Hilt so ViewModels this fragment gets by default can
    // receive injected dependencies.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
