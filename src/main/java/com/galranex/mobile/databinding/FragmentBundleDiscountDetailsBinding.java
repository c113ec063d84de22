/*
 * Binds the views of the bundle discount details layout to typed fields so callers avoid repeated
 * id lookups. Callers either inflate the layout through one of the inflate methods, which hand the
 * new root to bind, or pass an already inflated root to bind directly. bind looks up every
 * required child by id in a fixed order and throws as soon as one is absent. Only bind calls the
 * private constructor, so any instance it returns has every field set.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.card.MaterialCardView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public final class FragmentBundleDiscountDetailsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final View backgroundLayout;

    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final CardView container;

    /**
     * Holds the same object as rootView, because bind casts the root itself instead of searching
     * for a child with this id.
     */
    @NonNull
    public final ConstraintLayout containerItemDetails;

    @NonNull
    public final GalranexButton deleteButton;

    @NonNull
    public final GalranexButton doneButton;

    @NonNull
    public final LinearLayout doneLayout;

    @NonNull
    public final FontText explanation;

    @NonNull
    public final RelativeLayout header;

    @NonNull
    public final FontText nbArticles;

    @NonNull
    public final FontText percentageDiscount;

    @NonNull
    public final SlidingUpPanelLayout slidingUpPanelLayout;

    @NonNull
    public final FontText title;

    /**
     * Private, so the only way to obtain an instance is through bind, after each child lookup has
     * returned a non-null view.
     */
    private FragmentBundleDiscountDetailsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView back, @NonNull View backgroundLayout,
            @NonNull MaterialCardView cardView, @NonNull CardView container,
            @NonNull ConstraintLayout containerItemDetails, @NonNull GalranexButton deleteButton,
            @NonNull GalranexButton doneButton, @NonNull LinearLayout doneLayout,
            @NonNull FontText explanation, @NonNull RelativeLayout header,
            @NonNull FontText nbArticles, @NonNull FontText percentageDiscount,
            @NonNull SlidingUpPanelLayout slidingUpPanelLayout, @NonNull FontText title) {
        this.rootView = rootView;
        this.back = back;
        this.backgroundLayout = backgroundLayout;
        this.cardView = cardView;
        this.container = container;
        this.containerItemDetails = containerItemDetails;
        this.deleteButton = deleteButton;
        this.doneButton = doneButton;
        this.doneLayout = doneLayout;
        this.explanation = explanation;
        this.header = header;
        this.nbArticles = nbArticles;
        this.percentageDiscount = percentageDiscount;
        this.slidingUpPanelLayout = slidingUpPanelLayout;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // This is the root ConstraintLayout that bind received, whether it came from inflate or
        // from the caller.
        return rootView;
    }

    @NonNull
    public static FragmentBundleDiscountDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no parent against which to resolve the root's layout
        // parameters, and the new view is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBundleDiscountDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here, because LayoutInflater.inflate returns the parent rather
        // than the new layout root when attaching, and bind needs the layout root.
        View root = inflater.inflate(R.layout.fragment_bundle_discount_details, parent, false);
        // Attaching needs a non-null parent; passing true with a null parent fails with a
        // NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBundleDiscountDetailsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // Each step assigns id before searching, so a break leaves id holding the id of the view
        // that was not found. A successful run returns inside the block, so the code after it only
        // runs on failure.
        missingId: {
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.background_layout;
            View backgroundLayout = ViewBindings.findChildViewById(rootView, id);
            if (backgroundLayout == null) {
                break missingId;
            }

            id = R.id.card_view;
            MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.container;
            CardView container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            // There is no lookup and id is not updated here. A root that is not a ConstraintLayout
            // fails with a ClassCastException rather than the missing-view error.
            ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

            id = R.id.delete_button;
            GalranexButton deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }

            id = R.id.done_button;
            GalranexButton doneButton = ViewBindings.findChildViewById(rootView, id);
            if (doneButton == null) {
                break missingId;
            }

            id = R.id.done_layout;
            LinearLayout doneLayout = ViewBindings.findChildViewById(rootView, id);
            if (doneLayout == null) {
                break missingId;
            }

            id = R.id.explanation;
            FontText explanation = ViewBindings.findChildViewById(rootView, id);
            if (explanation == null) {
                break missingId;
            }

            id = R.id.header;
            RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.nb_articles;
            FontText nbArticles = ViewBindings.findChildViewById(rootView, id);
            if (nbArticles == null) {
                break missingId;
            }

            id = R.id.percentage_discount;
            FontText percentageDiscount = ViewBindings.findChildViewById(rootView, id);
            if (percentageDiscount == null) {
                break missingId;
            }

            id = R.id.slidingUpPanelLayout;
            SlidingUpPanelLayout slidingUpPanelLayout = ViewBindings.findChildViewById(rootView, id);
            if (slidingUpPanelLayout == null) {
                break missingId;
            }

            id = R.id.title;
            FontText title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root is cast again for the rootView argument, so rootView and
            // containerItemDetails refer to the same view.
            return new FragmentBundleDiscountDetailsBinding((ConstraintLayout) rootView, back,
                    backgroundLayout, cardView, container, containerItemDetails, deleteButton,
                    doneButton, doneLayout, explanation, header, nbArticles, percentageDiscount,
                    slidingUpPanelLayout, title);
        }
        // Converts the numeric id into its resource name so the error message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
