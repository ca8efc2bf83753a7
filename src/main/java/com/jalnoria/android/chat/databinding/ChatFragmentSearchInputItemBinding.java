/*
 * Binds the layout chat_fragment_search_input_item: a LinearLayout root and the
 * FragmentContainerView with id fragment_container_view_search_input beneath it, with
 * searchInputContainer holding the root again. inflate inflates the layout and calls bind, which
 * throws if the container view is missing.
 */
package com.jalnoria.android.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoria.android.chat.R;

public final class ChatFragmentSearchInputItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Holds only the container view; bind neither adds nor looks up any fragment inside it.
     */
    @NonNull
    public final FragmentContainerView fragmentContainerViewSearchInput;

    /**
     * Same instance as rootView, set by casting the root rather than by a child lookup.
     */
    @NonNull
    public final LinearLayout searchInputContainer;

    private ChatFragmentSearchInputItemBinding(@NonNull LinearLayout rootView,
            @NonNull FragmentContainerView fragmentContainerViewSearchInput,
            @NonNull LinearLayout searchInputContainer) {
        this.rootView = rootView;
        this.fragmentContainerViewSearchInput = fragmentContainerViewSearchInput;
        this.searchInputContainer = searchInputContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatFragmentSearchInputItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatFragmentSearchInputItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns this layout's root for bind. The parent
        // only supplies LayoutParams, and addView below needs it non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.chat_fragment_search_input_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatFragmentSearchInputItemBinding bind(@NonNull View rootView) {
        int id = R.id.fragment_container_view_search_input;
        FragmentContainerView fragmentContainerViewSearchInput = ViewBindings.findChildViewById(rootView, id);
        // The root has not been cast yet, so a missing container view is reported by name before
        // any root type mismatch could surface.
        if (fragmentContainerViewSearchInput == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Reached only when the lookup succeeded. A root that is not a LinearLayout throws
        // ClassCastException here.
        LinearLayout searchInputContainer = (LinearLayout) rootView;

        return new ChatFragmentSearchInputItemBinding((LinearLayout) rootView, fragmentContainerViewSearchInput,
                searchInputContainer);
    }
}
