/*
 * Wraps the inflated layout chat_fragment_recent_chat in an object that holds typed references to
 * its CoordinatorLayout root and to eight views beneath that root. Both inflate overloads inflate
 * the layout and pass the new root to bind. bind looks up each required view by id, stops at the
 * first id it cannot find and throws, and otherwise hands every reference to the private
 * constructor. All fields are final, so a binding keeps pointing at the hierarchy it was built
 * from.
 */
package com.jalnoria.android.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoria.android.chat.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ChatFragmentRecentChatBinding implements ViewBinding {
    /**
     * Root of the inflated hierarchy, returned by getRoot; bind casts the view it is given to
     * CoordinatorLayout, so the layout's top element must be one.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppCompatImageView addOptions;

    @NonNull
    public final AppCompatTextView chatTitle;

    @NonNull
    public final ComposeView focusStatusStrip;

    @NonNull
    public final AppBarLayout homeAppBar;

    @NonNull
    public final ConstraintLayout homeHeader;

    @NonNull
    public final AppCompatImageView ivProxyStatus;

    @NonNull
    public final ComposeView migrateEntry;

    /**
     * Same instance as rootView: bind fills it by casting the root rather than by a child lookup,
     * so this field and getRoot always return the same object.
     */
    @NonNull
    public final CoordinatorLayout recentChatCoordinator;

    @NonNull
    public final RecyclerView recyclerViewRecentMessage;

    /**
     * Private, so bind is the only way to build an instance, and every argument has already passed
     * its null check there.
     */
    private ChatFragmentRecentChatBinding(@NonNull CoordinatorLayout rootView, @NonNull AppCompatImageView addOptions,
            @NonNull AppCompatTextView chatTitle, @NonNull ComposeView focusStatusStrip,
            @NonNull AppBarLayout homeAppBar, @NonNull ConstraintLayout homeHeader,
            @NonNull AppCompatImageView ivProxyStatus, @NonNull ComposeView migrateEntry,
            @NonNull CoordinatorLayout recentChatCoordinator, @NonNull RecyclerView recyclerViewRecentMessage) {
        this.rootView = rootView;
        this.addOptions = addOptions;
        this.chatTitle = chatTitle;
        this.focusStatusStrip = focusStatusStrip;
        this.homeAppBar = homeAppBar;
        this.homeHeader = homeHeader;
        this.ivProxyStatus = ivProxyStatus;
        this.migrateEntry = migrateEntry;
        this.recentChatCoordinator = recentChatCoordinator;
        this.recyclerViewRecentMessage = recyclerViewRecentMessage;
    }

    /**
     * Narrows the ViewBinding return type to CoordinatorLayout, so callers need no cast.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent the root gets no LayoutParams from its layout_* attributes and stays detached
     * until the caller adds it somewhere.
     */
    @NonNull
    public static ChatFragmentRecentChatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatFragmentRecentChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false even when the caller asks to attach. The parent only supplies
        // LayoutParams here, and inflate therefore returns the layout's own top view rather than
        // the parent, which is what bind needs. Attaching is done by the addView just below.
        View root = inflater.inflate(R.layout.chat_fragment_recent_chat, parent, false);
        // With attachToParent true, parent must be non-null or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatFragmentRecentChatBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it names the view that was
        // missing.
        int id;
        // Each failed lookup breaks out of this labelled block to the shared throw after it.
        // Reaching the block's return means every view was found.
        missingId:
        {
            id = R.id.add_options;
            // findChildViewById is generic, so this assignment casts its result to the local's
            // type. A view with this id but of another class throws ClassCastException here; an
            // absent id yields null.
            AppCompatImageView addOptions = ViewBindings.findChildViewById(rootView, id);
            if (addOptions == null) {
                break missingId;
            }

            id = R.id.chat_title;
            AppCompatTextView chatTitle = ViewBindings.findChildViewById(rootView, id);
            if (chatTitle == null) {
                break missingId;
            }

            id = R.id.focus_status_strip;
            ComposeView focusStatusStrip = ViewBindings.findChildViewById(rootView, id);
            if (focusStatusStrip == null) {
                break missingId;
            }

            id = R.id.home_app_bar;
            AppBarLayout homeAppBar = ViewBindings.findChildViewById(rootView, id);
            if (homeAppBar == null) {
                break missingId;
            }

            id = R.id.home_header;
            ConstraintLayout homeHeader = ViewBindings.findChildViewById(rootView, id);
            if (homeHeader == null) {
                break missingId;
            }

            id = R.id.iv_proxy_status;
            AppCompatImageView ivProxyStatus = ViewBindings.findChildViewById(rootView, id);
            if (ivProxyStatus == null) {
                break missingId;
            }

            id = R.id.migrate_entry;
            ComposeView migrateEntry = ViewBindings.findChildViewById(rootView, id);
            if (migrateEntry == null) {
                break missingId;
            }

            // No lookup and no null check for this slot: the root itself fills it, cast to
            // CoordinatorLayout.
            CoordinatorLayout recentChatCoordinator = (CoordinatorLayout) rootView;

            id = R.id.recycler_view_recent_message;
            RecyclerView recyclerViewRecentMessage = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewRecentMessage == null) {
                break missingId;
            }

            return new ChatFragmentRecentChatBinding((CoordinatorLayout) rootView, addOptions, chatTitle,
                    focusStatusStrip, homeAppBar, homeHeader, ivProxyStatus, migrateEntry, recentChatCoordinator,
                    recyclerViewRecentMessage);
        }
        // Reached only after a break. getResourceName turns the saved id into its full
        // package:type/entry name, for example one ending in id/chat_title when that was the first
        // view not found, and the exception carries it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
