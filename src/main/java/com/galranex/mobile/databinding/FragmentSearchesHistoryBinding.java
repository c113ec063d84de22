/*
 * Binds the fragment_searches_history layout, whose only looked-up child is a RecyclerView. The
 * inflate overloads load the layout and call bind, which casts the root, finds recyclerView, and
 * throws with the id's resource name if it is absent. containerItemDetails and getRoot both return
 * the root.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;

public final class FragmentSearchesHistoryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The same object as rootView, because bind supplies the cast root for both.
     */
    @NonNull
    public final ConstraintLayout containerItemDetails;

    @NonNull
    public final RecyclerView recyclerView;

    private FragmentSearchesHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout containerItemDetails, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.containerItemDetails = containerItemDetails;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSearchesHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSearchesHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_searches_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSearchesHistoryBinding bind(@NonNull View rootView) {
        // The cast runs first, so a root of the wrong type fails with ClassCastException before
        // the lookup.
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
        int id = R.id.recyclerView;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // rootView and constraintLayout are one object, stored as both root and
        // containerItemDetails.
        return new FragmentSearchesHistoryBinding((ConstraintLayout) rootView, constraintLayout,
                recyclerView);
    }
}
