/*
 * Binds the chat popup screen. Its CoordinatorLayout root holds a bottom sheet with a drag handle,
 * a scrim, three fragment containers for header, contents and input, a voice-recording area, and
 * an included full-input layout. bind looks up each view among the root's descendants in a fixed
 * order and stops at the first one that is missing. The included layout is wrapped in its own
 * LayoutChatFullInputBinding, so its inner views are reached through includeFullInput. inflate
 * builds the tree and passes it to bind; getRoot returns the CoordinatorLayout.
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

public final class ChatActivityChatPopupBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout bottomSheet;

  @NonNull
  public final ConstraintLayout clVoiceRecord;

  /**
   * The same object as rootView. bind takes it by a cast because child lookups never match the
   * root itself.
   */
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
   * Holds the nested binding, not the included view. bind passes the view found under
   * include_full_input to LayoutChatFullInputBinding.bind and keeps only the result.
   */
  @NonNull
  public final LayoutChatFullInputBinding includeFullInput;

  @NonNull
  public final View scrim;

  @NonNull
  public final View vVoiceRecordBg;

  @NonNull
  public final VoiceRecorderView vVoiceRecorder;

  private ChatActivityChatPopupBinding(@NonNull CoordinatorLayout rootView,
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
  public static ChatActivityChatPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatActivityChatPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater uses parent only for layout params; the addView below attaches when
    // asked and throws NullPointerException if parent is null at that point.
    View root = inflater.inflate(R.layout.chat_activity_chat_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatActivityChatPopupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every lookup, so after a break it holds the first missing view's id.
    // Views later in the order are never looked up.
    missingId: {
      id = R.id.bottom_sheet;
      ConstraintLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.cl_voice_record;
      ConstraintLayout clVoiceRecord = ViewBindings.findChildViewById(rootView, id);
      if (clVoiceRecord == null) {
        break missingId;
      }

      // The cast does not change id, so a failed lookup after it still reports its own id rather
      // than the root's.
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
      // Runs only once the include is found. The nested bind works on that subtree, and this class
      // keeps only the binding it returns.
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

      return new ChatActivityChatPopupBinding((CoordinatorLayout) rootView, bottomSheet,
          clVoiceRecord, coordinatorRoot, dragHandle, fragmentContainerViewContents,
          fragmentContainerViewHeader, fragmentContainerViewInput, binding_includeFullInput, scrim,
          vVoiceRecordBg, vVoiceRecorder);
    }
    // For example, if v_voice_recorder is absent, id holds R.id.v_voice_recorder and the exception
    // message ends in ":id/v_voice_recorder".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
