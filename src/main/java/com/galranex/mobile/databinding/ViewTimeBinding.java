/*
 * Binds the view_time layout, rooted in a ConstraintLayout, to two FontText children, tvDay and
 * tvTime. inflate builds the tree and hands it to bind. bind checks tv_day and then tv_time and
 * throws for the first one absent, so a returned instance always holds both.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;

public final class ViewTimeBinding implements ViewBinding {


    @NonNull
    public final FontText tvDay;

    @NonNull
    public final FontText tvTime;
    @NonNull
    private final ConstraintLayout rootView;



    private ViewTimeBinding( @NonNull ConstraintLayout rootView, @NonNull FontText tvDay,
                             @NonNull FontText tvTime) {
        this.rootView = rootView;
        this.tvDay = tvDay;
        this.tvTime = tvTime;
    }

    @Override
    public @NonNull ConstraintLayout getRoot() {
        return rootView;
    }


    public static @NonNull ViewTimeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }


    public static @NonNull ViewTimeBinding inflate(@NonNull LayoutInflater inflater,
                                @Nullable ViewGroup parent, boolean attachToParent) {

        View root= inflater.inflate(R.layout.view_time, parent, false);

        if( attachToParent)
        {
            parent.addView(root);
        }

        return bind(root);
    }

    public static @NonNull ViewTimeBinding bind(@NonNull View rootView) {

        // i is overwritten before the second lookup, so each throw below reports whichever id was
        // being looked up when it failed.
        int i = R.id.tv_day;
        FontText tvDay = ViewBindings.findChildViewById(rootView, i);

        if (tvDay != null) {

            i = R.id.tv_time;
            FontText tvTime = ViewBindings.findChildViewById(rootView, i);

            if (tvTime != null) {

                // The root cast happens after both lookups. A root of a class other than
                // ConstraintLayout throws ClassCastException only once both children are found.
                return new ViewTimeBinding((ConstraintLayout) rootView, tvDay, tvTime);
            }
            else
            {
                // tv_day was found but tv_time was not; i holds R.id.tv_time here.
                String missingId = rootView.getResources().
                        getResourceName(i);

                throw  new NullPointerException("Missing required view with ID: ".
                        concat(missingId));
            }
        }
        else
        {
            // The tv_day lookup failed, so tv_time was never searched and i still holds
            // R.id.tv_day.
            String missingId = rootView.getResources().
                    getResourceName(i);

            throw  new NullPointerException("Missing required view with ID: ".
                    concat(missingId));
        }
    }
}
