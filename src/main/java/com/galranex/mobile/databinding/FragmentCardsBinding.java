/*
 * Binds the card list layout's views to typed fields: the add-card button, the back arrow, the
 * header, the loader, the list and the title. Both inflate methods inflate the layout and pass its
 * root to bind, which resolves each child by id and throws if any is absent. The constructor is
 * private, so an instance only exists once every lookup has succeeded.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;

public final class FragmentCardsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final GalranexButton addCardButton;

    @NonNull
    public final ImageView back;

    /**
     * Not a separate child: bind casts the root itself, so this field and rootView hold the same
     * ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout containerItemDetails;

    @NonNull
    public final RelativeLayout header;

    @NonNull
    public final ProgressBar loader;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final FontText title;

    /**
     * Called only from bind, after each view it receives has been checked for null.
     */
    private FragmentCardsBinding(@NonNull ConstraintLayout rootView,
            @NonNull GalranexButton addCardButton, @NonNull ImageView back,
            @NonNull ConstraintLayout containerItemDetails, @NonNull RelativeLayout header,
            @NonNull ProgressBar loader, @NonNull RecyclerView recyclerView,
            @NonNull FontText title) {
        this.rootView = rootView;
        this.addCardButton = addCardButton;
        this.back = back;
        this.containerItemDetails = containerItemDetails;
        this.header = header;
        this.loader = loader;
        this.recyclerView = recyclerView;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCardsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCardsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes attach as false even when attaching is requested, because attaching would make
        // inflate return the parent rather than the layout root that bind expects.
        View root = inflater.inflate(R.layout.fragment_cards, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCardsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // id is set before each search, so breaking out reports the view that was not found. For
        // example, if loader and recyclerView are both absent, the loop stops at loader and the
        // message names loader.
        missingId: {
            id = R.id.add_card_button;
            GalranexButton addCardButton = ViewBindings.findChildViewById(rootView, id);
            if (addCardButton == null) {
                break missingId;
            }

            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            // A cast rather than a search, so a root of another type throws a ClassCastException
            // and id still holds the previous value.
            ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

            id = R.id.header;
            RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.loader;
            ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
            if (loader == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.title;
            FontText title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new FragmentCardsBinding((ConstraintLayout) rootView, addCardButton, back,
                    containerItemDetails, header, loader, recyclerView, title);
        }
        // Looks up the resource name of the last id tried, which is always the one that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
