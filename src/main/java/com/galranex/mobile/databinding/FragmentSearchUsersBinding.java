/*
 * Binds the views of the fragment_search_users layout: an image, a placeholder group with its
 * members text, and a RecyclerView. The inflate overloads load the layout and pass its root to
 * bind, which casts the root and then checks each child id in turn, throwing as soon as one is
 * absent. The root serves twice, as the value getRoot returns and as containerItemDetails.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;

public final class FragmentSearchUsersBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Refers to the same object as rootView, because bind passes the cast root for both
     * constructor arguments.
     */
    @NonNull
    public final ConstraintLayout containerItemDetails;

    @NonNull
    public final ImageView image;

    @NonNull
    public final RelativeLayout placeholder;

    @NonNull
    public final FontText placeholderMembers;

    @NonNull
    public final RecyclerView recyclerView;

    private FragmentSearchUsersBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout containerItemDetails, @NonNull ImageView image, @NonNull RelativeLayout placeholder, @NonNull FontText placeholderMembers, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.containerItemDetails = containerItemDetails;
        this.image = image;
        this.placeholder = placeholder;
        this.placeholderMembers = placeholderMembers;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSearchUsersBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSearchUsersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so root stays the layout's top view. When attachToParent
        // is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.fragment_search_users, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSearchUsersBinding bind(@NonNull View rootView) {
        // Cast before any lookup, so a root that is not a ConstraintLayout throws
        // ClassCastException before missing children are checked, the reverse of the order used in
        // FragmentSearchBinding.
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

        // Each lookup throws at once when its view is absent. Checks run in the order image,
        // placeholder, placeholder_members, recyclerView, and that order decides which id is named
        // when several are missing.
        int id = R.id.image;
        ImageView image = ViewBindings.findChildViewById(rootView, id);
        if (image == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.placeholder;
        RelativeLayout placeholder = ViewBindings.findChildViewById(rootView, id);
        if (placeholder == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.placeholder_members;
        FontText placeholderMembers = ViewBindings.findChildViewById(rootView, id);
        if (placeholderMembers == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.recyclerView;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Passes rootView and constraintLayout, one object under two names, as root and
        // containerItemDetails.
        return new FragmentSearchUsersBinding((ConstraintLayout) rootView,
                constraintLayout, image, placeholder, placeholderMembers, recyclerView);
    }
}
