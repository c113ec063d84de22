/*
 * Gives typed access to a layout holding a back ImageView, a header RelativeLayout, a title
 * FontText and a D3SView under a ConstraintLayout root. Inflation ends in bind, which checks each
 * looked-up view for null and throws at the first one that is absent. containerItemDetails is the
 * root itself, not a separate child.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;

import eu.livotov.labs.android.d3s.D3SView;

/**
 * Typed access to fragment_3ds.xml resource.
 */
public final class Fragment3dsBinding implements ViewBinding {
    /**
     * Same object as containerItemDetails; bind casts the received view to ConstraintLayout for
     * both of them.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final ConstraintLayout containerItemDetails;

    /**
     * Filled from a generic lookup, so a view with id d3sView of some other class makes bind fail
     * with ClassCastException rather than yield null.
     */
    @NonNull
    public final D3SView d3sView;

    @NonNull
    public final RelativeLayout header;

    @NonNull
    public final FontText title;

    private Fragment3dsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
            @NonNull ConstraintLayout containerItemDetails, @NonNull D3SView d3sView,
            @NonNull RelativeLayout header, @NonNull FontText title) {
        this.rootView = rootView;
        this.back = back;
        this.containerItemDetails = containerItemDetails;
        this.d3sView = d3sView;
        this.header = header;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static Fragment3dsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static Fragment3dsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that the returned view is the layout root, which bind
        // casts to ConstraintLayout; a given parent still supplies its LayoutParams.
        View root = inflater.inflate(R.layout.fragment_3ds, parent, false);
        // Requires a non-null parent when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static Fragment3dsBinding bind(@NonNull View rootView) {
        // Each lookup breaks out to the error below as soon as a required view is missing.
        int id;
        missingId: {
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            // Not a lookup: the root is reused as containerItemDetails, and the cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

            id = R.id.d3sView;
            D3SView d3sView = ViewBindings.findChildViewById(rootView, id);
            if (d3sView == null) {
                break missingId;
            }

            id = R.id.header;
            RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.title;
            FontText title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new Fragment3dsBinding((ConstraintLayout) rootView, back, containerItemDetails,
                    d3sView, header, title);
        }
        // Example: if back is found but d3sView is missing, id holds R.id.d3sView and the
        // exception message names it; header and title are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
