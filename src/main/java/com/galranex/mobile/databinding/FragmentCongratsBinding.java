/*
 * Gives typed access to the views of the fragment_congrats layout: two ad containers, an
 * AdvertisementBanner, a title, a description, an image and a done button. The inflate methods
 * inflate the layout and pass its root to bind. bind resolves all eight children in a fixed order
 * and only then calls the private constructor. The first child not found stops the lookups and is
 * named in a NullPointerException.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.cylemex.advertisementviews.banner.view.AdvertisementBanner;

public final class FragmentCongratsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout adContainer;

  @NonNull
  public final FrameLayout adContainerLoyalty;

  @NonNull
  public final ImageView congratsimg;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final FontText description;

  @NonNull
  public final GalranexButton doneButton;

  @NonNull
  public final AdvertisementBanner smallBanner;

  @NonNull
  public final FontText title;

  private FragmentCongratsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout adContainer, @NonNull FrameLayout adContainerLoyalty,
      @NonNull ImageView congratsimg, @NonNull RelativeLayout content,
      @NonNull FontText description, @NonNull GalranexButton doneButton,
      @NonNull AdvertisementBanner smallBanner, @NonNull FontText title) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.adContainerLoyalty = adContainerLoyalty;
    this.congratsimg = congratsimg;
    this.content = content;
    this.description = description;
    this.doneButton = doneButton;
    this.smallBanner = smallBanner;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCongratsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCongratsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; parent only shapes layout params, and the explicit
    // addView below requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_congrats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCongratsBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // id is set ahead of each lookup so that after a break it still holds the id that failed;
      // ad_container is checked first, so its absence is reported before any other.
      id = R.id.ad_container;
      RelativeLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.ad_container_loyalty;
      FrameLayout adContainerLoyalty = ViewBindings.findChildViewById(rootView, id);
      if (adContainerLoyalty == null) {
        break missingId;
      }

      id = R.id.congratsimg;
      ImageView congratsimg = ViewBindings.findChildViewById(rootView, id);
      if (congratsimg == null) {
        break missingId;
      }

      id = R.id.content;
      RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.description;
      FontText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.done_button;
      GalranexButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.small_banner;
      // findChildViewById returns a generic type, so a view of another class under small_banner
      // fails with ClassCastException at this assignment rather than reaching the null check.
      AdvertisementBanner smallBanner = ViewBindings.findChildViewById(rootView, id);
      if (smallBanner == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so a different root type throws
      // ClassCastException only after every child lookup has succeeded.
      return new FragmentCongratsBinding((ConstraintLayout) rootView, adContainer,
          adContainerLoyalty, congratsimg, content, description, doneButton, smallBanner, title);
    }
    // getResourceName gives the full package:type/entry name of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
