/*
 * Gives typed access to the views of the fragment_co2_details layout, including two ProgressBar
 * loaders, the scrollable co2Content area and the share and know-more buttons. The inflate methods
 * inflate the layout and pass the root to bind, which can also wrap a root inflated elsewhere.
 * bind resolves sixteen child views in a fixed order, takes container from the root itself, and
 * constructs the binding only when every lookup succeeds. A missing view ends the lookups at once
 * and produces a NullPointerException naming that view's resource.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;

public final class FragmentCo2DetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView galranexLogo;

  @NonNull
  public final NestedScrollView co2Content;

  @NonNull
  public final FontText co2Distance;

  @NonNull
  public final ProgressBar co2DistanceLoader;

  @NonNull
  public final FontText co2DistanceUnits;

  @NonNull
  public final FontText co2Explanation;

  @NonNull
  public final ProgressBar co2Loader;

  @NonNull
  public final FontText co2My;

  @NonNull
  public final FontText co2MyUnits;

  @NonNull
  public final FontText co2New;

  @NonNull
  public final FontText co2Orders;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final GalranexButton knowMoreButton;

  @NonNull
  public final GalranexButton shareButton;

  @NonNull
  public final FontText totalProducts;

  /**
   * Private, so instances come only from bind, which passes views it has already checked to be
   * non-null.
   */
  private FragmentCo2DetailsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull ImageView galranexLogo, @NonNull NestedScrollView co2Content,
      @NonNull FontText co2Distance, @NonNull ProgressBar co2DistanceLoader,
      @NonNull FontText co2DistanceUnits, @NonNull FontText co2Explanation,
      @NonNull ProgressBar co2Loader, @NonNull FontText co2My, @NonNull FontText co2MyUnits,
      @NonNull FontText co2New, @NonNull FontText co2Orders,
      @NonNull ConstraintLayout container, @NonNull RelativeLayout header,
      @NonNull GalranexButton knowMoreButton, @NonNull GalranexButton shareButton,
      @NonNull FontText totalProducts) {
    this.rootView = rootView;
    this.back = back;
    this.galranexLogo = galranexLogo;
    this.co2Content = co2Content;
    this.co2Distance = co2Distance;
    this.co2DistanceLoader = co2DistanceLoader;
    this.co2DistanceUnits = co2DistanceUnits;
    this.co2Explanation = co2Explanation;
    this.co2Loader = co2Loader;
    this.co2My = co2My;
    this.co2MyUnits = co2MyUnits;
    this.co2New = co2New;
    this.co2Orders = co2Orders;
    this.container = container;
    this.header = header;
    this.knowMoreButton = knowMoreButton;
    this.shareButton = shareButton;
    this.totalProducts = totalProducts;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCo2DetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the inflated root gets no parent layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCo2DetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here and the manual addView below does the attaching, so parent must
    // be non-null when attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_co2_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a child is missing the exception is thrown while the root
    // is already inside parent.
    return bind(root);
  }

  @NonNull
  public static FragmentCo2DetailsBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // id is updated before each lookup so that a break leaves it holding the id just checked; if
      // both back and share_button were missing, only back would be reported because it is checked
      // first.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.galranex_logo;
      ImageView galranexLogo = ViewBindings.findChildViewById(rootView, id);
      if (galranexLogo == null) {
        break missingId;
      }

      id = R.id.co2_content;
      NestedScrollView co2Content = ViewBindings.findChildViewById(rootView, id);
      if (co2Content == null) {
        break missingId;
      }

      id = R.id.co2_distance;
      FontText co2Distance = ViewBindings.findChildViewById(rootView, id);
      if (co2Distance == null) {
        break missingId;
      }

      id = R.id.co2_distance_loader;
      ProgressBar co2DistanceLoader = ViewBindings.findChildViewById(rootView, id);
      if (co2DistanceLoader == null) {
        break missingId;
      }

      id = R.id.co2_distance_units;
      FontText co2DistanceUnits = ViewBindings.findChildViewById(rootView, id);
      if (co2DistanceUnits == null) {
        break missingId;
      }

      id = R.id.co2_explanation;
      FontText co2Explanation = ViewBindings.findChildViewById(rootView, id);
      if (co2Explanation == null) {
        break missingId;
      }

      id = R.id.co2_loader;
      ProgressBar co2Loader = ViewBindings.findChildViewById(rootView, id);
      if (co2Loader == null) {
        break missingId;
      }

      id = R.id.co2_my;
      FontText co2My = ViewBindings.findChildViewById(rootView, id);
      if (co2My == null) {
        break missingId;
      }

      id = R.id.co2_my_units;
      FontText co2MyUnits = ViewBindings.findChildViewById(rootView, id);
      if (co2MyUnits == null) {
        break missingId;
      }

      id = R.id.co2_new;
      FontText co2New = ViewBindings.findChildViewById(rootView, id);
      if (co2New == null) {
        break missingId;
      }

      id = R.id.co2_orders;
      FontText co2Orders = ViewBindings.findChildViewById(rootView, id);
      if (co2Orders == null) {
        break missingId;
      }

      // A cast, not a lookup: if the root is not a ConstraintLayout this throws ClassCastException
      // instead of the missing-view error.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.know_more_button;
      GalranexButton knowMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (knowMoreButton == null) {
        break missingId;
      }

      id = R.id.share_button;
      GalranexButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.total_products;
      FontText totalProducts = ViewBindings.findChildViewById(rootView, id);
      if (totalProducts == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned views. The argument order must match the
      // constructor's parameter list, because many parameters share the FontText type and a swap
      // between two of them would still compile.
      return new FragmentCo2DetailsBinding((ConstraintLayout) rootView, back, galranexLogo, co2Content,
          co2Distance, co2DistanceLoader, co2DistanceUnits, co2Explanation, co2Loader, co2My,
          co2MyUnits, co2New, co2Orders, container, header, knowMoreButton, shareButton,
          totalProducts);
    }
    // getResourceName maps the int id back to its package:type/entry name for the message, such as
    // one ending in id/co2_loader.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
