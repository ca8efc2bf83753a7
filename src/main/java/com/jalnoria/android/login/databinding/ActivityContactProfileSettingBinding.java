/*
 * Binds the activity_contact_profile_setting layout to typed fields. The root is a LinearLayout,
 * and there are eleven child views: a done button, a scroll view, the avatar and title containers,
 * a name input, a back button, an AvatarView, a refresh icon and three text views. inflate builds
 * the tree from the resource, may add it to a parent, and then calls bind. bind resolves every
 * child by ID and returns a binding only when all eleven are present. bind also accepts a tree
 * that was inflated elsewhere.
 */
package com.jalnoria.android.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoria.android.base.widget.JalnoriaButtonView;
import com.jalnoria.android.base.widget.JalnoriaClearableInputView;
import com.jalnoria.android.chat.common.AvatarView;
import com.jalnoria.android.login.R;

public final class ActivityContactProfileSettingBinding implements ViewBinding {
  /**
   * Private. getRoot is the only way to reach the top view, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final JalnoriaButtonView btnDone;

  @NonNull
  public final ScrollView chatProfileSettingsScrollView;

  @NonNull
  public final ConstraintLayout clAvatar;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final JalnoriaClearableInputView etName;

  @NonNull
  public final AppCompatImageButton ibBack;

  @NonNull
  public final AvatarView ivAvatar;

  @NonNull
  public final AppCompatImageView ivRefresh;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvSkip;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ActivityContactProfileSettingBinding(@NonNull LinearLayout rootView,
      @NonNull JalnoriaButtonView btnDone, @NonNull ScrollView chatProfileSettingsScrollView,
      @NonNull ConstraintLayout clAvatar, @NonNull ConstraintLayout clTitle,
      @NonNull JalnoriaClearableInputView etName, @NonNull AppCompatImageButton ibBack,
      @NonNull AvatarView ivAvatar, @NonNull AppCompatImageView ivRefresh,
      @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvSkip,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.chatProfileSettingsScrollView = chatProfileSettingsScrollView;
    this.clAvatar = clAvatar;
    this.clTitle = clTitle;
    this.etName = etName;
    this.ibBack = ibBack;
    this.ivAvatar = ivAvatar;
    this.ivRefresh = ivRefresh;
    this.tvName = tvName;
    this.tvSkip = tvSkip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view bind was given, cast to LinearLayout.
    return rootView;
  }

  @NonNull
  public static ActivityContactProfileSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent. The caller must attach the returned root, for example through
    // setContentView(getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactProfileSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and addView below attaches by hand when asked.
    // This keeps root as the layout's top view. A true attachToParent with a null parent makes
    // addView throw.
    View root = inflater.inflate(R.layout.activity_contact_profile_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactProfileSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Each missing view jumps past the return to the throw below. Reaching the return means all
    // eleven lookups succeeded.
    missingId: {
      id = R.id.btn_done;
      // Null means no view with this ID exists under rootView. The order of these lookups decides
      // which ID is reported: only the first missing one is named.
      JalnoriaButtonView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.chat_profile_settings_scroll_view;
      ScrollView chatProfileSettingsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (chatProfileSettingsScrollView == null) {
        break missingId;
      }

      id = R.id.cl_avatar;
      ConstraintLayout clAvatar = ViewBindings.findChildViewById(rootView, id);
      if (clAvatar == null) {
        break missingId;
      }

      id = R.id.cl_title;
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.et_name;
      JalnoriaClearableInputView etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.ib_back;
      AppCompatImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      // The avatar must be an AvatarView, the widget from the chat module, not a plain image view.
      AvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_refresh;
      AppCompatImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      AppCompatTextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException even though every
      // child was found.
      return new ActivityContactProfileSettingBinding((LinearLayout) rootView, btnDone,
          chatProfileSettingsScrollView, clAvatar, clTitle, etName, ibBack, ivAvatar, ivRefresh,
          tvName, tvSkip, tvTitle);
    }
    // id still holds the last ID tried, which is the one that failed. For example, if btn_done,
    // the scroll view, cl_avatar and cl_title are found but et_name is not, id is R.id.et_name,
    // the remaining six lookups are skipped, and the exception message names et_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
