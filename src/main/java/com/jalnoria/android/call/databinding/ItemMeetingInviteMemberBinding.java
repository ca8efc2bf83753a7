/*
 * Binds the item_meeting_invite_member layout: a ConstraintLayout root holding an avatar
 * container, a FrameLayout exposed as buttonRemove, and a name text view. inflate builds the tree
 * and delegates to bind. bind looks up each child in order, stops at the first one missing, and
 * throws with that ID's resource name. Otherwise it passes all three to the private constructor,
 * the only place the final fields are set.
 */
package com.jalnoria.android.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoria.android.call.R;

public final class ItemMeetingInviteMemberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout avatarContainer;

  /**
   * Declared as a FrameLayout, so anything written against it can rely only on FrameLayout and
   * View methods.
   */
  @NonNull
  public final FrameLayout buttonRemove;

  @NonNull
  public final AppCompatTextView textviewName;

  private ItemMeetingInviteMemberBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout avatarContainer, @NonNull FrameLayout buttonRemove,
      @NonNull AppCompatTextView textviewName) {
    this.rootView = rootView;
    this.avatarContainer = avatarContainer;
    this.buttonRemove = buttonRemove;
    this.textviewName = textviewName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeetingInviteMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeetingInviteMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root's layout params be generated from it, while attaching is
    // done separately. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_meeting_invite_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeetingInviteMemberBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID so a missing view can be reported by name.
    int id;
    // Order is avatar_container, button_remove, textview_name. With only textview_name absent, the
    // first two lookups succeed and the message names textview_name.
    missingId: {
      id = R.id.avatar_container;
      FrameLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = R.id.button_remove;
      FrameLayout buttonRemove = ViewBindings.findChildViewById(rootView, id);
      if (buttonRemove == null) {
        break missingId;
      }

      id = R.id.textview_name;
      AppCompatTextView textviewName = ViewBindings.findChildViewById(rootView, id);
      if (textviewName == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only once every child is found. A different root type
      // throws ClassCastException at this point.
      return new ItemMeetingInviteMemberBinding((ConstraintLayout) rootView, avatarContainer,
          buttonRemove, textviewName);
    }
    // Only a break reaches here, and id then names the first missing view, rendered as a resource
    // name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
