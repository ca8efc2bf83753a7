/*
 * Wraps a layout whose root is itself the only bound view. inflate builds
 * R.layout.chat_activity_group_info_shell, and bind casts that root to FragmentContainerView and
 * stores it both as the root and as fragmentContainerGroupInfo, with no child lookups.
 */
package com.jalnoria.android.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.jalnoria.android.chat.R;

public final class ChatActivityGroupInfoShellBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView fragmentContainerGroupInfo;

  private ChatActivityGroupInfoShellBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView fragmentContainerGroupInfo) {
    this.rootView = rootView;
    this.fragmentContainerGroupInfo = fragmentContainerGroupInfo;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatActivityGroupInfoShellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatActivityGroupInfoShellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_activity_group_info_shell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatActivityGroupInfoShellBinding bind(@NonNull View rootView) {
    // A cast of null succeeds in Java, so without this check a null view would yield a binding
    // whose fields are null; here it fails at once with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as the root; a root of another class throws ClassCastException here.
    FragmentContainerView fragmentContainerGroupInfo = (FragmentContainerView) rootView;

    return new ChatActivityGroupInfoShellBinding((FragmentContainerView) rootView,
        fragmentContainerGroupInfo);
  }
}
