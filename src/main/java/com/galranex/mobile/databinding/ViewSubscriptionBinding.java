/*
 * Wraps the view_subscription layout so callers reach its fifteen named child views through typed
 * final fields instead of repeated id lookups. Each inflate overload builds the view tree from
 * that resource, adds it to a parent when asked, and hands the root to bind. bind can also be used
 * on a tree inflated elsewhere. bind looks up every required id in a fixed order and throws at the
 * first one absent, so any instance that exists holds all of them. getRoot returns the root as the
 * ConstraintLayout that bind cast it to.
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
 * Final, and its only constructor is private, so bind is the single way to obtain an instance. The
 * inflate overloads also reach the constructor through bind.
 */
public final class ViewSubscriptionBinding implements ViewBinding {


    /**
     * Each public field is final and assigned once in the constructor. The NonNull promise holds
     * because bind constructs only after all fifteen lookups return non-null.
     */
    @NonNull
    public final RelativeLayout backgroundHeader;

    @NonNull
    public final LinearLayout claims;

    @NonNull
    public final FontText claimsTitle;

    @NonNull
    public final CardView content;

    /**
     * crown1 and crown2 are two separate ImageView fields bound to ids crown1 and crown2. Neither
     * lookup stands in for the other.
     */
    @NonNull
    public final ImageView crown1;

    @NonNull
    public final ImageView crown2;

    /**
     * Declared as the app's GalranexButton, so bind's lookup for follow_button must find a view of
     * that class.
     */
    @NonNull
    public final GalranexButton followButton;

    @NonNull
    public final FontText freePeriod;

    /**
     * A CardView distinct from content: content binds id content, while this field binds
     * free_period_layout.
     */
    @NonNull
    public final CardView freePeriodLayout;

    @NonNull
    public final LinearLayout header;

    @NonNull
    public final RelativeLayout maxibackground;

    @NonNull
    public final FontText price;

    @NonNull
    public final FontText settings;

    /**
     * Typed as plain View, so any view class carrying id space satisfies bind here.
     * ViewSubscriptionMaxBinding binds the same id but requires a RelativeLayout.
     */
    @NonNull
    public final View space;

    @NonNull
    public final ImageView subscriptionImage;
    /**
     * Holds the object bind received, stored without any lookup. Callers reach it only through
     * getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;



    /**
     * Performs no checks and relies on bind having verified each argument. It just stores the
     * references, matching parameters to fields in order.
     */
    private ViewSubscriptionBinding( @NonNull ConstraintLayout rootView,  @NonNull RelativeLayout backgroundHeader,
                                     @NonNull LinearLayout claims,  @NonNull FontText claimsTitle,
                                     @NonNull CardView content,  @NonNull ImageView crown1,
                                     @NonNull ImageView crown2,  @NonNull GalranexButton followButton,
                                     @NonNull FontText freePeriod,  @NonNull CardView freePeriodLayout,
                                     @NonNull LinearLayout header,  @NonNull RelativeLayout maxibackground,
                                     @NonNull FontText price,  @NonNull FontText settings,
                                     @NonNull View space,   @NonNull ImageView subscriptionImage) {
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
     * Narrows the ViewBinding return type to ConstraintLayout, so callers can use constraint APIs
     * on the root without casting.
     */
    @Override
    public @NonNull ConstraintLayout getRoot() {
        return rootView;
    }


    /**
     * Delegates with a null parent and no attach. With no parent the inflater cannot build params
     * from the root's layout_ attributes, so the caller supplies params when adding the root.
     */
    public static @NonNull ViewSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }


    /**
     * attachToParent true requires a non-null parent, since this method calls parent.addView. With
     * false, parent may be null.
     */
    public static @NonNull ViewSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {

        // Inflating against parent without attaching lets the inflater create layout params that
        // match the parent's type. The tree stays detached until the step below.
        View root= inflater.inflate(R.layout.view_subscription, parent, false);

        if( attachToParent)
        {
            // addView reuses the params created during inflation, so the root keeps its XML width
            // and height inside parent.
            parent.addView(root);
        }

        // Whatever bind throws also propagates from here. When attachToParent was true, the root
        // has already been added to parent by then.
        return bind(root);
    }

    /**
     * Checks background_header, claims, claims_title, content, crown1, crown2, follow_button,
     * free_period, free_period_layout, header, maxibackground, price, settings, space and
     * subscription_image in that order. Each check sits inside the previous check's success branch
     * and every else branch throws, so only one return path exists.
     */
    public static @NonNull ViewSubscriptionBinding bind(@NonNull View rootView) {

        // i is reassigned just before each lookup, so at any throw it holds the id whose lookup
        // came back null. Every error message depends on this.
        int i = R.id.background_header;
        // findChildViewById searches the descendants of rootView, not rootView itself, and returns
        // null when none matches. When ids repeat, it takes the first match under the earliest
        // child. The declared type of each local fixes the class the result is cast to.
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
                                i = R.id.follow_button;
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
                                                            View space = ViewBindings.findChildViewById(rootView, i);

                                                            if (space != null) {
                                                                i = R.id.subscription_image;
                                                                ImageView subscriptionImage = ViewBindings.findChildViewById(rootView, i);

                                                                if (subscriptionImage != null) {

                                                                    // Reached only when all fifteen lookups found views.
                                                                    // The cast of rootView to ConstraintLayout comes
                                                                    // last, so a root of another class passes every
                                                                    // lookup and then throws ClassCastException.
                                                                    return new ViewSubscriptionBinding((ConstraintLayout) rootView, backgroundHeader,
                                                                            claims, claimsTitle, content, crown1,
                                                                            crown2, followButton, freePeriod,
                                                                            freePeriodLayout, header, maxibackground,
                                                                            price, settings, space,  subscriptionImage
                                                                    );
                                                                }
                                                                else
                                                                {
                                                                    // subscription_image is the only view missing here.
                                                                    // i holds its id, so getResourceName returns the
                                                                    // full resource name, such as
                                                                    // com.galranex.mobile:id/subscription_image.
                                                                    String missingId = rootView.getResources().
                                                                            getResourceName(i);

                                                                    // The message is the fixed prefix joined with that
                                                                    // resource name. The exception type is
                                                                    // NullPointerException, not a resources error.
                                                                    throw  new NullPointerException("Missing required view with ID: ".
                                                                            concat(missingId));
                                                                }
                                                            }
                                                            else
                                                            {
                                                                // space is missing; the thirteen earlier lookups
                                                                // succeeded, but their results are local and are
                                                                // dropped with the exception.
                                                                String missingId = rootView.getResources().
                                                                        getResourceName(i);

                                                                throw  new NullPointerException("Missing required view with ID: ".
                                                                        concat(missingId));
                                                            }
                                                        }
                                                        else
                                                        {
                                                            String missingId = rootView.getResources().
                                                                    getResourceName(i);

                                                            throw  new NullPointerException("Missing required view with ID: ".
                                                                    concat(missingId));
                                                        }
                                                    }
                                                    else
                                                    {
                                                        // price is missing; settings, space and
                                                        // subscription_image are never looked up, so only
                                                        // this first absent id is reported even if later
                                                        // ones are also missing.
                                                        String missingId = rootView.getResources().
                                                                getResourceName(i);

                                                        throw  new NullPointerException("Missing required view with ID: ".
                                                                concat(missingId));
                                                    }
                                                }
                                                else
                                                {
                                                    String missingId = rootView.getResources().
                                                            getResourceName(i);

                                                    throw  new NullPointerException("Missing required view with ID: ".
                                                            concat(missingId));
                                                }
                                            }
                                            else
                                            {
                                                // header is missing, so i holds R.id.header and the
                                                // message ends with id/header.
                                                String missingId = rootView.getResources().
                                                        getResourceName(i);

                                                throw  new NullPointerException("Missing required view with ID: ".
                                                        concat(missingId));
                                            }
                                        }
                                        else
                                        {
                                            String missingId = rootView.getResources().
                                                    getResourceName(i);

                                            throw  new NullPointerException("Missing required view with ID: ".
                                                    concat(missingId));
                                        }
                                    }
                                    else
                                    {
                                        String missingId = rootView.getResources().
                                                getResourceName(i);

                                        throw  new NullPointerException("Missing required view with ID: ".
                                                concat(missingId));
                                    }
                                }
                                else
                                {
                                    // follow_button is missing; the six checks before it
                                    // succeeded, so i was last set to R.id.follow_button.
                                    String missingId = rootView.getResources().
                                            getResourceName(i);

                                    throw  new NullPointerException("Missing required view with ID: ".
                                            concat(missingId));
                                }
                            }
                            else
                            {
                                String missingId = rootView.getResources().
                                        getResourceName(i);

                                throw  new NullPointerException("Missing required view with ID: ".
                                        concat(missingId));
                            }
                        }
                        else
                        {
                            // crown1 is missing and crown2 is never checked, so two absent crowns
                            // produce a message naming crown1 only.
                            String missingId = rootView.getResources().
                                    getResourceName(i);

                            throw  new NullPointerException("Missing required view with ID: ".
                                    concat(missingId));
                        }
                    }
                    else
                    {
                        String missingId = rootView.getResources().
                                getResourceName(i);

                        throw  new NullPointerException("Missing required view with ID: ".
                                concat(missingId));
                    }
                }
                else
                {
                    String missingId = rootView.getResources().
                            getResourceName(i);

                    throw  new NullPointerException("Missing required view with ID: ".
                            concat(missingId));
                }
            }
            else
            {
                // claims is missing after only background_header was found; i was reassigned once,
                // to R.id.claims.
                String missingId = rootView.getResources().
                        getResourceName(i);

                throw  new NullPointerException("Missing required view with ID: ".
                        concat(missingId));
            }
        }
        else
        {
            // The first lookup failed and i was never reassigned, so the message names
            // background_header. A rootView that is not a ViewGroup, or that has no children, also
            // ends here because findChildViewById finds nothing in either.
            String missingId = rootView.getResources().
                    getResourceName(i);

            throw  new NullPointerException("Missing required view with ID: ".
                    concat(missingId));
        }
    }
}
