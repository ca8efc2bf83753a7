/*
 * Wraps the inflated group management layout in one object whose public fields point at its six
 * required child views, found once when binding so callers need no further lookups. inflate builds
 * the layout from its resource and passes the root to bind. bind checks the children in a fixed
 * order (transfer-owner row, title bar ComposeView, moderator list, then the three switches),
 * throws on the first one absent, and otherwise returns a binding with a LinearLayout root.
 */
package com.jalnoria.android.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoria.android.base.widget.JalnoriaSwitchView;
import com.jalnoria.android.chat.R;

/**
 * Binding for the group management page: title bar, moderator grid, ownership transfer and the
 * three group rules.
 */
public final class ActivityGroupManagementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clTransferOwner;

  @NonNull
  public final ComposeView composeTitleBar;

  @NonNull
  public final RecyclerView rvModerators;

  @NonNull
  public final JalnoriaSwitchView switchCanAdd;

  @NonNull
  public final JalnoriaSwitchView switchCanCriticalAlert;

  @NonNull
  public final JalnoriaSwitchView switchCanSpeak;

  private ActivityGroupManagementBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clTransferOwner, @NonNull ComposeView composeTitleBar,
      @NonNull RecyclerView rvModerators, @NonNull JalnoriaSwitchView switchCanAdd,
      @NonNull JalnoriaSwitchView switchCanCriticalAlert, @NonNull JalnoriaSwitchView switchCanSpeak) {
    this.rootView = rootView;
    this.clTransferOwner = clTransferOwner;
    this.composeTitleBar = composeTitleBar;
    this.rvModerators = rvModerators;
    this.switchCanAdd = switchCanAdd;
    this.switchCanCriticalAlert = switchCanCriticalAlert;
    this.switchCanSpeak = switchCanSpeak;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupManagementBinding inflate(@NonNull LayoutInflater inflater) {
    // This form inflates with no parent and never attaches, so the root's layout_* attributes are
    // not turned into layout parameters at inflate time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards keeps root equal to the
    // layout's own root rather than parent, which bind relies on; parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_group_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupManagementBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives one exit for every missing view, and id keeps the resource id of
    // whichever lookup failed: if rv_moderators is absent, id still holds R.id.rv_moderators when
    // control reaches the throw, and the three switches are never looked up.
    missingId: {
      id = R.id.cl_transfer_owner;
      ConstraintLayout clTransferOwner = ViewBindings.findChildViewById(rootView, id);
      if (clTransferOwner == null) {
        break missingId;
      }
      id = R.id.compose_title_bar;
      ComposeView composeTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (composeTitleBar == null) {
        break missingId;
      }
      id = R.id.rv_moderators;
      RecyclerView rvModerators = ViewBindings.findChildViewById(rootView, id);
      if (rvModerators == null) {
        break missingId;
      }
      id = R.id.switch_can_add;
      JalnoriaSwitchView switchCanAdd = ViewBindings.findChildViewById(rootView, id);
      if (switchCanAdd == null) {
        break missingId;
      }
      id = R.id.switch_can_critical_alert;
      JalnoriaSwitchView switchCanCriticalAlert = ViewBindings.findChildViewById(rootView, id);
      if (switchCanCriticalAlert == null) {
        break missingId;
      }
      id = R.id.switch_can_speak;
      JalnoriaSwitchView switchCanSpeak = ViewBindings.findChildViewById(rootView, id);
      if (switchCanSpeak == null) {
        break missingId;
      }
      // Reached only when all six lookups found a view; the cast assumes the layout's root is a
      // LinearLayout.
      return new ActivityGroupManagementBinding((LinearLayout) rootView, clTransferOwner,
          composeTitleBar, rvModerators, switchCanAdd, switchCanCriticalAlert, switchCanSpeak);
    }
    // getResourceName turns the stored id into its full resource name for the message; the error
    // is raised as a NullPointerException, so callers catching that type will also see a missing
    // layout child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
