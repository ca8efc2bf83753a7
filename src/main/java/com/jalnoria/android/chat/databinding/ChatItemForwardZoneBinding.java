/*
 * Binds the chat_item_forward_zone layout, whose LinearLayout root is itself exposed as
 * forwardInfoZone alongside two text views, tv_forward_author and tv_forward_time. bind takes the
 * root for forwardInfoZone without any lookup, then finds the two text views and throws with the
 * first missing id, so only those two can fail.
 */
package com.jalnoria.android.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoria.android.chat.R;

public final class ChatItemForwardZoneBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The same object that getRoot returns, not a separate child.
     */
    @NonNull
    public final LinearLayout forwardInfoZone;

    @NonNull
    public final AppCompatTextView tvForwardAuthor;

    @NonNull
    public final AppCompatTextView tvForwardTime;

    private ChatItemForwardZoneBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout forwardInfoZone, @NonNull AppCompatTextView tvForwardAuthor,
            @NonNull AppCompatTextView tvForwardTime) {
        this.rootView = rootView;
        this.forwardInfoZone = forwardInfoZone;
        this.tvForwardAuthor = tvForwardAuthor;
        this.tvForwardTime = tvForwardTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatItemForwardZoneBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates standalone, with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatItemForwardZoneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating detached and attaching afterward keeps the returned view equal to the layout
        // root, which forwardInfoZone relies on.
        View root = inflater.inflate(R.layout.chat_item_forward_zone, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatItemForwardZoneBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId: {
            // Cast instead of looked up, because findChildViewById searches only below the root,
            // so looking up the root's own id would return null. A root that is not a LinearLayout
            // throws ClassCastException here, before the error path that names a missing id.
            LinearLayout forwardInfoZone = (LinearLayout) rootView;

            id = R.id.tv_forward_author;
            AppCompatTextView tvForwardAuthor = ViewBindings.findChildViewById(rootView, id);
            if (tvForwardAuthor == null) {
                break missingId;
            }

            id = R.id.tv_forward_time;
            AppCompatTextView tvForwardTime = ViewBindings.findChildViewById(rootView, id);
            if (tvForwardTime == null) {
                break missingId;
            }

            return new ChatItemForwardZoneBinding((LinearLayout) rootView, forwardInfoZone,
                    tvForwardAuthor, tvForwardTime);
        }
        // Only tv_forward_author or tv_forward_time can reach this point.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
