/*
 * Binds the activity_screen_lock layout: a ConstraintLayout root with eleven child views. They
 * include a submit button, a passcode field, a PatternLockView, option and error texts, a title
 * and a separator. inflate builds the tree from the resource, may add it to a parent, and then
 * hands it to bind. bind resolves each child by ID in a fixed order and constructs the binding
 * only when every one is found. bind also works on a tree that was inflated elsewhere.
 */
package com.jalnoria.android.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoria.android.base.widget.JalnoriaButtonView;
import com.jalnoria.android.base.widget.PatternLockView;
import com.jalnoria.android.login.R;

public final class ActivityScreenLockBinding implements ViewBinding {
  /**
   * Private, and reached only through getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final JalnoriaButtonView btnSubmit;

  @NonNull
  public final AppCompatEditText etPasscode1;

  @NonNull
  public final AppCompatImageButton ibBack;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final LinearLayout llOptions;

  @NonNull
  public final PatternLockView patternLockView;

  @NonNull
  public final AppCompatTextView tvErrorTips;

  @NonNull
  public final AppCompatTextView tvForgetPasscode;

  @NonNull
  public final AppCompatTextView tvSwitchMode;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Typed as a plain View, so any widget with this ID satisfies the lookup.
   */
  @NonNull
  public final View vSeparator;

  private ActivityScreenLockBinding(@NonNull ConstraintLayout rootView,
      @NonNull JalnoriaButtonView btnSubmit, @NonNull AppCompatEditText etPasscode1,
      @NonNull AppCompatImageButton ibBack, @NonNull AppCompatImageView ivLogo,
      @NonNull LinearLayout llOptions, @NonNull PatternLockView patternLockView,
      @NonNull AppCompatTextView tvErrorTips, @NonNull AppCompatTextView tvForgetPasscode,
      @NonNull AppCompatTextView tvSwitchMode, @NonNull AppCompatTextView tvTitle,
      @NonNull View vSeparator) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etPasscode1 = etPasscode1;
    this.ibBack = ibBack;
    this.ivLogo = ivLogo;
    this.llOptions = llOptions;
    this.patternLockView = patternLockView;
    this.tvErrorTips = tvErrorTips;
    this.tvForgetPasscode = tvForgetPasscode;
    this.tvSwitchMode = tvSwitchMode;
    this.tvTitle = tvTitle;
    this.vSeparator = vSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view passed to bind, cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ActivityScreenLockBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent. The caller must attach the returned root, for example by passing
    // getRoot() to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScreenLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, and addView attaches by hand when asked, so root stays the
    // layout's own top view. If attachToParent is true, parent must not be null, or addView
    // throws.
    View root = inflater.inflate(R.layout.activity_screen_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScreenLockBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block to the throw below. The return at its end is
    // reached only when all eleven views exist.
    missingId: {
      id = R.id.btn_submit;
      // Null means this ID is absent under rootView. Because lookups run in this order, only the
      // first absent ID is ever reported.
      JalnoriaButtonView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_passcode1;
      AppCompatEditText etPasscode1 = ViewBindings.findChildViewById(rootView, id);
      if (etPasscode1 == null) {
        break missingId;
      }

      id = R.id.ib_back;
      AppCompatImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ll_options;
      LinearLayout llOptions = ViewBindings.findChildViewById(rootView, id);
      if (llOptions == null) {
        break missingId;
      }

      id = R.id.pattern_lock_view;
      // Must be a PatternLockView. The lookup gets no other type check here, so a view of another
      // class with this ID would not fail this null check.
      PatternLockView patternLockView = ViewBindings.findChildViewById(rootView, id);
      if (patternLockView == null) {
        break missingId;
      }

      id = R.id.tv_error_tips;
      AppCompatTextView tvErrorTips = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTips == null) {
        break missingId;
      }

      id = R.id.tv_forget_passcode;
      AppCompatTextView tvForgetPasscode = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetPasscode == null) {
        break missingId;
      }

      id = R.id.tv_switch_mode;
      AppCompatTextView tvSwitchMode = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchMode == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_separator;
      View vSeparator = ViewBindings.findChildViewById(rootView, id);
      if (vSeparator == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException after all
      // children were found.
      return new ActivityScreenLockBinding((ConstraintLayout) rootView, btnSubmit, etPasscode1,
          ibBack, ivLogo, llOptions, patternLockView, tvErrorTips, tvForgetPasscode, tvSwitchMode,
          tvTitle, vSeparator);
    }
    // id still holds the ID that failed. For example, if btn_submit, et_passcode1 and ib_back are
    // found but iv_logo is not, id is R.id.iv_logo, the other seven lookups never run, and the
    // message names iv_logo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
