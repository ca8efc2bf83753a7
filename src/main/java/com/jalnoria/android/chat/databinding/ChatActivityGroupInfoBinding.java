/*
 * Binds the group info screen layout to typed references. inflate builds
 * R.layout.chat_activity_group_info and passes the root to bind. bind resolves twenty-eight
 * descendants by ID in a fixed order and returns one binding, or throws a NullPointerException
 * naming the first ID it could not find. The root itself must be a LinearLayout and is reachable
 * only through getRoot. Callers that already own an inflated view call bind directly. The two
 * inflate overloads differ only in whether a parent supplies layout params and whether the root is
 * added to it.
 */
package com.jalnoria.android.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoria.android.base.widget.JalnoriaSwitchView;
import com.jalnoria.android.chat.R;

/**
 * Holds references only: it creates no listeners or state. Every field is final and assigned once
 * in the private constructor, so a binding always carries all twenty-eight views found in bind.
 */
public final class ChatActivityGroupInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView arrow3;

  @NonNull
  public final AppCompatImageView arrowGroupManagement;

  @NonNull
  public final AppCompatImageView arrowSaveToPhotos;

  @NonNull
  public final AppCompatImageView arrowTranslate;

  @NonNull
  public final LinearLayout cardChatSettings;

  @NonNull
  public final LinearLayout cardSearchManagement;

  /**
   * The three ComposeView fields are plain references; this class only locates them and sets no
   * content on them.
   */
  @NonNull
  public final ComposeView composeIdentityHeader;

  @NonNull
  public final ComposeView composeNotificationSection;

  @NonNull
  public final ComposeView composeTitleBar;

  @NonNull
  public final RelativeLayout disappearingTimeContainer;

  @NonNull
  public final TextView disappearingTimeText;

  /**
   * Typed as AppCompatTextView, so the view inflated for edittext_search_input must be that class
   * or a subclass; any other widget type fails the implicit cast in bind.
   */
  @NonNull
  public final AppCompatTextView edittextSearchInput;

  @NonNull
  public final AppCompatImageView ivChatHistoryArrow;

  @NonNull
  public final TextView leaveButton;

  @NonNull
  public final FrameLayout leaveContainer;

  @NonNull
  public final LinearLayout llSearchChatHistory;

  @NonNull
  public final RelativeLayout memberInfoContainer;

  @NonNull
  public final RelativeLayout relGroupManagement;

  @NonNull
  public final ConstraintLayout relViewAll;

  /**
   * bind attaches no adapter or layout manager; both must be supplied before this list can show
   * rows.
   */
  @NonNull
  public final RecyclerView rvMembers;

  @NonNull
  public final RelativeLayout saveToPhotosContainer;

  @NonNull
  public final TextView saveToPhotosText;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final JalnoriaSwitchView switchStick;

  @NonNull
  public final RelativeLayout translateContainer;

  @NonNull
  public final TextView translateText;

  @NonNull
  public final AppCompatTextView tvCollapse;

  @NonNull
  public final AppCompatTextView tvViewAll;

  /**
   * The parameter order matches the single call in bind, which passes the views in the same order
   * they are looked up, alphabetical by ID. Adding a view means changing the field, this signature
   * and that call together.
   */
  private ChatActivityGroupInfoBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView arrow3, @NonNull AppCompatImageView arrowGroupManagement,
      @NonNull AppCompatImageView arrowSaveToPhotos, @NonNull AppCompatImageView arrowTranslate,
      @NonNull LinearLayout cardChatSettings, @NonNull LinearLayout cardSearchManagement,
      @NonNull ComposeView composeIdentityHeader,
      @NonNull ComposeView composeNotificationSection, @NonNull ComposeView composeTitleBar,
      @NonNull RelativeLayout disappearingTimeContainer, @NonNull TextView disappearingTimeText,
      @NonNull AppCompatTextView edittextSearchInput, @NonNull AppCompatImageView ivChatHistoryArrow,
      @NonNull TextView leaveButton, @NonNull FrameLayout leaveContainer,
      @NonNull LinearLayout llSearchChatHistory, @NonNull RelativeLayout memberInfoContainer,
      @NonNull RelativeLayout relGroupManagement, @NonNull ConstraintLayout relViewAll,
      @NonNull RecyclerView rvMembers, @NonNull RelativeLayout saveToPhotosContainer,
      @NonNull TextView saveToPhotosText, @NonNull NestedScrollView scrollView,
      @NonNull JalnoriaSwitchView switchStick, @NonNull RelativeLayout translateContainer,
      @NonNull TextView translateText, @NonNull AppCompatTextView tvCollapse,
      @NonNull AppCompatTextView tvViewAll) {
    this.rootView = rootView;
    this.arrow3 = arrow3;
    this.arrowGroupManagement = arrowGroupManagement;
    this.arrowSaveToPhotos = arrowSaveToPhotos;
    this.arrowTranslate = arrowTranslate;
    this.cardChatSettings = cardChatSettings;
    this.cardSearchManagement = cardSearchManagement;
    this.composeIdentityHeader = composeIdentityHeader;
    this.composeNotificationSection = composeNotificationSection;
    this.composeTitleBar = composeTitleBar;
    this.disappearingTimeContainer = disappearingTimeContainer;
    this.disappearingTimeText = disappearingTimeText;
    this.edittextSearchInput = edittextSearchInput;
    this.ivChatHistoryArrow = ivChatHistoryArrow;
    this.leaveButton = leaveButton;
    this.leaveContainer = leaveContainer;
    this.llSearchChatHistory = llSearchChatHistory;
    this.memberInfoContainer = memberInfoContainer;
    this.relGroupManagement = relGroupManagement;
    this.relViewAll = relViewAll;
    this.rvMembers = rvMembers;
    this.saveToPhotosContainer = saveToPhotosContainer;
    this.saveToPhotosText = saveToPhotosText;
    this.scrollView = scrollView;
    this.switchStick = switchStick;
    this.translateContainer = translateContainer;
    this.translateText = translateText;
    this.tvCollapse = tvCollapse;
    this.tvViewAll = tvViewAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatActivityGroupInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes have nothing to generate params from and are
    // not applied until the caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatActivityGroupInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when attaching, so this returns the layout root rather
    // than parent. parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.chat_activity_group_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a missing view throws with the root already
    // attached to parent.
    return bind(root);
  }

  @NonNull
  public static ChatActivityGroupInfoBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup leaves this block with id still set to the ID just tried; only the path
    // where all twenty-eight lookups succeed reaches the return inside it.
    missingId: {
      id = R.id.arrow3;
      // Lookups run one at a time in this order and stop at the first null, so later views are
      // never searched once one is missing.
      AppCompatImageView arrow3 = ViewBindings.findChildViewById(rootView, id);
      if (arrow3 == null) {
        break missingId;
      }

      id = R.id.arrow_group_management;
      AppCompatImageView arrowGroupManagement = ViewBindings.findChildViewById(rootView, id);
      if (arrowGroupManagement == null) {
        break missingId;
      }

      id = R.id.arrow_save_to_photos;
      AppCompatImageView arrowSaveToPhotos = ViewBindings.findChildViewById(rootView, id);
      if (arrowSaveToPhotos == null) {
        break missingId;
      }

      id = R.id.arrow_translate;
      AppCompatImageView arrowTranslate = ViewBindings.findChildViewById(rootView, id);
      if (arrowTranslate == null) {
        break missingId;
      }

      id = R.id.card_chat_settings;
      LinearLayout cardChatSettings = ViewBindings.findChildViewById(rootView, id);
      if (cardChatSettings == null) {
        break missingId;
      }

      id = R.id.card_search_management;
      LinearLayout cardSearchManagement = ViewBindings.findChildViewById(rootView, id);
      if (cardSearchManagement == null) {
        break missingId;
      }

      id = R.id.compose_identity_header;
      ComposeView composeIdentityHeader = ViewBindings.findChildViewById(rootView, id);
      if (composeIdentityHeader == null) {
        break missingId;
      }

      id = R.id.compose_notification_section;
      ComposeView composeNotificationSection = ViewBindings.findChildViewById(rootView, id);
      if (composeNotificationSection == null) {
        break missingId;
      }

      id = R.id.compose_title_bar;
      ComposeView composeTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (composeTitleBar == null) {
        break missingId;
      }

      id = R.id.disappearing_time_container;
      RelativeLayout disappearingTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (disappearingTimeContainer == null) {
        break missingId;
      }

      id = R.id.disappearing_time_text;
      // disappearing_time_text is searched from the root, not from the container above, so bind
      // does not check that the text sits inside it. The same holds for each container and text
      // pair below.
      TextView disappearingTimeText = ViewBindings.findChildViewById(rootView, id);
      if (disappearingTimeText == null) {
        break missingId;
      }

      id = R.id.edittext_search_input;
      AppCompatTextView edittextSearchInput = ViewBindings.findChildViewById(rootView, id);
      if (edittextSearchInput == null) {
        break missingId;
      }

      id = R.id.iv_chat_history_arrow;
      AppCompatImageView ivChatHistoryArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivChatHistoryArrow == null) {
        break missingId;
      }

      id = R.id.leave_button;
      TextView leaveButton = ViewBindings.findChildViewById(rootView, id);
      if (leaveButton == null) {
        break missingId;
      }

      id = R.id.leave_container;
      FrameLayout leaveContainer = ViewBindings.findChildViewById(rootView, id);
      if (leaveContainer == null) {
        break missingId;
      }

      id = R.id.ll_search_chat_history;
      LinearLayout llSearchChatHistory = ViewBindings.findChildViewById(rootView, id);
      if (llSearchChatHistory == null) {
        break missingId;
      }

      id = R.id.member_info_container;
      RelativeLayout memberInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (memberInfoContainer == null) {
        break missingId;
      }

      id = R.id.rel_group_management;
      RelativeLayout relGroupManagement = ViewBindings.findChildViewById(rootView, id);
      if (relGroupManagement == null) {
        break missingId;
      }

      id = R.id.rel_view_all;
      ConstraintLayout relViewAll = ViewBindings.findChildViewById(rootView, id);
      if (relViewAll == null) {
        break missingId;
      }

      id = R.id.rv_members;
      RecyclerView rvMembers = ViewBindings.findChildViewById(rootView, id);
      if (rvMembers == null) {
        break missingId;
      }

      id = R.id.save_to_photos_container;
      RelativeLayout saveToPhotosContainer = ViewBindings.findChildViewById(rootView, id);
      if (saveToPhotosContainer == null) {
        break missingId;
      }

      id = R.id.save_to_photos_text;
      TextView saveToPhotosText = ViewBindings.findChildViewById(rootView, id);
      if (saveToPhotosText == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.switch_stick;
      JalnoriaSwitchView switchStick = ViewBindings.findChildViewById(rootView, id);
      if (switchStick == null) {
        break missingId;
      }

      id = R.id.translate_container;
      RelativeLayout translateContainer = ViewBindings.findChildViewById(rootView, id);
      if (translateContainer == null) {
        break missingId;
      }

      id = R.id.translate_text;
      TextView translateText = ViewBindings.findChildViewById(rootView, id);
      if (translateText == null) {
        break missingId;
      }

      id = R.id.tv_collapse;
      AppCompatTextView tvCollapse = ViewBindings.findChildViewById(rootView, id);
      if (tvCollapse == null) {
        break missingId;
      }

      id = R.id.tv_view_all;
      AppCompatTextView tvViewAll = ViewBindings.findChildViewById(rootView, id);
      if (tvViewAll == null) {
        break missingId;
      }

      // The root is cast only here, so a layout whose root is not a LinearLayout passes all
      // lookups and then fails with ClassCastException instead of the missing-ID message.
      return new ChatActivityGroupInfoBinding((LinearLayout) rootView, arrow3,
          arrowGroupManagement, arrowSaveToPhotos, arrowTranslate, cardChatSettings,
          cardSearchManagement, composeIdentityHeader, composeNotificationSection, composeTitleBar,
          disappearingTimeContainer, disappearingTimeText, edittextSearchInput, ivChatHistoryArrow,
          leaveButton, leaveContainer, llSearchChatHistory, memberInfoContainer, relGroupManagement,
          relViewAll, rvMembers, saveToPhotosContainer, saveToPhotosText, scrollView, switchStick,
          translateContainer, translateText, tvCollapse, tvViewAll);
    }
    // Example: if translate_text and tv_view_all are both absent, the search stops at
    // translate_text, id holds that ID, and the message ends with the translate_text resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
