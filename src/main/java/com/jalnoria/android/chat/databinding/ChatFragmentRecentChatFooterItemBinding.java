/*
 * Binds the layout chat_fragment_recent_chat_footer_item: inflate inflates it and passes the root
 * to bind, which returns an object holding the LinearLayout root, the same root again as
 * recentChatFooterContainer, and one required TextView found beneath it.
 */
package com.jalnoria.android.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoria.android.chat.R;

public final class ChatFragmentRecentChatFooterItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same instance as rootView; bind fills it by casting the root, not by searching the children.
     */
    @NonNull
    public final LinearLayout recentChatFooterContainer;

    @NonNull
    public final TextView textviewE2eeHint;

    private ChatFragmentRecentChatFooterItemBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout recentChatFooterContainer, @NonNull TextView textviewE2eeHint) {
        this.rootView = rootView;
        this.recentChatFooterContainer = recentChatFooterContainer;
        this.textviewE2eeHint = textviewE2eeHint;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatFragmentRecentChatFooterItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatFragmentRecentChatFooterItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the parent supply LayoutParams while inflate
        // still returns the layout's own root. The addView below does the attaching and needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.chat_fragment_recent_chat_footer_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatFragmentRecentChatFooterItemBinding bind(@NonNull View rootView) {
        // The cast runs before any lookup, so a root that is not a LinearLayout fails with
        // ClassCastException even when the text view is present.
        LinearLayout recentChatFooterContainer = (LinearLayout) rootView;

        int id = R.id.textview_e2ee_hint;
        TextView textviewE2eeHint = ViewBindings.findChildViewById(rootView, id);
        if (textviewE2eeHint == null) {
            // The single required child is missing; its id is turned into its resource name and
            // reported in the exception.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new ChatFragmentRecentChatFooterItemBinding((LinearLayout) rootView, recentChatFooterContainer,
                textviewE2eeHint);
    }
}
