/*
 * Binds the activity_bind_account layout to typed fields: a ConstraintLayout root plus ten child
 * views, among them the account input, the next button, an error hint and a phone-code text.
 * inflate builds the view tree from the layout resource, adds it to a parent if asked, and then
 * passes it to bind. bind looks up every child by ID and builds the binding only if all ten are
 * found. bind can also be called directly on a view tree that already exists.
 */
package com.jalnoria.android.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.jalnoria.android.login.R;

public final class ActivityBindAccountBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, so callers reach the top view only as the typed
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final JalnoriaClearableInputView account;

  @NonNull
  public final JalnoriaButtonView btnNext;

  @NonNull
  public final ConstraintLayout clAccount;

  @NonNull
  public final ConstraintLayout clPhone;

  @NonNull
  public final TextView errorHint;

  @NonNull
  public final AppCompatImageButton ibBack;

  @NonNull
  public final LinearLayout inputZone;

  @NonNull
  public final AppCompatImageView loginIcon;

  @NonNull
  public final TextView loginTitle;

  @NonNull
  public final AppCompatTextView tvPhoneCode;

  private ActivityBindAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull JalnoriaClearableInputView account, @NonNull JalnoriaButtonView btnNext,
      @NonNull ConstraintLayout clAccount, @NonNull ConstraintLayout clPhone,
      @NonNull TextView errorHint, @NonNull AppCompatImageButton ibBack,
      @NonNull LinearLayout inputZone, @NonNull AppCompatImageView loginIcon,
      @NonNull TextView loginTitle, @NonNull AppCompatTextView tvPhoneCode) {
    this.rootView = rootView;
    this.account = account;
    this.btnNext = btnNext;
    this.clAccount = clAccount;
    this.clPhone = clPhone;
    this.errorHint = errorHint;
    this.ibBack = ibBack;
    this.inputZone = inputZone;
    this.loginIcon = loginIcon;
    this.loginTitle = loginTitle;
    this.tvPhoneCode = tvPhoneCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view bind received, cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ActivityBindAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent. The root comes back unattached, and the caller must attach it
    // itself, for example by passing getRoot() to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, and the view is added by hand instead. That way root
    // is the layout's own top view and not the parent. If attachToParent is true, parent must be
    // non-null, or addView throws.
    View root = inflater.inflate(R.layout.activity_bind_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindAccountBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block to the error code below. The return at
    // its end is the only way bind succeeds.
    missingId: {
      id = R.id.account;
      // A null result means the ID was not found under rootView. Lookups run in this fixed order,
      // so when several views are missing, only the first one in this order is reported.
      JalnoriaClearableInputView account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.btn_next;
      JalnoriaButtonView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.cl_account;
      ConstraintLayout clAccount = ViewBindings.findChildViewById(rootView, id);
      if (clAccount == null) {
        break missingId;
      }

      id = R.id.cl_phone;
      ConstraintLayout clPhone = ViewBindings.findChildViewById(rootView, id);
      if (clPhone == null) {
        break missingId;
      }

      id = R.id.errorHint;
      TextView errorHint = ViewBindings.findChildViewById(rootView, id);
      if (errorHint == null) {
        break missingId;
      }

      id = R.id.ib_back;
      AppCompatImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.inputZone;
      LinearLayout inputZone = ViewBindings.findChildViewById(rootView, id);
      if (inputZone == null) {
        break missingId;
      }

      id = R.id.loginIcon;
      AppCompatImageView loginIcon = ViewBindings.findChildViewById(rootView, id);
      if (loginIcon == null) {
        break missingId;
      }

      id = R.id.loginTitle;
      TextView loginTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginTitle == null) {
        break missingId;
      }

      id = R.id.tv_phone_code;
      AppCompatTextView tvPhoneCode = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneCode == null) {
        break missingId;
      }

      // All ten children were found. rootView must still be a ConstraintLayout, or this cast
      // throws ClassCastException.
      return new ActivityBindAccountBinding((ConstraintLayout) rootView, account, btnNext,
          clAccount, clPhone, errorHint, ibBack, inputZone, loginIcon, loginTitle, tvPhoneCode);
    }
    // id still holds the ID of the failed lookup. For example, if account is found but btn_next is
    // not, id is R.id.btn_next, the later lookups never run, and the message names btn_next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
