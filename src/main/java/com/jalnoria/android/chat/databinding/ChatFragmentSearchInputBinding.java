/*
 * Binds the layout chat_fragment_search_input: inflate inflates it and passes the root to bind.
 * bind requires one AppCompatTextView with id edittext_search_input beneath a ConstraintLayout
 * root and throws if that view is absent.
 */
package com.jalnoria.android.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoria.android.chat.R;

public final class ChatFragmentSearchInputBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as AppCompatTextView, so the element with id edittext_search_input must be that class
     * or a subclass, or the cast in bind fails.
     */
    @NonNull
    public final AppCompatTextView edittextSearchInput;

    private ChatFragmentSearchInputBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView edittextSearchInput) {
        this.rootView = rootView;
        this.edittextSearchInput = edittextSearchInput;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatFragmentSearchInputBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatFragmentSearchInputBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns this layout's root for bind. The parent
        // only supplies LayoutParams, and a non-null parent is needed when attachToParent is true.
        View root = inflater.inflate(R.layout.chat_fragment_search_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatFragmentSearchInputBinding bind(@NonNull View rootView) {
        int id = R.id.edittext_search_input;
        // Searches the root's descendants; null means no view carries the id, which becomes the
        // exception below.
        AppCompatTextView edittextSearchInput = ViewBindings.findChildViewById(rootView, id);
        if (edittextSearchInput == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is cast after the lookup, so a root that is not a ConstraintLayout fails with
        // ClassCastException only once the child has been found.
        return new ChatFragmentSearchInputBinding((ConstraintLayout) rootView, edittextSearchInput);
    }
}
