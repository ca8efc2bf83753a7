/*
 * Holds typed references to the sixteen child views of layout_meeting_invite_bottom_sheet under a
 * FrameLayout root. These are one AppCompatImageButton, three LinearLayouts, one
 * AppCompatEditText, two ImageViews, three RecyclerViews and six AppCompatTextViews. The inflate
 * overloads build the tree and pass it to bind. bind looks up each ID in a fixed order and stops
 * at the first missing one with a NullPointerException naming it. Only when all sixteen are found
 * does bind cast the root and pass everything to the private constructor, which is the sole writer
 * of the final fields.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoria.android.call.R;

public final class LayoutMeetingInviteBottomSheetBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, whose FrameLayout return type spares callers a cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageButton buttonClear;

  @NonNull
  public final LinearLayout containerAddMembers;

  @NonNull
  public final LinearLayout containerInitial;

  @NonNull
  public final AppCompatEditText edittextSearchInput;

  @NonNull
  public final ImageView ivCloseAdd;

  @NonNull
  public final ImageView ivCloseInitial;

  @NonNull
  public final LinearLayout llAddMember;

  @NonNull
  public final RecyclerView recyclerviewContacts;

  @NonNull
  public final RecyclerView recyclerviewSelectedMembers;

  @NonNull
  public final RecyclerView recyclerviewSelectedStrip;

  @NonNull
  public final AppCompatTextView tvAddMember;

  @NonNull
  public final AppCompatTextView tvDone;

  @NonNull
  public final AppCompatTextView tvInvite;

  @NonNull
  public final AppCompatTextView tvNoResult;

  @NonNull
  public final AppCompatTextView tvTitleAdd;

  @NonNull
  public final AppCompatTextView tvTitleInitial;

  /**
   * Arguments are matched to fields purely by position. Several share a type, such as the three
   * RecyclerViews and six AppCompatTextViews, so swapping two of the same type in bind's call
   * would still compile but bind the wrong views.
   */
  private LayoutMeetingInviteBottomSheetBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageButton buttonClear, @NonNull LinearLayout containerAddMembers,
      @NonNull LinearLayout containerInitial, @NonNull AppCompatEditText edittextSearchInput,
      @NonNull ImageView ivCloseAdd, @NonNull ImageView ivCloseInitial,
      @NonNull LinearLayout llAddMember, @NonNull RecyclerView recyclerviewContacts,
      @NonNull RecyclerView recyclerviewSelectedMembers,
      @NonNull RecyclerView recyclerviewSelectedStrip, @NonNull AppCompatTextView tvAddMember,
      @NonNull AppCompatTextView tvDone, @NonNull AppCompatTextView tvInvite,
      @NonNull AppCompatTextView tvNoResult, @NonNull AppCompatTextView tvTitleAdd,
      @NonNull AppCompatTextView tvTitleInitial) {
    this.rootView = rootView;
    this.buttonClear = buttonClear;
    this.containerAddMembers = containerAddMembers;
    this.containerInitial = containerInitial;
    this.edittextSearchInput = edittextSearchInput;
    this.ivCloseAdd = ivCloseAdd;
    this.ivCloseInitial = ivCloseInitial;
    this.llAddMember = llAddMember;
    this.recyclerviewContacts = recyclerviewContacts;
    this.recyclerviewSelectedMembers = recyclerviewSelectedMembers;
    this.recyclerviewSelectedStrip = recyclerviewSelectedStrip;
    this.tvAddMember = tvAddMember;
    this.tvDone = tvDone;
    this.tvInvite = tvInvite;
    this.tvNoResult = tvNoResult;
    this.tvTitleAdd = tvTitleAdd;
    this.tvTitleInitial = tvTitleInitial;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMeetingInviteBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied as LayoutParams until it is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMeetingInviteBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params and the inflater never attaches. attachToParent
    // true therefore needs a non-null parent, because addView is called on it here.
    View root = inflater.inflate(R.layout.layout_meeting_invite_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMeetingInviteBottomSheetBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID so a missing view can be reported by name.
    int id;
    // IDs are checked in the order written below. If tv_done and tv_invite are both missing, the
    // block exits at tv_done and only that name appears in the message, so fixing one can reveal
    // the next.
    missingId: {
      id = R.id.button_clear;
      // findChildViewById searches beneath the root rather than matching the root itself, so every
      // ID here must belong to a descendant.
      AppCompatImageButton buttonClear = ViewBindings.findChildViewById(rootView, id);
      if (buttonClear == null) {
        break missingId;
      }

      id = R.id.container_add_members;
      LinearLayout containerAddMembers = ViewBindings.findChildViewById(rootView, id);
      if (containerAddMembers == null) {
        break missingId;
      }

      id = R.id.container_initial;
      LinearLayout containerInitial = ViewBindings.findChildViewById(rootView, id);
      if (containerInitial == null) {
        break missingId;
      }

      id = R.id.edittext_search_input;
      AppCompatEditText edittextSearchInput = ViewBindings.findChildViewById(rootView, id);
      if (edittextSearchInput == null) {
        break missingId;
      }

      id = R.id.iv_close_add;
      ImageView ivCloseAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseAdd == null) {
        break missingId;
      }

      id = R.id.iv_close_initial;
      ImageView ivCloseInitial = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseInitial == null) {
        break missingId;
      }

      id = R.id.ll_add_member;
      LinearLayout llAddMember = ViewBindings.findChildViewById(rootView, id);
      if (llAddMember == null) {
        break missingId;
      }

      id = R.id.recyclerview_contacts;
      RecyclerView recyclerviewContacts = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewContacts == null) {
        break missingId;
      }

      id = R.id.recyclerview_selected_members;
      RecyclerView recyclerviewSelectedMembers = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewSelectedMembers == null) {
        break missingId;
      }

      id = R.id.recyclerview_selected_strip;
      RecyclerView recyclerviewSelectedStrip = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewSelectedStrip == null) {
        break missingId;
      }

      id = R.id.tv_add_member;
      AppCompatTextView tvAddMember = ViewBindings.findChildViewById(rootView, id);
      if (tvAddMember == null) {
        break missingId;
      }

      id = R.id.tv_done;
      AppCompatTextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      id = R.id.tv_invite;
      AppCompatTextView tvInvite = ViewBindings.findChildViewById(rootView, id);
      if (tvInvite == null) {
        break missingId;
      }

      // bind checks only that each view exists, not its visibility, so a view marked gone in the
      // layout still satisfies the lookup.
      id = R.id.tv_no_result;
      AppCompatTextView tvNoResult = ViewBindings.findChildViewById(rootView, id);
      if (tvNoResult == null) {
        break missingId;
      }

      id = R.id.tv_title_add;
      AppCompatTextView tvTitleAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleAdd == null) {
        break missingId;
      }

      id = R.id.tv_title_initial;
      AppCompatTextView tvTitleInitial = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleInitial == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all sixteen lookups pass. A root of another type
      // throws ClassCastException here rather than the missing-view message.
      return new LayoutMeetingInviteBottomSheetBinding((FrameLayout) rootView, buttonClear,
          containerAddMembers, containerInitial, edittextSearchInput, ivCloseAdd, ivCloseInitial,
          llAddMember, recyclerviewContacts, recyclerviewSelectedMembers, recyclerviewSelectedStrip,
          tvAddMember, tvDone, tvInvite, tvNoResult, tvTitleAdd, tvTitleInitial);
    }
    // Only a break leads here, with id holding the first ID not found. getResourceName renders it
    // as package:type/entry, so the message identifies the view without decoding an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
