/*
 * Binds the activity_privacy_setting layout: a LinearLayout root with seventeen child views, made
 * up of containers, image views, text views and one image button. inflate builds the tree and
 * forwards the root to bind. bind resolves every child by id in a fixed order and throws on the
 * first missing one. Since every view is required, a returned binding never holds a null field.
 * The binding keeps only these final references, so it must not outlive the inflated views it
 * points to.
 */
package com.jalnoria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoria.android.R;

public final class ActivityPrivacySettingBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clDeleteAccount;

  /**
   * Typed LinearLayout, unlike the three ConstraintLayout containers, so the view with id
   * cl_renew_identity_key must be a LinearLayout. A different type fails with ClassCastException
   * when bind assigns the lookup result, since findChildViewById returns whatever type the
   * caller's variable expects.
   */
  @NonNull
  public final LinearLayout clRenewIdentityKey;

  @NonNull
  public final ConstraintLayout clScreenLock;

  @NonNull
  public final ConstraintLayout clUseProxy;

  @NonNull
  public final AppCompatImageButton ibBack;

  @NonNull
  public final AppCompatImageView ivScreenLockArrow;

  @NonNull
  public final AppCompatImageView ivUseProxyArrow;

  @NonNull
  public final LinearLayout llDeleteAccount;

  @NonNull
  public final LinearLayout llUseProxy;

  @NonNull
  public final AppCompatImageView renewIdentityKeyArrow;

  @NonNull
  public final AppCompatTextView tvDeleteAccountTips;

  @NonNull
  public final AppCompatTextView tvProxyStatus;

  @NonNull
  public final AppCompatTextView tvRenewKeyTips;

  @NonNull
  public final AppCompatTextView tvScreenLock;

  @NonNull
  public final AppCompatTextView tvSecurityTips;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvUseProxyTips;

  /**
   * Private: the only caller is bind, after each of the seventeen views has passed its null check.
   */
  private ActivityPrivacySettingBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clDeleteAccount, @NonNull LinearLayout clRenewIdentityKey,
      @NonNull ConstraintLayout clScreenLock, @NonNull ConstraintLayout clUseProxy,
      @NonNull AppCompatImageButton ibBack, @NonNull AppCompatImageView ivScreenLockArrow,
      @NonNull AppCompatImageView ivUseProxyArrow, @NonNull LinearLayout llDeleteAccount,
      @NonNull LinearLayout llUseProxy, @NonNull AppCompatImageView renewIdentityKeyArrow,
      @NonNull AppCompatTextView tvDeleteAccountTips, @NonNull AppCompatTextView tvProxyStatus,
      @NonNull AppCompatTextView tvRenewKeyTips, @NonNull AppCompatTextView tvScreenLock,
      @NonNull AppCompatTextView tvSecurityTips, @NonNull AppCompatTextView tvTitle,
      @NonNull AppCompatTextView tvUseProxyTips) {
    this.rootView = rootView;
    this.clDeleteAccount = clDeleteAccount;
    this.clRenewIdentityKey = clRenewIdentityKey;
    this.clScreenLock = clScreenLock;
    this.clUseProxy = clUseProxy;
    this.ibBack = ibBack;
    this.ivScreenLockArrow = ivScreenLockArrow;
    this.ivUseProxyArrow = ivUseProxyArrow;
    this.llDeleteAccount = llDeleteAccount;
    this.llUseProxy = llUseProxy;
    this.renewIdentityKeyArrow = renewIdentityKeyArrow;
    this.tvDeleteAccountTips = tvDeleteAccountTips;
    this.tvProxyStatus = tvProxyStatus;
    this.tvRenewKeyTips = tvRenewKeyTips;
    this.tvScreenLock = tvScreenLock;
    this.tvSecurityTips = tvSecurityTips;
    this.tvTitle = tvTitle;
    this.tvUseProxyTips = tvUseProxyTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view passed to bind, so it is the inflated layout root, not the parent given to
    // inflate.
    return rootView;
  }

  @NonNull
  public static ActivityPrivacySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent, so the root receives no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. The root is added to parent afterwards only when attachToParent is
    // set, and that path needs a non-null parent. Passing parent here still lets the root take
    // layout params from it.
    View root = inflater.inflate(R.layout.activity_privacy_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacySettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    // The block runs the lookups in field declaration order. Any null result breaks out with id
    // still holding that view's id. Example: if tv_proxy_status and tv_title are both absent, the
    // exception names tv_proxy_status, since it is checked earlier.
    missingId: {
      id = R.id.cl_delete_account;
      ConstraintLayout clDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (clDeleteAccount == null) {
        break missingId;
      }

      id = R.id.cl_renew_identity_key;
      // Assigning the lookup to a LinearLayout variable inserts a type check here, so a wrong view
      // type at this id throws ClassCastException rather than breaking out.
      LinearLayout clRenewIdentityKey = ViewBindings.findChildViewById(rootView, id);
      if (clRenewIdentityKey == null) {
        break missingId;
      }

      id = R.id.cl_screen_lock;
      ConstraintLayout clScreenLock = ViewBindings.findChildViewById(rootView, id);
      if (clScreenLock == null) {
        break missingId;
      }

      id = R.id.cl_use_proxy;
      ConstraintLayout clUseProxy = ViewBindings.findChildViewById(rootView, id);
      if (clUseProxy == null) {
        break missingId;
      }

      // ib_back and tv_title are resolved only within this rootView, so other layouts that use the
      // same ids do not affect this lookup.
      id = R.id.ib_back;
      AppCompatImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.iv_screen_lock_arrow;
      AppCompatImageView ivScreenLockArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenLockArrow == null) {
        break missingId;
      }

      id = R.id.iv_use_proxy_arrow;
      AppCompatImageView ivUseProxyArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivUseProxyArrow == null) {
        break missingId;
      }

      id = R.id.ll_delete_account;
      LinearLayout llDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (llDeleteAccount == null) {
        break missingId;
      }

      id = R.id.ll_use_proxy;
      LinearLayout llUseProxy = ViewBindings.findChildViewById(rootView, id);
      if (llUseProxy == null) {
        break missingId;
      }

      id = R.id.renew_identity_key_arrow;
      AppCompatImageView renewIdentityKeyArrow = ViewBindings.findChildViewById(rootView, id);
      if (renewIdentityKeyArrow == null) {
        break missingId;
      }

      id = R.id.tv_delete_account_tips;
      AppCompatTextView tvDeleteAccountTips = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteAccountTips == null) {
        break missingId;
      }

      id = R.id.tv_proxy_status;
      AppCompatTextView tvProxyStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvProxyStatus == null) {
        break missingId;
      }

      id = R.id.tv_renew_key_tips;
      AppCompatTextView tvRenewKeyTips = ViewBindings.findChildViewById(rootView, id);
      if (tvRenewKeyTips == null) {
        break missingId;
      }

      id = R.id.tv_screen_lock;
      AppCompatTextView tvScreenLock = ViewBindings.findChildViewById(rootView, id);
      if (tvScreenLock == null) {
        break missingId;
      }

      id = R.id.tv_security_tips;
      AppCompatTextView tvSecurityTips = ViewBindings.findChildViewById(rootView, id);
      if (tvSecurityTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_use_proxy_tips;
      AppCompatTextView tvUseProxyTips = ViewBindings.findChildViewById(rootView, id);
      if (tvUseProxyTips == null) {
        break missingId;
      }

      // Reached only when all seventeen views exist. rootView must be a LinearLayout, otherwise
      // the cast throws ClassCastException instead of the NullPointerException below.
      return new ActivityPrivacySettingBinding((LinearLayout) rootView, clDeleteAccount,
          clRenewIdentityKey, clScreenLock, clUseProxy, ibBack, ivScreenLockArrow, ivUseProxyArrow,
          llDeleteAccount, llUseProxy, renewIdentityKeyArrow, tvDeleteAccountTips, tvProxyStatus,
          tvRenewKeyTips, tvScreenLock, tvSecurityTips, tvTitle, tvUseProxyTips);
    }
    // The int id becomes a name of the form package:id/entry, such as one ending in id/tv_title,
    // so the message says which view the layout lacks. getResourceName throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
