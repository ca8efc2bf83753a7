/*
 * Binds the activity_fragment_container layout, whose root FrameLayout is itself the fragment
 * container. bind does no child lookup: it checks for null and casts the root. So getRoot and
 * fragmentContainer hold the same object.
 */
package com.jalnoria.android.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalnoria.android.login.R;

public final class ActivityFragmentContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  private ActivityFragmentContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFragmentContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFragmentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_fragment_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFragmentContainerBinding bind(@NonNull View rootView) {
    // Only a null root is rejected here, with the message "rootView". No child IDs are looked up,
    // so no missing-view error can occur.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is the root itself, not a child. A root that is not a FrameLayout makes this
    // cast throw ClassCastException.
    FrameLayout fragmentContainer = (FrameLayout) rootView;

    return new ActivityFragmentContainerBinding((FrameLayout) rootView, fragmentContainer);
  }
}
