/*
 * Gives the chat input screen typed, non-null references to the views of the chat_fragment_input
 * layout. Control enters through either inflate overload, which builds the view tree and hands its
 * root to bind, or directly through bind with a tree built elsewhere. bind looks up every required
 * child by id in a fixed order and calls the private constructor only after all of them are found,
 * so a binding object exists only when every field was resolved. A missing child stops the lookup
 * at that id and surfaces as a NullPointerException naming it, instead of a partly filled binding.
 */
package com.jalnoria.android.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoria.android.base.widget.JalnoriaButtonView;
import com.jalnoria.android.chat.R;
import com.jalnoria.android.chat.widget.RichContentEditText;

public final class ChatFragmentInputBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot with its ConstraintLayout type; it is the exact view
   * passed to bind, cast once there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final LinearLayout buttonAt;

  @NonNull
  public final LinearLayout buttonAttachment;

  @NonNull
  public final LinearLayout buttonContact;

  @NonNull
  public final LinearLayout buttonGif;

  @NonNull
  public final AppCompatImageView buttonMoreActions;

  @NonNull
  public final AppCompatImageView buttonMoreActionsClose;

  @NonNull
  public final LinearLayout buttonPhoto;

  @NonNull
  public final AppCompatImageView buttonSubmit;

  @NonNull
  public final ConstraintLayout clAtImage;

  @NonNull
  public final ConstraintLayout clAttachment;

  @NonNull
  public final ConstraintLayout clContact;

  @NonNull
  public final ConstraintLayout clFriends;

  @NonNull
  public final ConstraintLayout clGif;

  @NonNull
  public final ConstraintLayout clInput;

  @NonNull
  public final ConstraintLayout clInputContent;

  @NonNull
  public final ConstraintLayout clLeftActions;

  @NonNull
  public final ConstraintLayout clLeftButtons;

  @NonNull
  public final ConstraintLayout clMedia;

  @NonNull
  public final ConstraintLayout clRightActions;

  @NonNull
  public final ConstraintLayout clRightButtons;

  /**
   * clSendMessage is a LinearLayout despite its prefix, so its children take LinearLayout layout
   * parameters; go by the field type, not the name.
   */
  @NonNull
  public final LinearLayout clSendMessage;

  /**
   * combineForward and gifPanelCompose are ComposeView hosts: they show nothing until Jetpack
   * Compose content is set on them, and this binding never sets any.
   */
  @NonNull
  public final ComposeView combineForward;

  /**
   * Typed as RichContentEditText, so callers reach its own API without casting; bind fails with
   * ClassCastException if the layout puts an unrelated view class under edittext_input.
   */
  @NonNull
  public final RichContentEditText edittextInput;

  /**
   * Flow is a ConstraintLayout helper that arranges the sibling views it references; it is looked
   * up and held like any other child, so it must carry the flow id inside this layout.
   */
  @NonNull
  public final Flow flow;

  @NonNull
  public final ComposeView gifPanelCompose;

  @NonNull
  public final AppCompatImageView ivAtClose;

  @NonNull
  public final AppCompatImageView ivConfidential;

  @NonNull
  public final AppCompatImageView ivConfidentialRight;

  @NonNull
  public final AppCompatImageView ivFullInputOpen;

  /**
   * llAt and llChatActions are ConstraintLayout instances while llFriends is a LinearLayout, so
   * code that casts their children's layout parameters must follow each field's type.
   */
  @NonNull
  public final ConstraintLayout llAt;

  @NonNull
  public final ConstraintLayout llChatActions;

  @NonNull
  public final LinearLayout llFriends;

  @NonNull
  public final AppCompatImageView quoteDelete;

  @NonNull
  public final TextView quoteText;

  @NonNull
  public final AppCompatImageView quoteThumbnail;

  @NonNull
  public final LinearLayout quoteZone;

  @NonNull
  public final RecyclerView rvAt;

  /**
   * tvAccept and tvIgnore are JalnoriaButtonView, not TextView, so only that class's API applies to
   * them.
   */
  @NonNull
  public final JalnoriaButtonView tvAccept;

  /**
   * tvFoundYou and tvUnblock are AppCompatTextView, so unlike tvAccept and tvIgnore they take the
   * TextView API directly.
   */
  @NonNull
  public final AppCompatTextView tvFoundYou;

  @NonNull
  public final JalnoriaButtonView tvIgnore;

  @NonNull
  public final AppCompatTextView tvUnblock;

  /**
   * The v-prefixed fields are plain View, so only base View members such as visibility and
   * background are available without a cast.
   */
  @NonNull
  public final View vChatActionsLine;

  @NonNull
  public final View vConfidentialLine;

  @NonNull
  public final View vFriendsTopLine;

  @NonNull
  public final View vLine1;

  @NonNull
  public final View vLine2;

  /**
   * Private, so bind is the only way to create a binding; it receives views that bind has already
   * checked for null and only stores them.
   */
  private ChatFragmentInputBinding(@NonNull ConstraintLayout rootView, @NonNull TextView author,
      @NonNull LinearLayout buttonAt, @NonNull LinearLayout buttonAttachment,
      @NonNull LinearLayout buttonContact, @NonNull LinearLayout buttonGif,
      @NonNull AppCompatImageView buttonMoreActions,
      @NonNull AppCompatImageView buttonMoreActionsClose, @NonNull LinearLayout buttonPhoto,
      @NonNull AppCompatImageView buttonSubmit, @NonNull ConstraintLayout clAtImage,
      @NonNull ConstraintLayout clAttachment, @NonNull ConstraintLayout clContact,
      @NonNull ConstraintLayout clFriends, @NonNull ConstraintLayout clGif,
      @NonNull ConstraintLayout clInput, @NonNull ConstraintLayout clInputContent,
      @NonNull ConstraintLayout clLeftActions, @NonNull ConstraintLayout clLeftButtons,
      @NonNull ConstraintLayout clMedia, @NonNull ConstraintLayout clRightActions,
      @NonNull ConstraintLayout clRightButtons, @NonNull LinearLayout clSendMessage,
      @NonNull ComposeView combineForward, @NonNull RichContentEditText edittextInput,
      @NonNull Flow flow, @NonNull ComposeView gifPanelCompose,
      @NonNull AppCompatImageView ivAtClose, @NonNull AppCompatImageView ivConfidential,
      @NonNull AppCompatImageView ivConfidentialRight,
      @NonNull AppCompatImageView ivFullInputOpen, @NonNull ConstraintLayout llAt,
      @NonNull ConstraintLayout llChatActions, @NonNull LinearLayout llFriends,
      @NonNull AppCompatImageView quoteDelete, @NonNull TextView quoteText,
      @NonNull AppCompatImageView quoteThumbnail, @NonNull LinearLayout quoteZone,
      @NonNull RecyclerView rvAt, @NonNull JalnoriaButtonView tvAccept,
      @NonNull AppCompatTextView tvFoundYou, @NonNull JalnoriaButtonView tvIgnore,
      @NonNull AppCompatTextView tvUnblock, @NonNull View vChatActionsLine,
      @NonNull View vConfidentialLine, @NonNull View vFriendsTopLine, @NonNull View vLine1,
      @NonNull View vLine2) {
    // Each parameter goes to the field of the same name; the fields are final, so a binding always
    // points at the one view tree it was built from.
    this.rootView = rootView;
    this.author = author;
    this.buttonAt = buttonAt;
    this.buttonAttachment = buttonAttachment;
    this.buttonContact = buttonContact;
    this.buttonGif = buttonGif;
    this.buttonMoreActions = buttonMoreActions;
    this.buttonMoreActionsClose = buttonMoreActionsClose;
    this.buttonPhoto = buttonPhoto;
    this.buttonSubmit = buttonSubmit;
    this.clAtImage = clAtImage;
    this.clAttachment = clAttachment;
    this.clContact = clContact;
    this.clFriends = clFriends;
    this.clGif = clGif;
    this.clInput = clInput;
    this.clInputContent = clInputContent;
    this.clLeftActions = clLeftActions;
    this.clLeftButtons = clLeftButtons;
    this.clMedia = clMedia;
    this.clRightActions = clRightActions;
    this.clRightButtons = clRightButtons;
    this.clSendMessage = clSendMessage;
    this.combineForward = combineForward;
    this.edittextInput = edittextInput;
    this.flow = flow;
    this.gifPanelCompose = gifPanelCompose;
    this.ivAtClose = ivAtClose;
    this.ivConfidential = ivConfidential;
    this.ivConfidentialRight = ivConfidentialRight;
    this.ivFullInputOpen = ivFullInputOpen;
    this.llAt = llAt;
    this.llChatActions = llChatActions;
    this.llFriends = llFriends;
    this.quoteDelete = quoteDelete;
    this.quoteText = quoteText;
    this.quoteThumbnail = quoteThumbnail;
    this.quoteZone = quoteZone;
    this.rvAt = rvAt;
    this.tvAccept = tvAccept;
    this.tvFoundYou = tvFoundYou;
    this.tvIgnore = tvIgnore;
    this.tvUnblock = tvUnblock;
    this.vChatActionsLine = vChatActionsLine;
    this.vConfidentialLine = vConfidentialLine;
    this.vFriendsTopLine = vFriendsTopLine;
    this.vLine1 = vLine1;
    this.vLine2 = vLine2;
  }

  /**
   * Returns the root handed to bind, the same object that inflate produced, so callers can place
   * the whole layout while still reaching its children through the fields.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument inflate with no parent and no attaching; with a null parent
   * the root's layout_* attributes get no LayoutParams, so the caller must supply them when adding
   * the root.
   */
  @NonNull
  public static ChatFragmentInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent,
   * parent.addView throws a NullPointerException after inflation.
   */
  @NonNull
  public static ChatFragmentInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching: passing true would make LayoutInflater
    // return parent instead of the layout root, and bind would then search and cast the wrong
    // view. A non-null parent still supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.chat_fragment_input, parent, false);
    // Adding the root here attaches it with the layout parameters built from parent, while root
    // still names the layout's own top view.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a view is missing the exception comes after the root is
    // already inside parent.
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds this layout's ids; only its descendants are searched, and
   * rootView itself must be a ConstraintLayout because of the cast at the end.
   */
  @NonNull
  public static ChatFragmentInputBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block used as a jump target: every failed lookup breaks out to the error path below,
    // skipping all later lookups and the constructor.
    missingId: {
      // id is set before each lookup so that after a break it still holds the id that failed; for
      // example, if button_gif is absent, author through button_contact resolve, the block exits
      // there, and the message names button_gif.
      id = R.id.author;
      // findChildViewById returns null when no descendant carries the id; its generic result is
      // cast to the declared local type, so a view of another class throws ClassCastException here
      // rather than the missing-id error.
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.button_at;
      LinearLayout buttonAt = ViewBindings.findChildViewById(rootView, id);
      if (buttonAt == null) {
        break missingId;
      }

      id = R.id.button_attachment;
      LinearLayout buttonAttachment = ViewBindings.findChildViewById(rootView, id);
      if (buttonAttachment == null) {
        break missingId;
      }

      id = R.id.button_contact;
      LinearLayout buttonContact = ViewBindings.findChildViewById(rootView, id);
      if (buttonContact == null) {
        break missingId;
      }

      id = R.id.button_gif;
      LinearLayout buttonGif = ViewBindings.findChildViewById(rootView, id);
      if (buttonGif == null) {
        break missingId;
      }

      id = R.id.button_more_actions;
      AppCompatImageView buttonMoreActions = ViewBindings.findChildViewById(rootView, id);
      if (buttonMoreActions == null) {
        break missingId;
      }

      id = R.id.button_more_actions_close;
      AppCompatImageView buttonMoreActionsClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonMoreActionsClose == null) {
        break missingId;
      }

      id = R.id.button_photo;
      LinearLayout buttonPhoto = ViewBindings.findChildViewById(rootView, id);
      if (buttonPhoto == null) {
        break missingId;
      }

      id = R.id.button_submit;
      AppCompatImageView buttonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.cl_at_image;
      ConstraintLayout clAtImage = ViewBindings.findChildViewById(rootView, id);
      if (clAtImage == null) {
        break missingId;
      }

      id = R.id.cl_attachment;
      ConstraintLayout clAttachment = ViewBindings.findChildViewById(rootView, id);
      if (clAttachment == null) {
        break missingId;
      }

      id = R.id.cl_contact;
      ConstraintLayout clContact = ViewBindings.findChildViewById(rootView, id);
      if (clContact == null) {
        break missingId;
      }

      id = R.id.cl_friends;
      ConstraintLayout clFriends = ViewBindings.findChildViewById(rootView, id);
      if (clFriends == null) {
        break missingId;
      }

      id = R.id.cl_gif;
      ConstraintLayout clGif = ViewBindings.findChildViewById(rootView, id);
      if (clGif == null) {
        break missingId;
      }

      id = R.id.cl_input;
      ConstraintLayout clInput = ViewBindings.findChildViewById(rootView, id);
      if (clInput == null) {
        break missingId;
      }

      id = R.id.cl_input_content;
      ConstraintLayout clInputContent = ViewBindings.findChildViewById(rootView, id);
      if (clInputContent == null) {
        break missingId;
      }

      id = R.id.cl_left_actions;
      ConstraintLayout clLeftActions = ViewBindings.findChildViewById(rootView, id);
      if (clLeftActions == null) {
        break missingId;
      }

      id = R.id.cl_left_buttons;
      ConstraintLayout clLeftButtons = ViewBindings.findChildViewById(rootView, id);
      if (clLeftButtons == null) {
        break missingId;
      }

      id = R.id.cl_media;
      ConstraintLayout clMedia = ViewBindings.findChildViewById(rootView, id);
      if (clMedia == null) {
        break missingId;
      }

      id = R.id.cl_right_actions;
      ConstraintLayout clRightActions = ViewBindings.findChildViewById(rootView, id);
      if (clRightActions == null) {
        break missingId;
      }

      id = R.id.cl_right_buttons;
      ConstraintLayout clRightButtons = ViewBindings.findChildViewById(rootView, id);
      if (clRightButtons == null) {
        break missingId;
      }

      id = R.id.cl_send_message;
      LinearLayout clSendMessage = ViewBindings.findChildViewById(rootView, id);
      if (clSendMessage == null) {
        break missingId;
      }

      id = R.id.combineForward;
      ComposeView combineForward = ViewBindings.findChildViewById(rootView, id);
      if (combineForward == null) {
        break missingId;
      }

      id = R.id.edittext_input;
      RichContentEditText edittextInput = ViewBindings.findChildViewById(rootView, id);
      if (edittextInput == null) {
        break missingId;
      }

      id = R.id.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.gif_panel_compose;
      ComposeView gifPanelCompose = ViewBindings.findChildViewById(rootView, id);
      if (gifPanelCompose == null) {
        break missingId;
      }

      id = R.id.iv_at_close;
      AppCompatImageView ivAtClose = ViewBindings.findChildViewById(rootView, id);
      if (ivAtClose == null) {
        break missingId;
      }

      id = R.id.iv_confidential;
      AppCompatImageView ivConfidential = ViewBindings.findChildViewById(rootView, id);
      if (ivConfidential == null) {
        break missingId;
      }

      id = R.id.iv_confidential_right;
      AppCompatImageView ivConfidentialRight = ViewBindings.findChildViewById(rootView, id);
      if (ivConfidentialRight == null) {
        break missingId;
      }

      id = R.id.iv_full_input_open;
      AppCompatImageView ivFullInputOpen = ViewBindings.findChildViewById(rootView, id);
      if (ivFullInputOpen == null) {
        break missingId;
      }

      id = R.id.ll_at;
      ConstraintLayout llAt = ViewBindings.findChildViewById(rootView, id);
      if (llAt == null) {
        break missingId;
      }

      id = R.id.ll_chat_actions;
      ConstraintLayout llChatActions = ViewBindings.findChildViewById(rootView, id);
      if (llChatActions == null) {
        break missingId;
      }

      id = R.id.ll_friends;
      LinearLayout llFriends = ViewBindings.findChildViewById(rootView, id);
      if (llFriends == null) {
        break missingId;
      }

      id = R.id.quoteDelete;
      AppCompatImageView quoteDelete = ViewBindings.findChildViewById(rootView, id);
      if (quoteDelete == null) {
        break missingId;
      }

      id = R.id.quoteText;
      TextView quoteText = ViewBindings.findChildViewById(rootView, id);
      if (quoteText == null) {
        break missingId;
      }

      id = R.id.quoteThumbnail;
      AppCompatImageView quoteThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (quoteThumbnail == null) {
        break missingId;
      }

      id = R.id.quoteZone;
      LinearLayout quoteZone = ViewBindings.findChildViewById(rootView, id);
      if (quoteZone == null) {
        break missingId;
      }

      id = R.id.rv_at;
      RecyclerView rvAt = ViewBindings.findChildViewById(rootView, id);
      if (rvAt == null) {
        break missingId;
      }

      id = R.id.tv_accept;
      JalnoriaButtonView tvAccept = ViewBindings.findChildViewById(rootView, id);
      if (tvAccept == null) {
        break missingId;
      }

      id = R.id.tv_found_you;
      AppCompatTextView tvFoundYou = ViewBindings.findChildViewById(rootView, id);
      if (tvFoundYou == null) {
        break missingId;
      }

      id = R.id.tv_ignore;
      JalnoriaButtonView tvIgnore = ViewBindings.findChildViewById(rootView, id);
      if (tvIgnore == null) {
        break missingId;
      }

      id = R.id.tv_unblock;
      AppCompatTextView tvUnblock = ViewBindings.findChildViewById(rootView, id);
      if (tvUnblock == null) {
        break missingId;
      }

      id = R.id.v_chat_actions_line;
      View vChatActionsLine = ViewBindings.findChildViewById(rootView, id);
      if (vChatActionsLine == null) {
        break missingId;
      }

      id = R.id.v_confidential_line;
      View vConfidentialLine = ViewBindings.findChildViewById(rootView, id);
      if (vConfidentialLine == null) {
        break missingId;
      }

      id = R.id.v_friends_top_line;
      View vFriendsTopLine = ViewBindings.findChildViewById(rootView, id);
      if (vFriendsTopLine == null) {
        break missingId;
      }

      id = R.id.v_line1;
      View vLine1 = ViewBindings.findChildViewById(rootView, id);
      if (vLine1 == null) {
        break missingId;
      }

      // Last check: reaching the return below means every lookup in the block found a view of the
      // expected type.
      id = R.id.v_line2;
      View vLine2 = ViewBindings.findChildViewById(rootView, id);
      if (vLine2 == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout; any other root type throws
      // ClassCastException even though all children were found.
      return new ChatFragmentInputBinding((ConstraintLayout) rootView, author, buttonAt,
          buttonAttachment, buttonContact, buttonGif, buttonMoreActions, buttonMoreActionsClose,
          buttonPhoto, buttonSubmit, clAtImage, clAttachment, clContact, clFriends, clGif, clInput,
          clInputContent, clLeftActions, clLeftButtons, clMedia, clRightActions, clRightButtons,
          clSendMessage, combineForward, edittextInput, flow, gifPanelCompose, ivAtClose,
          ivConfidential, ivConfidentialRight, ivFullInputOpen, llAt, llChatActions, llFriends,
          quoteDelete, quoteText, quoteThumbnail, quoteZone, rvAt, tvAccept, tvFoundYou, tvIgnore,
          tvUnblock, vChatActionsLine, vConfidentialLine, vFriendsTopLine, vLine1, vLine2);
    }
    // Reached only through a break; getResourceName turns the failed id into its
    // package:type/entry form, and throws Resources.NotFoundException if these resources do not
    // know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the absence at bind time with the resource name in the message, so the failure shows
    // up where the layout is bound rather than at the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
