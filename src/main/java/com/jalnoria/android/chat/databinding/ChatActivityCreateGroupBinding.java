/*
 * Binds the create-group screen. Its ConstraintLayout root holds a title bar with back and create
 * buttons, a group-info block with an avatar and a name input, a search block, a contacts
 * RecyclerView and a divider. inflate builds the tree from chat_activity_create_group and passes
 * it to bind. bind resolves all twelve child views by id in a fixed order and throws on the first
 * one that is absent. Callers read the public fields instead of searching the tree, and use
 * getRoot for the whole view.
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

import com.jalnoria.android.base.widget.JalnoriaClearableInputView;
import com.jalnoria.android.base.widget.JalnoriaSearchInputView;
import com.jalnoria.android.chat.R;
import com.jalnoria.android.chat.common.GroupAvatarView;

public final class ChatActivityCreateGroupBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; it has no public field and is reached only
   * through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clGroupInfo;

  @NonNull
  public final ConstraintLayout clSearch;

  @NonNull
  public final AppCompatTextView createButton;

  @NonNull
  public final View divider;

  @NonNull
  public final GroupAvatarView groupAvatar;

  @NonNull
  public final JalnoriaClearableInputView groupNameEdit;

  @NonNull
  public final AppCompatImageView ibBack;

  @NonNull
  public final RecyclerView recyclerviewContacts;

  @NonNull
  public final JalnoriaSearchInputView searchInput;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final RelativeLayout titleContainer;

  @NonNull
  public final AppCompatTextView tvContactTitle;

  /**
   * Private, so every instance comes from bind with all thirteen references found and non-null.
   */
  private ChatActivityCreateGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clGroupInfo, @NonNull ConstraintLayout clSearch,
      @NonNull AppCompatTextView createButton, @NonNull View divider,
      @NonNull GroupAvatarView groupAvatar, @NonNull JalnoriaClearableInputView groupNameEdit,
      @NonNull AppCompatImageView ibBack, @NonNull RecyclerView recyclerviewContacts,
      @NonNull JalnoriaSearchInputView searchInput, @NonNull AppCompatTextView title,
      @NonNull RelativeLayout titleContainer, @NonNull AppCompatTextView tvContactTitle) {
    this.rootView = rootView;
    this.clGroupInfo = clGroupInfo;
    this.clSearch = clSearch;
    this.createButton = createButton;
    this.divider = divider;
    this.groupAvatar = groupAvatar;
    this.groupNameEdit = groupNameEdit;
    this.ibBack = ibBack;
    this.recyclerviewContacts = recyclerviewContacts;
    this.searchInput = searchInput;
    this.title = title;
    this.titleContainer = titleContainer;
    this.tvContactTitle = tvContactTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatActivityCreateGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatActivityCreateGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater takes layout params from parent without attaching; the attach below
    // runs only when requested and throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.chat_activity_create_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatActivityCreateGroupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order. id is assigned before each one, so after a break it holds the
    // first missing view's id, and no later lookups run.
    missingId: {
      id = R.id.cl_group_info;
      // findChildViewById searches the descendants of rootView, not the root itself, and returns
      // null when no view matches. Its generic result is assigned straight to the declared type,
      // so a view of another type under this id fails here with ClassCastException.
      ConstraintLayout clGroupInfo = ViewBindings.findChildViewById(rootView, id);
      if (clGroupInfo == null) {
        break missingId;
      }

      id = R.id.cl_search;
      ConstraintLayout clSearch = ViewBindings.findChildViewById(rootView, id);
      if (clSearch == null) {
        break missingId;
      }

      id = R.id.create_button;
      AppCompatTextView createButton = ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.group_avatar;
      GroupAvatarView groupAvatar = ViewBindings.findChildViewById(rootView, id);
      if (groupAvatar == null) {
        break missingId;
      }

      id = R.id.group_name_edit;
      JalnoriaClearableInputView groupNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (groupNameEdit == null) {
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

      id = R.id.tv_contact_title;
      AppCompatTextView tvContactTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvContactTitle == null) {
        break missingId;
      }

      // The root is cast only at this point, after every child has been found, so a missing child
      // is reported before a wrong root type would be.
      return new ChatActivityCreateGroupBinding((ConstraintLayout) rootView, clGroupInfo, clSearch,
          createButton, divider, groupAvatar, groupNameEdit, ibBack, recyclerviewContacts,
          searchInput, title, titleContainer, tvContactTitle);
    }
    // For example, a layout without tv_contact_title leaves id at R.id.tv_contact_title, so the
    // message is "Missing required view with ID: " followed by a name ending in
    // ":id/tv_contact_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
