/*
 * Binds the view_subscription_max layout to the same fifteen child ids that
 * ViewSubscriptionBinding uses, with one difference in type: the view under id space must be a
 * RelativeLayout here. The inflate overloads create the tree from the resource, attach it to a
 * parent when asked, and pass the root to bind. bind resolves the ids one by one in a fixed order.
 * It either constructs the binding with all of them or throws, naming the first id it could not
 * find. Callers then read the public fields, and getRoot for the ConstraintLayout root.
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

/**
 * Instances exist only through bind, since the constructor is private. A binding is tied to the
 * one view tree it was bound from and holds no other state.
 */
public final class ViewSubscriptionMaxBinding implements ViewBinding {


    /**
     * Like every field below, it is set once in the constructor and is never null once bind has
     * returned.
     */
    @NonNull
    public final RelativeLayout backgroundHeader;

    @NonNull
    public final LinearLayout claims;

    @NonNull
    public final FontText claimsTitle;

    @NonNull
    public final CardView content;

    @NonNull
    public final ImageView crown1;

    @NonNull
    public final ImageView crown2;

    /**
     * Declared as GalranexButton, the app's widget class, so only a view of that class satisfies
     * bind's follow_button lookup.
     */
    @NonNull
    public final GalranexButton followButton;

    @NonNull
    public final FontText freePeriod;

    @NonNull
    public final CardView freePeriodLayout;

    /**
     * A LinearLayout bound to id header, distinct from backgroundHeader, which binds
     * background_header as a RelativeLayout.
     */
    @NonNull
    public final LinearLayout header;

    @NonNull
    public final RelativeLayout maxibackground;

    @NonNull
    public final FontText price;

    @NonNull
    public final FontText settings;

    /**
     * A RelativeLayout here where ViewSubscriptionBinding holds a plain View, so callers can use
     * RelativeLayout methods on it without a cast.
     */
    @NonNull
    public final RelativeLayout space;

    @NonNull
    public final ImageView subscriptionImage;
    /**
     * The root passed to bind, kept privately and exposed through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;



    /**
     * Parameter order matches the field order, and bind passes its arguments in the same order.
     * Adding a view means changing the fields, this signature and the call in bind together.
     */
    private ViewSubscriptionMaxBinding( @NonNull ConstraintLayout rootView,  @NonNull RelativeLayout backgroundHeader,
                                        @NonNull LinearLayout claims,  @NonNull FontText claimsTitle,
                                        @NonNull CardView content,  @NonNull ImageView crown1,
                                        @NonNull ImageView crown2,  @NonNull GalranexButton followButton,
                                        @NonNull FontText freePeriod,  @NonNull CardView freePeriodLayout,
                                        @NonNull LinearLayout header,  @NonNull RelativeLayout maxibackground,
                                        @NonNull FontText price,  @NonNull FontText settings,
                                        @NonNull RelativeLayout space,   @NonNull ImageView subscriptionImage) {
        // All fields are final and set here exactly once; the order of assignment does not matter.
        this.rootView = rootView;
        this.backgroundHeader = backgroundHeader;
        this.claims = claims;
        this.claimsTitle = claimsTitle;
        this.content = content;
        this.crown1 = crown1;
        this.crown2 = crown2;
        this.followButton = followButton;
        this.freePeriod = freePeriod;
        this.freePeriodLayout = freePeriodLayout;
        this.header = header;
        this.maxibackground = maxibackground;
        this.price = price;
        this.settings = settings;
        this.space = space;
        this.subscriptionImage = subscriptionImage;
    }

    /**
     * Returns the stored root typed as ConstraintLayout, the class bind cast it to.
     */
    @Override
    public @NonNull ConstraintLayout getRoot() {
        return rootView;
    }


    /**
     * Shorthand for inflating with no parent and no attach. The root then has no layout params
     * until the caller adds it to a container.
     */
    public static @NonNull ViewSubscriptionMaxBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }


    /**
     * Overload used when a parent is known; inflate(inflater) calls it with null and false.
     */
    public static @NonNull ViewSubscriptionMaxBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent, boolean attachToParent) {

        // false is passed as the attach flag whatever attachToParent is. The parent only supplies
        // layout params here, and attachment is handled by the branch below.
        View root= inflater.inflate(R.layout.view_subscription_max, parent, false);

        // With attachToParent true the parent must be non-null, as addView is called on it
        // directly.
        if( attachToParent)
        {
            parent.addView(root);
        }

        // The root goes to bind whether or not it was attached. If bind throws, an attached root
        // stays in parent.
        return bind(root);
    }

    /**
     * Fifteen nested checks, each guarding the next lookup. The success path runs down to the
     * innermost branch, and the else at each depth reports the id looked up at that depth.
     */
    public static @NonNull ViewSubscriptionMaxBinding bind(@NonNull View rootView) {

        // Every failure branch passes the running id in i to getResourceName, so i must be set
        // before its matching lookup.
        int i = R.id.background_header;
        // Returns null if rootView is not a ViewGroup or no descendant carries the id; the root
        // view itself is never matched.
        RelativeLayout backgroundHeader = ViewBindings.findChildViewById(rootView, i);

        if (backgroundHeader != null) {

            i = R.id.claims;
            LinearLayout claims = ViewBindings.findChildViewById(rootView, i);

            if (claims != null) {
                i = R.id.claims_title;
                FontText claimsTitle = ViewBindings.findChildViewById(rootView, i);

                if (claimsTitle != null) {
                    i = R.id.content;
                    CardView content = ViewBindings.findChildViewById(rootView, i);

                    if (content != null) {
                        i = R.id.crown1;
                        ImageView crown1 = ViewBindings.findChildViewById(rootView, i);

                        if (crown1 != null) {
                            i = R.id.crown2;
                            ImageView crown2 = ViewBindings.findChildViewById(rootView, i);

                            if (crown2 != null) {
                                // Set before the lookup so that a missing follow_button is
                                // reported under its own name rather than crown2's.
                                i = R.id.follow_button;
                                // The assignment casts to GalranexButton. A view with this id of
                                // another class throws ClassCastException, not the missing-view
                                // NullPointerException.
                                GalranexButton followButton = ViewBindings.findChildViewById(rootView, i);

                                if (followButton != null) {
                                    i = R.id.free_period;
                                    FontText freePeriod = ViewBindings.findChildViewById(rootView, i);

                                    if (freePeriod != null) {
                                        i = R.id.free_period_layout;
                                        CardView freePeriodLayout = ViewBindings.findChildViewById(rootView, i);

                                        if (freePeriodLayout != null) {
                                            i = R.id.header;
                                            LinearLayout header = ViewBindings.findChildViewById(rootView, i);

                                            if (header != null) {
                                                i = R.id.maxibackground;
                                                RelativeLayout maxibackground = ViewBindings.findChildViewById(rootView, i);

                                                if (maxibackground != null) {
                                                    i = R.id.price;
                                                    FontText price = ViewBindings.findChildViewById(rootView, i);

                                                    if (price != null) {
                                                        i = R.id.settings;
                                                        FontText settings = ViewBindings.findChildViewById(rootView, i);

                                                        if (settings != null) {
                                                            i = R.id.space;
                                                            // The same id as the View field in
                                                            // ViewSubscriptionBinding, but this lookup needs a
                                                            // RelativeLayout; the local's type decides the cast.
                                                            RelativeLayout space = ViewBindings.findChildViewById(rootView, i);

                                                            if (space != null) {
                                                                i = R.id.subscription_image;
                                                                ImageView subscriptionImage = ViewBindings.findChildViewById(rootView, i);

                                                                if (subscriptionImage != null) {

                                                                    // Constructed only after every lookup succeeded. The
                                                                    // cast of rootView to ConstraintLayout is the last
                                                                    // step that can fail, with ClassCastException.
                                                                    return new ViewSubscriptionMaxBinding((ConstraintLayout) rootView, backgroundHeader,
                                                                            claims, claimsTitle, content, crown1,
                                                                            crown2, followButton, freePeriod,
                                                                            freePeriodLayout, header, maxibackground,
                                                                            price, settings, space,  subscriptionImage
                                                                    );
                                                                }
                                                                else
                                                                {
                                                                    // The last check failed: fourteen views were found
                                                                    // and only subscription_image is absent. The message
                                                                    // then reads, for example, Missing required view
                                                                    // with ID:
                                                                    // com.galranex.mobile:id/subscription_image.
                                                                    String missingId = rootView.getResources().
                                                                            getResourceName(i);

                                                                    throw  new NullPointerException("Missing required view with ID: ".
                                                                            concat(missingId));
                                                                }
                                                            }
                                                            else
                                                            {
                                                                // space is missing; settings and the twelve ids
                                                                // before it were found, and i holds R.id.space.
                                                                String missingId = rootView.getResources().
                                                                        getResourceName(i);

                                                                throw  new NullPointerException("Missing required view with ID: ".
                                                                        concat(missingId));
                                                            }
                                                        }
                                                        else
                                                        {
                                                            // settings is missing; price, just before it, was
                                                            // found.
                                                            String missingId = rootView.getResources().
                                                                    getResourceName(i);

                                                            throw  new NullPointerException("Missing required view with ID: ".
                                                                    concat(missingId));
                                                        }
                                                    }
                                                    else
                                                    {
                                                        // price is missing, so the message names price and
                                                        // no lookup runs for settings, space or
                                                        // subscription_image.
                                                        String missingId = rootView.getResources().
                                                                getResourceName(i);

                                                        throw  new NullPointerException("Missing required view with ID: ".
                                                                concat(missingId));
                                                    }
                                                }
                                                else
                                                {
                                                    // maxibackground is missing; i holds
                                                    // R.id.maxibackground, so the message names it and
                                                    // not the earlier header.
                                                    String missingId = rootView.getResources().
                                                            getResourceName(i);

                                                    throw  new NullPointerException("Missing required view with ID: ".
                                                            concat(missingId));
                                                }
                                            }
                                            else
                                            {
                                                // header is absent; i was assigned R.id.header just
                                                // before its failed lookup.
                                                String missingId = rootView.getResources().
                                                        getResourceName(i);

                                                throw  new NullPointerException("Missing required view with ID: ".
                                                        concat(missingId));
                                            }
                                        }
                                        else
                                        {
                                            // free_period_layout is missing; free_period above it
                                            // was found, so the two ids are reported separately.
                                            String missingId = rootView.getResources().
                                                    getResourceName(i);

                                            throw  new NullPointerException("Missing required view with ID: ".
                                                    concat(missingId));
                                        }
                                    }
                                    else
                                    {
                                        // free_period is missing; eight lookups ran and seven
                                        // succeeded.
                                        String missingId = rootView.getResources().
                                                getResourceName(i);

                                        throw  new NullPointerException("Missing required view with ID: ".
                                                concat(missingId));
                                    }
                                }
                                else
                                {
                                    // follow_button is missing after crown1 and crown2 were both
                                    // found.
                                    String missingId = rootView.getResources().
                                            getResourceName(i);

                                    throw  new NullPointerException("Missing required view with ID: ".
                                            concat(missingId));
                                }
                            }
                            else
                            {
                                // crown2 is missing although crown1 was found; the message names
                                // crown2.
                                String missingId = rootView.getResources().
                                        getResourceName(i);

                                throw  new NullPointerException("Missing required view with ID: ".
                                        concat(missingId));
                            }
                        }
                        else
                        {
                            // crown1 is missing, so crown2 is not examined even if it is absent
                            // too.
                            String missingId = rootView.getResources().
                                    getResourceName(i);

                            throw  new NullPointerException("Missing required view with ID: ".
                                    concat(missingId));
                        }
                    }
                    else
                    {
                        // content is missing, leaving eleven later ids unchecked.
                        String missingId = rootView.getResources().
                                getResourceName(i);

                        throw  new NullPointerException("Missing required view with ID: ".
                                concat(missingId));
                    }
                }
                else
                {
                    // claims_title is missing; claims was found as the LinearLayout just before.
                    String missingId = rootView.getResources().
                            getResourceName(i);

                    throw  new NullPointerException("Missing required view with ID: ".
                            concat(missingId));
                }
            }
            else
            {
                // claims is missing: background_header was the only view found, and the message
                // names claims.
                String missingId = rootView.getResources().
                        getResourceName(i);

                throw  new NullPointerException("Missing required view with ID: ".
                        concat(missingId));
            }
        }
        else
        {
            // The first lookup failed, so i still holds its initial R.id.background_header. An
            // empty layout, or a rootView that is a leaf view rather than a ViewGroup, also lands
            // here.
            String missingId = rootView.getResources().
                    getResourceName(i);

            throw  new NullPointerException("Missing required view with ID: ".
                    concat(missingId));
        }
    }
}
