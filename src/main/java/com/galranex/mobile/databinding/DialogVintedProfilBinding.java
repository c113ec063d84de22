/*
 * Binds the views of a dialog layout to typed fields, so dialog code can reach them without
 * repeated findViewById calls. Both inflate methods end in bind, and callers can also hand an
 * already inflated root to bind directly. bind looks up nineteen child views by id and throws at
 * the first one that is absent. Otherwise it passes them all, with the RelativeLayout root, to the
 * private constructor. Every field is final, so a binding always points at the same view tree.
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
import com.galranex.mobile.utils.widgets.EditFontText;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.card.MaterialCardView;

/**
 * Typed access to dialog_vinted_profil.xml resource.
 */
public final class DialogVintedProfilBinding implements ViewBinding {
    /**
     * Root of the inflated layout, typed as RelativeLayout because bind casts the view it receives
     * to that class; it is private and exposed only through getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FontText apifyTv;

    @NonNull
    public final ImageView back;

    @NonNull
    public final LinearLayout checkApify;

    @NonNull
    public final LinearLayout checkMe;

    @NonNull
    public final ImageView checkboxApify;

    @NonNull
    public final ImageView checkboxMe;

    @NonNull
    public final CardView containerItemDetails;

    @NonNull
    public final GalranexButton doneButton;

    @NonNull
    public final FontText errorTv;

    @NonNull
    public final RelativeLayout header;

    @NonNull
    public final ConstraintLayout jauge;

    @NonNull
    public final CardView jaugeContainer;

    @NonNull
    public final FontText meTv;

    @NonNull
    public final LinearLayout poweredApify;

    @NonNull
    public final FontText stateTv;

    @NonNull
    public final FontText subtitle;

    @NonNull
    public final FontText title;

    @NonNull
    public final MaterialCardView urlContainer;

    @NonNull
    public final EditFontText vintedUrlEdittext;

    /**
     * Private so that instances come only from bind, which guarantees that none of the nineteen
     * views passed here is null; the constructor itself checks nothing and only stores the
     * references.
     */
    private DialogVintedProfilBinding(@NonNull RelativeLayout rootView, @NonNull FontText apifyTv,
            @NonNull ImageView back, @NonNull LinearLayout checkApify, @NonNull LinearLayout checkMe,
            @NonNull ImageView checkboxApify, @NonNull ImageView checkboxMe,
            @NonNull CardView containerItemDetails, @NonNull GalranexButton doneButton,
            @NonNull FontText errorTv, @NonNull RelativeLayout header,
            @NonNull ConstraintLayout jauge, @NonNull CardView jaugeContainer,
            @NonNull FontText meTv, @NonNull LinearLayout poweredApify,
            @NonNull FontText stateTv, @NonNull FontText subtitle, @NonNull FontText title,
            @NonNull MaterialCardView urlContainer, @NonNull EditFontText vintedUrlEdittext) {
        this.rootView = rootView;
        this.apifyTv = apifyTv;
        this.back = back;
        this.checkApify = checkApify;
        this.checkMe = checkMe;
        this.checkboxApify = checkboxApify;
        this.checkboxMe = checkboxMe;
        this.containerItemDetails = containerItemDetails;
        this.doneButton = doneButton;
        this.errorTv = errorTv;
        this.header = header;
        this.jauge = jauge;
        this.jaugeContainer = jaugeContainer;
        this.meTv = meTv;
        this.poweredApify = poweredApify;
        this.stateTv = stateTv;
        this.subtitle = subtitle;
        this.title = title;
        this.urlContainer = urlContainer;
        this.vintedUrlEdittext = vintedUrlEdittext;
    }

    /**
     * Narrows the ViewBinding return type to RelativeLayout, so callers can use layout-specific
     * methods of the root without a cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent the inflater has no container to build LayoutParams from, so the layout_
     * attributes on the root tag are not applied; whoever adds the view later supplies its params.
     */
    @NonNull
    public static DialogVintedProfilBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent does two jobs: it supplies LayoutParams for the root during inflation, and when
     * attachToParent is true it receives the root as its last child.
     */
    @NonNull
    public static DialogVintedProfilBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false because with true LayoutInflater returns the parent instead of
        // the layout root, and bind would then search and cast the wrong view.
        View root = inflater.inflate(R.layout.dialog_vinted_profil, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view inflated from this layout and either returns a complete binding or throws;
     * it never returns a partially filled one.
     */
    @NonNull
    public static DialogVintedProfilBinding bind(@NonNull View rootView) {
        // Each lookup breaks out to the error below as soon as a required view is missing.
        int id;
        // A labelled block lets each failed lookup leave with a plain break, which skips the
        // constructor call and lands on the error code with id still set to the view that was not
        // found.
        missingId: {
            // id is written before every lookup, so at the moment of any break it names exactly
            // the view that was being searched for.
            id = R.id.apify_tv;
            FontText apifyTv = ViewBindings.findChildViewById(rootView, id);
            if (apifyTv == null) {
                break missingId;
            }

            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.check_apify;
            LinearLayout checkApify = ViewBindings.findChildViewById(rootView, id);
            if (checkApify == null) {
                break missingId;
            }

            id = R.id.check_me;
            LinearLayout checkMe = ViewBindings.findChildViewById(rootView, id);
            if (checkMe == null) {
                break missingId;
            }

            id = R.id.checkbox_apify;
            ImageView checkboxApify = ViewBindings.findChildViewById(rootView, id);
            if (checkboxApify == null) {
                break missingId;
            }

            id = R.id.checkbox_me;
            ImageView checkboxMe = ViewBindings.findChildViewById(rootView, id);
            if (checkboxMe == null) {
                break missingId;
            }

            id = R.id.container_item_details;
            CardView containerItemDetails = ViewBindings.findChildViewById(rootView, id);
            if (containerItemDetails == null) {
                break missingId;
            }

            id = R.id.done_button;
            GalranexButton doneButton = ViewBindings.findChildViewById(rootView, id);
            if (doneButton == null) {
                break missingId;
            }

            id = R.id.error_tv;
            FontText errorTv = ViewBindings.findChildViewById(rootView, id);
            if (errorTv == null) {
                break missingId;
            }

            id = R.id.header;
            RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.jauge;
            ConstraintLayout jauge = ViewBindings.findChildViewById(rootView, id);
            if (jauge == null) {
                break missingId;
            }

            id = R.id.jauge_container;
            CardView jaugeContainer = ViewBindings.findChildViewById(rootView, id);
            if (jaugeContainer == null) {
                break missingId;
            }

            id = R.id.me_tv;
            FontText meTv = ViewBindings.findChildViewById(rootView, id);
            if (meTv == null) {
                break missingId;
            }

            id = R.id.powered_apify;
            LinearLayout poweredApify = ViewBindings.findChildViewById(rootView, id);
            if (poweredApify == null) {
                break missingId;
            }

            id = R.id.state_tv;
            FontText stateTv = ViewBindings.findChildViewById(rootView, id);
            if (stateTv == null) {
                break missingId;
            }

            id = R.id.subtitle;
            FontText subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.title;
            FontText title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.url_container;
            MaterialCardView urlContainer = ViewBindings.findChildViewById(rootView, id);
            if (urlContainer == null) {
                break missingId;
            }

            id = R.id.vinted_url_edittext;
            EditFontText vintedUrlEdittext = ViewBindings.findChildViewById(rootView, id);
            if (vintedUrlEdittext == null) {
                break missingId;
            }

            // Reached only after all nineteen lookups succeed; the cast assumes the layout's root
            // tag is a RelativeLayout and throws ClassCastException otherwise.
            return new DialogVintedProfilBinding((RelativeLayout) rootView, apifyTv, back,
                    checkApify, checkMe, checkboxApify, checkboxMe, containerItemDetails,
                    doneButton, errorTv, header, jauge, jaugeContainer, meTv, poweredApify,
                    stateTv, subtitle, title, urlContainer, vintedUrlEdittext);
        }
        // Only reached through a break. Example: if every view up to done_button is found but
        // error_tv is absent, id holds R.id.error_tv and the message ends with a name of the form
        // package:id/error_tv; views after it are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here instead of returning null keeps the @NonNull contract of bind and of every
        // field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
