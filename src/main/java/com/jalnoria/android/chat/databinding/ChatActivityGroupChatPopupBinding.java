/*
 * Binds the group chat popup layout to typed view references. inflate builds the view tree from
 * R.layout.chat_activity_group_chat_popup and hands its root to bind. bind looks up each required
 * descendant by ID and either returns one binding holding all of them or throws, naming the first
 * ID it could not find. The root must be a CoordinatorLayout and is reachable both through getRoot
 * and through the coordinatorRoot field. The included full-input layout is wrapped in its own
 * LayoutChatFullInputBinding, so callers reach its children through includeFullInput.
 */
package com.jalnoria.android.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoria.android.chat.R;
import com.jalnoria.android.chat.widget.VoiceRecorderView;

/**
 * Every field is final and set once by the private constructor, so instances come only from bind
 * (directly or via inflate) and always carry the full set of views.
 */
public final class ChatActivityGroupChatPopupBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout bottomSheet;

  @NonNull
  public final ConstraintLayout clVoiceRecord;

  @NonNull
  public final CoordinatorLayout coordinatorRoot;

  @NonNull
  public final View dragHandle;

  @NonNull
  public final FragmentContainerView fragmentContainerViewContents;

  @NonNull
  public final FragmentContainerView fragmentContainerViewHeader;

  @NonNull
  public final FragmentContainerView fragmentContainerViewInput;

  /**
   * A nested binding rather than a raw View: bind wraps the found include root with
   * LayoutChatFullInputBinding.bind before constructing this object.
   */
  @NonNull
  public final LayoutChatFullInputBinding includeFullInput;

  @NonNull
  public final View scrim;

  @NonNull
  public final View vVoiceRecordBg;

  @NonNull
  public final VoiceRecorderView vVoiceRecorder;

  private ChatActivityGroupChatPopupBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout bottomSheet, @NonNull ConstraintLayout clVoiceRecord,
      @NonNull CoordinatorLayout coordinatorRoot, @NonNull View dragHandle,
      @NonNull FragmentContainerView fragmentContainerViewContents,
      @NonNull FragmentContainerView fragmentContainerViewHeader,
      @NonNull FragmentContainerView fragmentContainerViewInput,
      @NonNull LayoutChatFullInputBinding includeFullInput, @NonNull View scrim,
      @NonNull View vVoiceRecordBg, @NonNull VoiceRecorderView vVoiceRecorder) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.clVoiceRecord = clVoiceRecord;
    this.coordinatorRoot = coordinatorRoot;
    this.dragHandle = dragHandle;
    this.fragmentContainerViewContents = fragmentContainerViewContents;
    this.fragmentContainerViewHeader = fragmentContainerViewHeader;
    this.fragmentContainerViewInput = fragmentContainerViewInput;
    this.includeFullInput = includeFullInput;
    this.scrim = scrim;
    this.vVoiceRecordBg = vVoiceRecordBg;
    this.vVoiceRecorder = vVoiceRecorder;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatActivityGroupChatPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build layout params from, so the root's own
    // XML layout attributes are not applied until a caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatActivityGroupChatPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the call returns the layout root itself, which is
    // what bind needs; parent is still passed so the root gets layout params of the parent's type.
    // When attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.chat_activity_group_chat_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatActivityGroupChatPopupBinding bind(@NonNull View rootView) {
    // id is assigned just before each lookup, so when a lookup fails and the block is left it
    // still holds the ID that was missing; the code after the block reads it for the message.
    int id;
    // Labelled block used as a single failure exit: every null lookup breaks out to the throw
    // below, and only the path where every view is found reaches the return inside.
    missingId: {
      id = R.id.bottom_sheet;
      // The lookup result is assigned to the declared type through an implicit cast, so a view
      // with this ID but an unrelated class fails with ClassCastException here rather than with
      // the missing-ID error.
      ConstraintLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.cl_voice_record;
      ConstraintLayout clVoiceRecord = ViewBindings.findChildViewById(rootView, id);
      if (clVoiceRecord == null) {
        break missingId;
      }

      // The coordinator is the root itself, so no lookup or null check is made; a root of any
      // other class throws ClassCastException here, after bottom_sheet and cl_voice_record have
      // already been found.
      CoordinatorLayout coordinatorRoot = (CoordinatorLayout) rootView;

      id = R.id.drag_handle;
      View dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.fragment_container_view_contents;
      FragmentContainerView fragmentContainerViewContents = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerViewContents == null) {
        break missingId;
      }

      id = R.id.fragment_container_view_header;
      FragmentContainerView fragmentContainerViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerViewHeader == null) {
        break missingId;
      }

      id = R.id.fragment_container_view_input;
      FragmentContainerView fragmentContainerViewInput = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerViewInput == null) {
        break missingId;
      }

      id = R.id.include_full_input;
      View includeFullInput = ViewBindings.findChildViewById(rootView, id);
      if (includeFullInput == null) {
        break missingId;
      }
      // Wrapped right after its null check, before scrim and the later views are looked up.
      LayoutChatFullInputBinding binding_includeFullInput = LayoutChatFullInputBinding.bind(includeFullInput);

      id = R.id.scrim;
      View scrim = ViewBindings.findChildViewById(rootView, id);
      if (scrim == null) {
        break missingId;
      }

      id = R.id.v_voice_record_bg;
      View vVoiceRecordBg = ViewBindings.findChildViewById(rootView, id);
      if (vVoiceRecordBg == null) {
        break missingId;
      }

      id = R.id.v_voice_recorder;
      VoiceRecorderView vVoiceRecorder = ViewBindings.findChildViewById(rootView, id);
      if (vVoiceRecorder == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; rootView is cast again for the private root
      // field.
      return new ChatActivityGroupChatPopupBinding((CoordinatorLayout) rootView, bottomSheet,
          clVoiceRecord, coordinatorRoot, dragHandle, fragmentContainerViewContents,
          fragmentContainerViewHeader, fragmentContainerViewInput, binding_includeFullInput, scrim,
          vVoiceRecordBg, vVoiceRecorder);
    }
    // getResourceName turns the numeric ID into its package:type/entry form for the message. When
    // several views are absent, only the first in lookup order is reported: with both drag_handle
    // and scrim missing, the message names drag_handle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
