/*
 * Gives one group list row typed access to its avatar view and name text under a LinearLayout
 * root. inflate builds the row from its layout and hands the root to bind, which requires both
 * children and throws, naming whichever is missing first.
 */
package com.jalnoria.android.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoria.android.chat.R;
import com.jalnoria.android.chat.common.GroupAvatarView;

/**
 * Binding for one row of the groups tab: the group's avatar and name.
 */
public final class ChatItemGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GroupAvatarView imageviewGroup;

  @NonNull
  public final TextView textviewGroupName;

  private ChatItemGroupBinding(@NonNull LinearLayout rootView,
      @NonNull GroupAvatarView imageviewGroup, @NonNull TextView textviewGroupName) {
    this.rootView = rootView;
    this.imageviewGroup = imageviewGroup;
    this.textviewGroupName = textviewGroupName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent and attachToParent false, the row takes its layout parameters from
    // parent without being added to it; only attachToParent true adds it.
    View root = inflater.inflate(R.layout.chat_item_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The avatar is looked up first, so a row missing both children reports imageview_group.
      id = R.id.imageview_group;
      GroupAvatarView imageviewGroup = ViewBindings.findChildViewById(rootView, id);
      if (imageviewGroup == null) {
        break missingId;
      }

      id = R.id.textview_group_name;
      TextView textviewGroupName = ViewBindings.findChildViewById(rootView, id);
      if (textviewGroupName == null) {
        break missingId;
      }

      // The cast requires the row's root to be a LinearLayout; any other type throws
      // ClassCastException.
      return new ChatItemGroupBinding((LinearLayout) rootView, imageviewGroup, textviewGroupName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
