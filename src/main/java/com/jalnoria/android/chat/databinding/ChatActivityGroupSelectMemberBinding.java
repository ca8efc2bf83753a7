/*
 * Binds the member-selection screen layout. inflate builds
 * R.layout.chat_activity_group_select_member and passes its root to bind. bind finds seven
 * descendants by ID in a fixed order and returns a binding holding them with the ConstraintLayout
 * root, or throws a NullPointerException naming the first missing ID. Nothing here sets listeners,
 * adapters or text; the binding only exposes the views.
 */
package com.jalnoria.android.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoria.android.base.widget.JalnoriaSearchInputView;
import com.jalnoria.android.chat.R;

public final class ChatActivityGroupSelectMemberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clSearch;

  @NonNull
  public final AppCompatTextView doneButton;

  @NonNull
  public final AppCompatImageView ibBack;

  @NonNull
  public final RecyclerView recyclerviewContacts;

  /**
   * bind requires the view with ID search_input to be a JalnoriaSearchInputView or a subclass; any
   * other class fails the implicit cast there.
   */
  @NonNull
  public final JalnoriaSearchInputView searchInput;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final RelativeLayout titleContainer;

  private ChatActivityGroupSelectMemberBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSearch, @NonNull AppCompatTextView doneButton,
      @NonNull AppCompatImageView ibBack, @NonNull RecyclerView recyclerviewContacts,
      @NonNull JalnoriaSearchInputView searchInput, @NonNull AppCompatTextView title,
      @NonNull RelativeLayout titleContainer) {
    this.rootView = rootView;
    this.clSearch = clSearch;
    this.doneButton = doneButton;
    this.ibBack = ibBack;
    this.recyclerviewContacts = recyclerviewContacts;
    this.searchInput = searchInput;
    this.title = title;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatActivityGroupSelectMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatActivityGroupSelectMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; attachment happens below and needs parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.chat_activity_group_select_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatActivityGroupSelectMemberBinding bind(@NonNull View rootView) {
    int id;
    // id records the last ID tried so the throw after the block can name it; the block is left
    // early on the first null.
    missingId: {
      id = R.id.cl_search;
      ConstraintLayout clSearch = ViewBindings.findChildViewById(rootView, id);
      if (clSearch == null) {
        break missingId;
      }

      id = R.id.done_button;
      AppCompatTextView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.ib_back;
      AppCompatImageView ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.recyclerview_contacts;
      RecyclerView recyclerviewContacts = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewContacts == null) {
        break missingId;
      }

      id = R.id.search_input;
      JalnoriaSearchInputView searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_container;
      RelativeLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups, so a root that is not a ConstraintLayout
      // fails with ClassCastException rather than the missing-ID message.
      return new ChatActivityGroupSelectMemberBinding((ConstraintLayout) rootView, clSearch,
          doneButton, ibBack, recyclerviewContacts, searchInput, title, titleContainer);
    }
    // Example: if done_button is absent, ib_back and the later views are never searched, and the
    // message names the done_button resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
