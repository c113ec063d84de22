/*
 * Binds the fragment_vinted_explanation layout to a typed object holding its root ConstraintLayout
 * and six child views: back, cancel, doneButton, header, knowMoreButton and title. inflate creates
 * the tree and passes its root to bind. bind either returns an instance in which every field is
 * non-null or throws NullPointerException naming the first ID it could not find.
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
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;

public final class FragmentVintedExplanationBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView back;

    /**
     * cancel and knowMoreButton are typed FontText. If the view with either ID is not a FontText,
     * bind throws ClassCastException rather than NullPointerException.
     */
    @NonNull
    public final FontText cancel;

    @NonNull
    public final GalranexButton doneButton;

    @NonNull
    public final RelativeLayout header;

    @NonNull
    public final FontText knowMoreButton;

    @NonNull
    public final FontText title;

    private FragmentVintedExplanationBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
                                             @NonNull FontText cancel, @NonNull GalranexButton doneButton,
                                             @NonNull RelativeLayout header, @NonNull FontText knowMoreButton,
                                             @NonNull FontText title) {
        this.rootView = rootView;
        this.back = back;
        this.cancel = cancel;
        this.doneButton = doneButton;
        this.header = header;
        this.knowMoreButton = knowMoreButton;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVintedExplanationBinding inflate(@NonNull LayoutInflater inflater) {
        // This inflates with no parent and no attachment, so the caller adds getRoot() to a
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVintedExplanationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                           boolean attachToParent) {
        // attachToRoot is false so that the returned view is the layout root that bind expects.
        // When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_vinted_explanation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVintedExplanationBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first missing one is reported by its resource name.
        int id;
        // For example, if R.id.back and R.id.cancel are found but R.id.done_button is not, the
        // third break leaves id equal to R.id.done_button, and the code after this block reports
        // it.
        missingId: {
            id = R.id.back;
            // Returns null, and so breaks here, when rootView is not a ViewGroup.
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.cancel;
            FontText cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.done_button;
            GalranexButton doneButton = ViewBindings.findChildViewById(rootView, id);
            if (doneButton == null) {
                break missingId;
            }

            id = R.id.header;
            RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.know_more_button;
            FontText knowMoreButton = ViewBindings.findChildViewById(rootView, id);
            if (knowMoreButton == null) {
                break missingId;
            }

            id = R.id.title;
            FontText title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // This runs only after all six lookups succeed. It throws ClassCastException if the
            // root is not a ConstraintLayout.
            return new FragmentVintedExplanationBinding((ConstraintLayout) rootView, back, cancel, doneButton, header,
                    knowMoreButton, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
