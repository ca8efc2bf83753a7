/*
 * Binds the group-chat content layout, a FrameLayout root holding a FragmentContainerView for the
 * group chat fragment. inflate creates it from chat_activity_group_chat_content, and bind checks
 * that the container exists and stores the root twice, as rootView and as the public root field.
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

public final class ChatActivityGroupChatContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainerGroupChat;

  /**
   * The same object as rootView, so this field and getRoot return one view.
   */
  @NonNull
  public final FrameLayout root;

  private ChatActivityGroupChatContentBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView fragmentContainerGroupChat, @NonNull FrameLayout root) {
    this.rootView = rootView;
    this.fragmentContainerGroupChat = fragmentContainerGroupChat;
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatActivityGroupChatContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatActivityGroupChatContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater only borrows layout params from parent; attaching happens below
    // when requested and throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.chat_activity_group_chat_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatActivityGroupChatContentBinding bind(@NonNull View rootView) {
    int id;
    // There is only one lookup; id is set before it so the failure path after the block can name
    // it.
    missingId: {
      id = R.id.fragment_container_group_chat;
      FragmentContainerView fragmentContainerGroupChat = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerGroupChat == null) {
        break missingId;
      }

      // Cast rather than looked up because child lookups skip the root; it throws
      // ClassCastException if the root is not a FrameLayout.
      FrameLayout root = (FrameLayout) rootView;

      return new ChatActivityGroupChatContentBinding((FrameLayout) rootView,
          fragmentContainerGroupChat, root);
    }
    // If the container is absent, the message ends in ":id/fragment_container_group_chat".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
