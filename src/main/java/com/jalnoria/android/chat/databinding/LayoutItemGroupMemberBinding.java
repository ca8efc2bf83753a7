/*
 * Binds layout_item_group_member, either by inflating it or by wrapping a root that is already
 * inflated, and resolves its two children by ID. bind throws, naming the first missing child, so a
 * binding that exists always holds both views.
 */
package com.jalnoria.android.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.jalnoria.android.chat.common.AvatarView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoria.android.chat.R;

/**
 * Binding for one member row of a group member search: the avatar and the name.
 */
public final class LayoutItemGroupMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final TextView tvName;

  private LayoutItemGroupMemberBinding(@NonNull LinearLayout rootView, @NonNull AvatarView avatarView, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemGroupMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemGroupMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated against the parent without being attached, so it gets the parent's
    // LayoutParams; attaching when asked is a separate addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_item_group_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs the root of this layout, a LinearLayout. avatar_view is looked up before tv_name, and
   * the exception reports whichever of them is missing first.
   */
  @NonNull
  public static LayoutItemGroupMemberBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatar_view;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Both children were found; the cast of the root is the last point that can fail.
      return new LayoutItemGroupMemberBinding((LinearLayout) rootView, avatarView, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
