/*
 * Wraps the chat screen's layout, a FrameLayout root holding one FragmentContainerView; inflate
 * builds the tree and bind picks out that container for the chat fragment.
 */
package com.jalnoria.android.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoria.android.chat.R;

public final class ChatActivityChatBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainerChat;

  /**
   * The same object as rootView, exposed under the root's own layout id.
   */
  @NonNull
  public final FrameLayout root;

  private ChatActivityChatBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView fragmentContainerChat, @NonNull FrameLayout root) {
    this.rootView = rootView;
    this.fragmentContainerChat = fragmentContainerChat;
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater takes layout params from parent without attaching; the attach below
    // throws NullPointerException if it is requested with a null parent.
    View root = inflater.inflate(R.layout.chat_activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatActivityChatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fragment_container_chat;
      FragmentContainerView fragmentContainerChat = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerChat == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches only the descendants of rootView, never rootView
      // itself, so the root is taken by a cast rather than a lookup.
      FrameLayout root = (FrameLayout) rootView;

      return new ChatActivityChatBinding((FrameLayout) rootView, fragmentContainerChat, root);
    }
    // Reached only through the break, with id still holding the container's id, so the message
    // names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
