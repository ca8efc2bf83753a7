package com.jalnoria.android.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoria.android.base.widget.JalnoriaButtonView;
import com.jalnoria.android.login.R;

import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Binding for the sign-up panel: logo, title, the start button and the switch to log in.
 */
public final class FragmentSignUpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final JalnoriaButtonView btnNext;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final AppCompatTextView tvHaveAccount;

  @NonNull
  public final AppCompatTextView tvLogIn;

  @NonNull
  public final AppCompatTextView tvTitle;

  private FragmentSignUpBinding(@NonNull ConstraintLayout rootView,
      @NonNull JalnoriaButtonView btnNext, @NonNull AppCompatImageView ivLogo,
      @NonNull AppCompatTextView tvHaveAccount, @NonNull AppCompatTextView tvLogIn,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.ivLogo = ivLogo;
    this.tvHaveAccount = tvHaveAccount;
    this.tvLogIn = tvLogIn;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sign_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignUpBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_next;
      JalnoriaButtonView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tv_have_account;
      AppCompatTextView tvHaveAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvHaveAccount == null) {
        break missingId;
      }

      id = R.id.tv_log_in;
      AppCompatTextView tvLogIn = ViewBindings.findChildViewById(rootView, id);
      if (tvLogIn == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentSignUpBinding((ConstraintLayout) rootView, btnNext, ivLogo, tvHaveAccount,
          tvLogIn, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
