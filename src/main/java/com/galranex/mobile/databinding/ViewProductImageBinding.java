/*
 * Binds the view_product_image layout, whose root is a RelativeLayout, to its single required
 * ImageView. inflate builds the view tree and passes the root to bind. bind finds the child with
 * id image or throws, so any instance holds a non-null image.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;

public final class ViewProductImageBinding implements ViewBinding {

    @NonNull

    public final ImageView image;
    @NonNull
    private final RelativeLayout rootView;



    private ViewProductImageBinding( @NonNull RelativeLayout rootView, @NonNull ImageView image) {
        this.rootView = rootView;
        this.image = image;
    }

    @Override
    public @NonNull RelativeLayout getRoot() {
        return rootView;
    }


    public static @NonNull ViewProductImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }


    public static @NonNull ViewProductImageBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {

        // The parent is passed only so the inflater can create layout params for the root.
        // Attaching is a separate step below, and a true attachToParent needs a non-null parent
        // because addView is called on it.
        View root= inflater.inflate(R.layout.view_product_image, parent, false);

        if( attachToParent)
        {
            parent.addView(root);
        }

        return bind(root);
    }

    public static @NonNull ViewProductImageBinding bind(@NonNull View rootView) {

                // findChildViewById searches only the descendants of rootView, not rootView
                // itself. It returns null when no descendant has the id.
                int i = R.id.image;
                ImageView image = ViewBindings.findChildViewById(rootView, i);

                if (image == null) {
                    String missingId = rootView.getResources().getResourceName(i);
                    // With no image child, the message ends with the full resource name from
                    // getResourceName, for example com.galranex.mobile:id/image.
                    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                }
                // The root cast comes after the lookup, so a root that is not a RelativeLayout
                // throws ClassCastException once the image is found.
                return new ViewProductImageBinding((RelativeLayout) rootView, image);


    }
}
