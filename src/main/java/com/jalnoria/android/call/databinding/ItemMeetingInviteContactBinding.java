/*
 * Binds the item_meeting_invite_contact layout, exposing its ConstraintLayout root, the avatar
 * container, the JalnoriaCheckBoxView and the name text view as final fields. The inflate
 * overloads create the tree and hand it to bind. bind resolves the three children in a fixed order
 * and either returns a filled holder or throws naming the first ID it could not find. The private
 * constructor is called only from bind after every null check, so a holder never carries a null
 * view.
 */
package com.jalnoria.android.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoria.android.base.widget.JalnoriaCheckBoxView;
import com.jalnoria.android.call.R;

public final class ItemMeetingInviteContactBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, whose return type is narrowed to ConstraintLayout
   * so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout avatarContainer;

  @NonNull
  public final JalnoriaCheckBoxView checkbox;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView textviewName;

  private ItemMeetingInviteContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout avatarContainer, @NonNull JalnoriaCheckBoxView checkbox,
      @NonNull androidx.appcompat.widget.AppCompatTextView textviewName) {
    this.rootView = rootView;
    this.avatarContainer = avatarContainer;
    this.checkbox = checkbox;
    this.textviewName = textviewName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeetingInviteContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeetingInviteContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. An attachToParent of true therefore requires a
    // non-null parent, since addView is invoked on it here.
    View root = inflater.inflate(R.layout.item_meeting_invite_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeetingInviteContactBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID so a missing view can be reported by name.
    int id;
    // Lookups run avatar_container, then checkbox, then textview_name. If checkbox and
    // textview_name are both absent, the block exits at checkbox and only that name reaches the
    // exception.
    missingId: {
      id = R.id.avatar_container;
      FrameLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = R.id.checkbox;
      JalnoriaCheckBoxView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.textview_name;
      androidx.appcompat.widget.AppCompatTextView textviewName = ViewBindings.findChildViewById(rootView, id);
      if (textviewName == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a root of another type shows
      // up as ClassCastException instead of the missing-view message.
      return new ItemMeetingInviteContactBinding((ConstraintLayout) rootView, avatarContainer,
          checkbox, textviewName);
    }
    // Runs only after a break, when id holds the failing ID. getResourceName turns it into
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
