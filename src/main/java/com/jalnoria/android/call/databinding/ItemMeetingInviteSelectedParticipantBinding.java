/*
 * Binds the item_meeting_invite_selected_participant layout, whose root is a LinearLayout rather
 * than a ConstraintLayout, with an avatar container, an ImageView remove button and a name text
 * view. The inflate overloads produce the tree and delegate to bind. bind checks the children in a
 * fixed sequence. The first one absent ends the search and becomes the subject of a
 * NullPointerException; otherwise the three views and the cast root go into the private
 * constructor.
 */
package com.jalnoria.android.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoria.android.call.R;

public final class ItemMeetingInviteSelectedParticipantBinding implements ViewBinding {
  /**
   * getRoot returns this field typed as LinearLayout, so code treating the root as a
   * ConstraintLayout would not compile against this holder.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout avatarContainer;

  @NonNull
  public final ImageView buttonRemove;

  @NonNull
  public final AppCompatTextView textviewName;

  private ItemMeetingInviteSelectedParticipantBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout avatarContainer, @NonNull ImageView buttonRemove,
      @NonNull AppCompatTextView textviewName) {
    this.rootView = rootView;
    this.avatarContainer = avatarContainer;
    this.buttonRemove = buttonRemove;
    this.textviewName = textviewName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeetingInviteSelectedParticipantBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent means no parent-derived LayoutParams on the root until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeetingInviteSelectedParticipantBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater. With attachToParent true the parent must be
    // non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.item_meeting_invite_selected_participant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeetingInviteSelectedParticipantBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID so a missing view can be reported by name.
    int id;
    // Checks avatar_container, then button_remove, then textview_name. When avatar_container is
    // missing, the block exits immediately and the other two are never looked up.
    missingId: {
      id = R.id.avatar_container;
      FrameLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = R.id.button_remove;
      ImageView buttonRemove = ViewBindings.findChildViewById(rootView, id);
      if (buttonRemove == null) {
        break missingId;
      }

      id = R.id.textview_name;
      AppCompatTextView textviewName = ViewBindings.findChildViewById(rootView, id);
      if (textviewName == null) {
        break missingId;
      }

      // The LinearLayout cast comes after all lookups, so a root of another type produces
      // ClassCastException, not the missing-view message.
      return new ItemMeetingInviteSelectedParticipantBinding((LinearLayout) rootView, avatarContainer,
          buttonRemove, textviewName);
    }
    // id still holds the ID that triggered the break. It is resolved through the root's resources
    // into a package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
