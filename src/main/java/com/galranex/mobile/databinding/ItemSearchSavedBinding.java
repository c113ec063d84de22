/*
 * Resolves and holds the eleven child views of the item_search_saved layout, whose root is a
 * ConstraintLayout. The inflate overloads create the view tree and hand it to bind, and bind alone
 * calls the private constructor, so every instance carries all eleven references or no instance is
 * created. Callers read the public final fields directly and use getRoot to place the row in a
 * parent.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;

public final class ItemSearchSavedBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it with its ConstraintLayout
   * type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView arrow2;

  @NonNull
  public final FontText attribute;

  @NonNull
  public final FontText attribute2;

  @NonNull
  public final FontText attribute3;

  @NonNull
  public final FontText category;

  @NonNull
  public final LinearLayout contentLl;

  @NonNull
  public final FontText inTv;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final FontText numberNew;

  @NonNull
  public final FontText title;

  /**
   * Only bind reaches this constructor, and it passes views it has already checked for null, which
   * is what the NonNull marks rely on.
   */
  private ItemSearchSavedBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
      @NonNull ImageView arrow2, @NonNull FontText attribute, @NonNull FontText attribute2,
      @NonNull FontText attribute3, @NonNull FontText category, @NonNull LinearLayout contentLl,
      @NonNull FontText inTv, @NonNull LottieAnimationView lottieView, @NonNull FontText numberNew,
      @NonNull FontText title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.arrow2 = arrow2;
    this.attribute = attribute;
    this.attribute2 = attribute2;
    this.attribute3 = attribute3;
    this.category = category;
    this.contentLl = contentLl;
    this.inTv = inTv;
    this.lottieView = lottieView;
    this.numberNew = numberNew;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchSavedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params here;
    // whatever parent later adds the view supplies its own default params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchSavedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets parent build matching layout params, while inflate
    // still returns the inflated root rather than parent, which is the view bind must receive.
    View root = inflater.inflate(R.layout.item_search_saved, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, where parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchSavedBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Ids are checked in this fixed order, so when several views are missing the message names
      // the first one: if both arrow and title are absent, the exception reports arrow.
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.arrow2;
      ImageView arrow2 = ViewBindings.findChildViewById(rootView, id);
      if (arrow2 == null) {
        break missingId;
      }

      id = R.id.attribute;
      FontText attribute = ViewBindings.findChildViewById(rootView, id);
      if (attribute == null) {
        break missingId;
      }

      id = R.id.attribute2;
      FontText attribute2 = ViewBindings.findChildViewById(rootView, id);
      if (attribute2 == null) {
        break missingId;
      }

      id = R.id.attribute3;
      FontText attribute3 = ViewBindings.findChildViewById(rootView, id);
      if (attribute3 == null) {
        break missingId;
      }

      id = R.id.category;
      FontText category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.content_ll;
      LinearLayout contentLl = ViewBindings.findChildViewById(rootView, id);
      if (contentLl == null) {
        break missingId;
      }

      id = R.id.in_tv;
      FontText inTv = ViewBindings.findChildViewById(rootView, id);
      if (inTv == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.number_new;
      FontText numberNew = ViewBindings.findChildViewById(rootView, id);
      if (numberNew == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; a view of another type makes
      // bind throw ClassCastException instead of the missing-view error.
      return new ItemSearchSavedBinding((ConstraintLayout) rootView, arrow, arrow2, attribute,
          attribute2, attribute3, category, contentLl, inTv, lottieView, numberNew, title);
    }
    // Reached only by a break, when id still holds the id whose lookup failed; getResourceName
    // turns it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
