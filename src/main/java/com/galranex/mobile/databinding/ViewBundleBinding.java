/*
 * Binds view_bundle, giving typed access to a CardView, title and price text views and a checkbox
 * image under a ConstraintLayout root. Construction goes through bind only: inflate creates the
 * tree, optionally adds it to parent, then binds its root. bind looks up boost_best, boost_price,
 * boost_title and checkbox in turn; any absent one stops the sequence and raises a
 * NullPointerException with that id's resource name, so callers never receive a partly filled
 * binding.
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
import com.galranex.mobile.utils.widgets.FontText;

/**
 * A view binding over the layout R.layout.view_bundle.
 *
 * @see ViewBundleBinding#inflate(LayoutInflater, ViewGroup, boolean)
 * @see ViewBundleBinding#bind(View)
 */
public final class ViewBundleBinding implements ViewBinding {

  @NonNull private final ConstraintLayout rootView;

  @NonNull public final CardView boostBest;

  @NonNull public final FontText boostPrice;

  @NonNull public final FontText boostTitle;

  @NonNull public final ImageView checkbox;

  /**
   * Private; takes views already resolved and null-checked by bind, and only stores them.
   */
  private ViewBundleBinding(@NonNull ConstraintLayout rootView, @NonNull CardView boostBest,
      @NonNull FontText boostPrice, @NonNull FontText boostTitle, @NonNull ImageView checkbox) {
    this.rootView = rootView;
    this.boostBest = boostBest;
    this.boostPrice = boostPrice;
    this.boostTitle = boostTitle;
    this.checkbox = checkbox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBundleBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater produces no layout params from the root's layout attributes,
    // so the root may need params when it is added later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBundleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_bundle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind validates the freshly inflated tree; a root attached above stays in parent even if bind
    // then throws.
    return bind(root);
  }

  @NonNull
  public static ViewBundleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.boost_best;
      CardView boostBest = ViewBindings.findChildViewById(rootView, id);
      if (boostBest == null) {
        break missingId;
      }

      id = R.id.boost_price;
      FontText boostPrice = ViewBindings.findChildViewById(rootView, id);
      if (boostPrice == null) {
        break missingId;
      }

      id = R.id.boost_title;
      FontText boostTitle = ViewBindings.findChildViewById(rootView, id);
      if (boostTitle == null) {
        break missingId;
      }

      // checkbox is looked up last, so if both boost_title and checkbox are missing, only
      // boost_title is reported.
      id = R.id.checkbox;
      ImageView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      return new ViewBundleBinding((ConstraintLayout) rootView, boostBest, boostPrice, boostTitle,
          checkbox);
    }
    // id here is whichever lookup failed, since every branch sets it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
