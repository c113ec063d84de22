/*
 * Binds the view_user layout, with a ConstraintLayout root, to its imageCard CardView and
 * userImage ImageView. The inflate overloads build the tree and attach it when asked. bind then
 * looks up image_card and user_image in that order and throws at the first missing one, so every
 * returned instance carries both views.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;

public final class ViewUserBinding implements ViewBinding {


    @NonNull
    public final CardView imageCard;

    @NonNull
    public final ImageView userImage;
    @NonNull
    private final ConstraintLayout rootView;



    private ViewUserBinding( @NonNull ConstraintLayout rootView, @NonNull CardView imageCard,
                             @NonNull ImageView userImage) {
        this.rootView = rootView;
        this.imageCard = imageCard;
        this.userImage = userImage;
    }

    @Override
    public @NonNull ConstraintLayout getRoot() {
        return rootView;
    }


    public static @NonNull ViewUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }


    public static @NonNull ViewUserBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {

        // Inflating against parent without attaching gives the root params that match the parent's
        // type. The following addView then attaches it, and bind runs in both cases.
        View root= inflater.inflate(R.layout.view_user, parent, false);

        if( attachToParent)
        {
            parent.addView(root);
        }

        return bind(root);
    }

    public static @NonNull ViewUserBinding bind(@NonNull View rootView) {

                int i = R.id.image_card;
                // Only descendants of rootView are searched. If rootView is not a ViewGroup the
                // lookup returns null and bind throws for image_card.
                CardView imageCard = ViewBindings.findChildViewById(rootView, i);

                if (imageCard != null) {

                    i = R.id.user_image;
                    ImageView userImage = ViewBindings.findChildViewById(rootView, i);

                    if (userImage != null) {

                        // Both lookups succeeded. userImage may sit inside imageCard or elsewhere
                        // under the root, since each search covers the whole subtree.
                        return new ViewUserBinding((ConstraintLayout) rootView, imageCard, userImage);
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
                    // image_card is missing, so user_image is not checked. The message names
                    // image_card because i was not yet reassigned.
                    String missingId = rootView.getResources().
                            getResourceName(i);

                    throw  new NullPointerException("Missing required view with ID: ".
                            concat(missingId));
                }
    }


}
