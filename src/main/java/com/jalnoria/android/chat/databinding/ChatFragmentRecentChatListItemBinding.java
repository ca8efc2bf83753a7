/*
 * Binds the layout chat_fragment_recent_chat_list_item, whose root must be a ChatListSwipeLayout,
 * to an object with thirty final references to views beneath that root. inflate inflates the
 * layout and calls bind. bind looks the views up one at a time in field order, breaks out at the
 * first id with no match and throws with that id's resource name, and otherwise hands every
 * reference to the private constructor. Each id is resolved only once, at bind time, so callers
 * read the fields directly instead of calling findViewById on each use.
 */
package com.jalnoria.android.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoria.android.chat.R;
import com.jalnoria.android.chat.common.AvatarView;
import com.jalnoria.android.chat.common.GroupAvatarView;
import com.jalnoria.android.chat.recent.ChatListSwipeLayout;

public final class ChatFragmentRecentChatListItemBinding implements ViewBinding {
    /**
     * The row's root. bind casts to ChatListSwipeLayout only at its final return, so a root of
     * another type throws ClassCastException after all thirty lookups have succeeded, not before.
     */
    @NonNull
    private final ChatListSwipeLayout rootView;

    /**
     * Each child field, this one included, is found by id anywhere under the root, not only among
     * its direct children. Views can therefore move deeper in the layout without changing this
     * class, as long as the id and class stay the same.
     */
    @NonNull
    public final LinearLayout actionDelete;

    @NonNull
    public final LinearLayout actionFocus;

    @NonNull
    public final ImageView actionFocusIcon;

    @NonNull
    public final TextView actionFocusLabel;

    @NonNull
    public final LinearLayout actionPin;

    @NonNull
    public final ImageView actionPinIcon;

    @NonNull
    public final TextView actionPinLabel;

    @NonNull
    public final ImageView actionReadIcon;

    @NonNull
    public final TextView actionReadLabel;

    /**
     * Declared as plain TextView, so any TextView subclass may carry this id. The
     * AppCompatTextView fields further down require that class or a subclass instead.
     */
    @NonNull
    public final TextView callBarDuration;

    @NonNull
    public final FrameLayout frameLayoutAvatar;

    /**
     * Declared as the custom AvatarView, so the element with id imageview_avatar must be that
     * class or a subclass. A plain ImageView there fails the cast in bind.
     */
    @NonNull
    public final AvatarView imageviewAvatar;

    @NonNull
    public final ImageView imageviewBotBadge;

    @NonNull
    public final AppCompatImageView imageviewFocus;

    @NonNull
    public final AppCompatImageView imageviewFoldResume;

    /**
     * Likewise the element with id imageview_group_avatar must be a GroupAvatarView or a subclass
     * of it.
     */
    @NonNull
    public final GroupAvatarView imageviewGroupAvatar;

    @NonNull
    public final AppCompatImageView imageviewPinned;

    @NonNull
    public final AppCompatImageView imageviewSending;

    @NonNull
    public final LinearLayout swipeEndActions;

    @NonNull
    public final LinearLayout swipeForeground;

    @NonNull
    public final LinearLayout swipeStartActions;

    @NonNull
    public final AppCompatTextView textviewAt;

    @NonNull
    public final AppCompatTextView textviewDate;

    @NonNull
    public final AppCompatTextView textviewDetail;

    @NonNull
    public final AppCompatTextView textviewFocusLine2;

    @NonNull
    public final AppCompatTextView textviewFocusLine3;

    @NonNull
    public final AppCompatTextView textviewFoldResume;

    @NonNull
    public final AppCompatTextView textviewLabel;

    @NonNull
    public final AppCompatTextView textviewMissedNumber;

    @NonNull
    public final AppCompatTextView textviewTimer;

    /**
     * Private; only bind calls it, after every child has passed its null check. Parameters are
     * positional and follow the field order. Nine of them are AppCompatTextView and six are
     * LinearLayout, so two swapped arguments of the same type would still compile. Keep the call
     * in bind in step with this list.
     */
    private ChatFragmentRecentChatListItemBinding(@NonNull ChatListSwipeLayout rootView,
            @NonNull LinearLayout actionDelete, @NonNull LinearLayout actionFocus,
            @NonNull ImageView actionFocusIcon, @NonNull TextView actionFocusLabel, @NonNull LinearLayout actionPin,
            @NonNull ImageView actionPinIcon, @NonNull TextView actionPinLabel, @NonNull ImageView actionReadIcon,
            @NonNull TextView actionReadLabel, @NonNull TextView callBarDuration,
            @NonNull FrameLayout frameLayoutAvatar, @NonNull AvatarView imageviewAvatar,
            @NonNull ImageView imageviewBotBadge, @NonNull AppCompatImageView imageviewFocus,
            @NonNull AppCompatImageView imageviewFoldResume, @NonNull GroupAvatarView imageviewGroupAvatar,
            @NonNull AppCompatImageView imageviewPinned, @NonNull AppCompatImageView imageviewSending,
            @NonNull LinearLayout swipeEndActions, @NonNull LinearLayout swipeForeground,
            @NonNull LinearLayout swipeStartActions, @NonNull AppCompatTextView textviewAt,
            @NonNull AppCompatTextView textviewDate, @NonNull AppCompatTextView textviewDetail,
            @NonNull AppCompatTextView textviewFocusLine2, @NonNull AppCompatTextView textviewFocusLine3,
            @NonNull AppCompatTextView textviewFoldResume, @NonNull AppCompatTextView textviewLabel,
            @NonNull AppCompatTextView textviewMissedNumber, @NonNull AppCompatTextView textviewTimer) {
        // Each reference is stored exactly once into a final field, so a binding always points at
        // the views of the hierarchy it was bound to.
        this.rootView = rootView;
        this.actionDelete = actionDelete;
        this.actionFocus = actionFocus;
        this.actionFocusIcon = actionFocusIcon;
        this.actionFocusLabel = actionFocusLabel;
        this.actionPin = actionPin;
        this.actionPinIcon = actionPinIcon;
        this.actionPinLabel = actionPinLabel;
        this.actionReadIcon = actionReadIcon;
        this.actionReadLabel = actionReadLabel;
        this.callBarDuration = callBarDuration;
        this.frameLayoutAvatar = frameLayoutAvatar;
        this.imageviewAvatar = imageviewAvatar;
        this.imageviewBotBadge = imageviewBotBadge;
        this.imageviewFocus = imageviewFocus;
        this.imageviewFoldResume = imageviewFoldResume;
        this.imageviewGroupAvatar = imageviewGroupAvatar;
        this.imageviewPinned = imageviewPinned;
        this.imageviewSending = imageviewSending;
        this.swipeEndActions = swipeEndActions;
        this.swipeForeground = swipeForeground;
        this.swipeStartActions = swipeStartActions;
        this.textviewAt = textviewAt;
        this.textviewDate = textviewDate;
        this.textviewDetail = textviewDetail;
        this.textviewFocusLine2 = textviewFocusLine2;
        this.textviewFocusLine3 = textviewFocusLine3;
        this.textviewFoldResume = textviewFoldResume;
        this.textviewLabel = textviewLabel;
        this.textviewMissedNumber = textviewMissedNumber;
        this.textviewTimer = textviewTimer;
    }

    /**
     * Returns the ChatListSwipeLayout type itself, so callers can use its own methods without a
     * cast.
     */
    @Override
    @NonNull
    public ChatListSwipeLayout getRoot() {
        return rootView;
    }

    /**
     * No parent, so the root's layout_* attributes produce no LayoutParams until the view is added
     * to a container.
     */
    @NonNull
    public static ChatFragmentRecentChatListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatFragmentRecentChatListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the row's own root, which bind needs.
        // The parent, if any, only supplies LayoutParams, and attaching happens in the addView
        // below.
        View root = inflater.inflate(R.layout.chat_fragment_recent_chat_list_item, parent, false);
        // With attachToParent true, parent must be non-null or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatFragmentRecentChatListItemBinding bind(@NonNull View rootView) {
        // Set before each lookup so that, after a break, it still holds the id that failed.
        int id;
        // Every failed lookup breaks out of this labelled block to the single throw below it; only
        // a fully successful pass reaches the return inside.
        missingId:
        {
            id = R.id.action_delete;
            // findChildViewById is generic, so the assignment casts its result to the local's
            // type. An id found on a view of another class throws ClassCastException here, while
            // an absent id gives null and a break.
            LinearLayout actionDelete = ViewBindings.findChildViewById(rootView, id);
            if (actionDelete == null) {
                break missingId;
            }

            id = R.id.action_focus;
            LinearLayout actionFocus = ViewBindings.findChildViewById(rootView, id);
            if (actionFocus == null) {
                break missingId;
            }

            id = R.id.action_focus_icon;
            ImageView actionFocusIcon = ViewBindings.findChildViewById(rootView, id);
            if (actionFocusIcon == null) {
                break missingId;
            }

            id = R.id.action_focus_label;
            TextView actionFocusLabel = ViewBindings.findChildViewById(rootView, id);
            if (actionFocusLabel == null) {
                break missingId;
            }

            // Worked case: if action_pin is the first id missing, the break leaves id equal to
            // R.id.action_pin. The four views already found are dropped, the remaining twenty-five
            // lookups never run, and the exception names action_pin.
            id = R.id.action_pin;
            LinearLayout actionPin = ViewBindings.findChildViewById(rootView, id);
            if (actionPin == null) {
                break missingId;
            }

            id = R.id.action_pin_icon;
            ImageView actionPinIcon = ViewBindings.findChildViewById(rootView, id);
            if (actionPinIcon == null) {
                break missingId;
            }

            id = R.id.action_pin_label;
            TextView actionPinLabel = ViewBindings.findChildViewById(rootView, id);
            if (actionPinLabel == null) {
                break missingId;
            }

            id = R.id.action_read_icon;
            ImageView actionReadIcon = ViewBindings.findChildViewById(rootView, id);
            if (actionReadIcon == null) {
                break missingId;
            }

            id = R.id.action_read_label;
            TextView actionReadLabel = ViewBindings.findChildViewById(rootView, id);
            if (actionReadLabel == null) {
                break missingId;
            }

            id = R.id.call_bar_duration;
            TextView callBarDuration = ViewBindings.findChildViewById(rootView, id);
            if (callBarDuration == null) {
                break missingId;
            }

            id = R.id.frame_layout_avatar;
            FrameLayout frameLayoutAvatar = ViewBindings.findChildViewById(rootView, id);
            if (frameLayoutAvatar == null) {
                break missingId;
            }

            id = R.id.imageview_avatar;
            // The cast to AvatarView happens on this assignment, so a wrong element class for
            // imageview_avatar fails here rather than at the constructor call.
            AvatarView imageviewAvatar = ViewBindings.findChildViewById(rootView, id);
            if (imageviewAvatar == null) {
                break missingId;
            }

            id = R.id.imageview_bot_badge;
            ImageView imageviewBotBadge = ViewBindings.findChildViewById(rootView, id);
            if (imageviewBotBadge == null) {
                break missingId;
            }

            id = R.id.imageview_focus;
            AppCompatImageView imageviewFocus = ViewBindings.findChildViewById(rootView, id);
            if (imageviewFocus == null) {
                break missingId;
            }

            id = R.id.imageview_fold_resume;
            AppCompatImageView imageviewFoldResume = ViewBindings.findChildViewById(rootView, id);
            if (imageviewFoldResume == null) {
                break missingId;
            }

            id = R.id.imageview_group_avatar;
            // Same for imageview_group_avatar and GroupAvatarView.
            GroupAvatarView imageviewGroupAvatar = ViewBindings.findChildViewById(rootView, id);
            if (imageviewGroupAvatar == null) {
                break missingId;
            }

            id = R.id.imageview_pinned;
            AppCompatImageView imageviewPinned = ViewBindings.findChildViewById(rootView, id);
            if (imageviewPinned == null) {
                break missingId;
            }

            id = R.id.imageview_sending;
            AppCompatImageView imageviewSending = ViewBindings.findChildViewById(rootView, id);
            if (imageviewSending == null) {
                break missingId;
            }

            id = R.id.swipe_end_actions;
            LinearLayout swipeEndActions = ViewBindings.findChildViewById(rootView, id);
            if (swipeEndActions == null) {
                break missingId;
            }

            // Lookup order only decides which missing id is reported first; the constructor
            // receives the same references whatever order the ids appear in within the layout.
            id = R.id.swipe_foreground;
            LinearLayout swipeForeground = ViewBindings.findChildViewById(rootView, id);
            if (swipeForeground == null) {
                break missingId;
            }

            id = R.id.swipe_start_actions;
            LinearLayout swipeStartActions = ViewBindings.findChildViewById(rootView, id);
            if (swipeStartActions == null) {
                break missingId;
            }

            id = R.id.textview_at;
            AppCompatTextView textviewAt = ViewBindings.findChildViewById(rootView, id);
            if (textviewAt == null) {
                break missingId;
            }

            id = R.id.textview_date;
            AppCompatTextView textviewDate = ViewBindings.findChildViewById(rootView, id);
            if (textviewDate == null) {
                break missingId;
            }

            id = R.id.textview_detail;
            AppCompatTextView textviewDetail = ViewBindings.findChildViewById(rootView, id);
            if (textviewDetail == null) {
                break missingId;
            }

            id = R.id.textview_focus_line2;
            AppCompatTextView textviewFocusLine2 = ViewBindings.findChildViewById(rootView, id);
            if (textviewFocusLine2 == null) {
                break missingId;
            }

            id = R.id.textview_focus_line3;
            AppCompatTextView textviewFocusLine3 = ViewBindings.findChildViewById(rootView, id);
            if (textviewFocusLine3 == null) {
                break missingId;
            }

            id = R.id.textview_fold_resume;
            AppCompatTextView textviewFoldResume = ViewBindings.findChildViewById(rootView, id);
            if (textviewFoldResume == null) {
                break missingId;
            }

            id = R.id.textview_label;
            AppCompatTextView textviewLabel = ViewBindings.findChildViewById(rootView, id);
            if (textviewLabel == null) {
                break missingId;
            }

            id = R.id.textview_missed_number;
            AppCompatTextView textviewMissedNumber = ViewBindings.findChildViewById(rootView, id);
            if (textviewMissedNumber == null) {
                break missingId;
            }

            id = R.id.textview_timer;
            AppCompatTextView textviewTimer = ViewBindings.findChildViewById(rootView, id);
            if (textviewTimer == null) {
                break missingId;
            }

            // The root is cast only here, after every child was found, and it is the one reference
            // that is not null-checked.
            return new ChatFragmentRecentChatListItemBinding((ChatListSwipeLayout) rootView, actionDelete, actionFocus,
                    actionFocusIcon, actionFocusLabel, actionPin, actionPinIcon, actionPinLabel, actionReadIcon,
                    actionReadLabel, callBarDuration, frameLayoutAvatar, imageviewAvatar, imageviewBotBadge,
                    imageviewFocus, imageviewFoldResume, imageviewGroupAvatar, imageviewPinned, imageviewSending,
                    swipeEndActions, swipeForeground, swipeStartActions, textviewAt, textviewDate, textviewDetail,
                    textviewFocusLine2, textviewFocusLine3, textviewFoldResume, textviewLabel, textviewMissedNumber,
                    textviewTimer);
        }
        // Reached only through a break. getResourceName turns the saved id into its
        // package:type/entry name, for example one ending in id/textview_timer when that was the
        // only view not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
