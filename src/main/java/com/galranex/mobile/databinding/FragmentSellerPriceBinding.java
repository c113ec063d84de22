/*
 * Gives typed references to the views of the fragment_seller_price layout, so callers use fields
 * rather than looking views up by id. Both inflate overloads create the tree from the layout
 * resource and end in bind, which can also wrap a tree that already exists. bind resolves thirteen
 * child ids in a fixed order. It returns a binding with every field set, or it throws a
 * NullPointerException naming the first id it could not find. The root must be a ConstraintLayout
 * and also fills containerItemDetails.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.EditFontText;
import com.galranex.mobile.utils.widgets.FontText;

public final class FragmentSellerPriceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * Declared as a LinearLayout, not a RecyclerView. Only the LinearLayout API is available through
   * this field, and the view under this id must be a LinearLayout or bind throws
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout categoriesRecyclerView;

  /**
   * Filled with the root view itself in bind, so it is the same object that getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final GalranexButton doneButton;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final FontText priceExplanation;

  /**
   * The only EditFontText in this binding. Its type has to match the widget under price_field for
   * the lookup cast in bind to succeed.
   */
  @NonNull
  public final EditFontText priceField;

  @NonNull
  public final LinearLayout priceRange;

  @NonNull
  public final LinearLayout priceReco;

  @NonNull
  public final FontText rangeMax;

  @NonNull
  public final FontText rangeMin;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FontText title;

  /**
   * Called only from bind, after all thirteen lookups have returned non-null. The argument order
   * must follow the field order, because several parameters share a type and a swap would compile
   * unnoticed.
   */
  private FragmentSellerPriceBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull LinearLayout categoriesRecyclerView, @NonNull ConstraintLayout containerItemDetails,
      @NonNull GalranexButton doneButton, @NonNull RelativeLayout header, @NonNull ProgressBar loader,
      @NonNull FontText priceExplanation, @NonNull EditFontText priceField,
      @NonNull LinearLayout priceRange, @NonNull LinearLayout priceReco,
      @NonNull FontText rangeMax, @NonNull FontText rangeMin, @NonNull RecyclerView recyclerView,
      @NonNull FontText title) {
    this.rootView = rootView;
    this.back = back;
    this.categoriesRecyclerView = categoriesRecyclerView;
    this.containerItemDetails = containerItemDetails;
    this.doneButton = doneButton;
    this.header = header;
    this.loader = loader;
    this.priceExplanation = priceExplanation;
    this.priceField = priceField;
    this.priceRange = priceRange;
    this.priceReco = priceReco;
    this.rangeMax = rangeMax;
    this.rangeMin = rangeMin;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSellerPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSellerPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout parameters, and the root is added
    // explicitly afterwards. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_seller_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSellerPriceBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by resource name.
    int id;
    // A break from any check jumps past the constructor call with id still set to the failing
    // lookup, and execution resumes at the name lookup after the block.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.categories_recyclerView;
      // The generic lookup is cast to LinearLayout at this assignment. A view of another class
      // under this id throws ClassCastException rather than breaking out as missing.
      LinearLayout categoriesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (categoriesRecyclerView == null) {
        break missingId;
      }

      // No id is assigned before this step because nothing here can be null. A root that is not a
      // ConstraintLayout throws ClassCastException at this cast.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      id = R.id.done_button;
      GalranexButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.price_explanation;
      FontText priceExplanation = ViewBindings.findChildViewById(rootView, id);
      if (priceExplanation == null) {
        break missingId;
      }

      id = R.id.price_field;
      EditFontText priceField = ViewBindings.findChildViewById(rootView, id);
      if (priceField == null) {
        break missingId;
      }

      id = R.id.price_range;
      LinearLayout priceRange = ViewBindings.findChildViewById(rootView, id);
      if (priceRange == null) {
        break missingId;
      }

      id = R.id.price_reco;
      LinearLayout priceReco = ViewBindings.findChildViewById(rootView, id);
      if (priceReco == null) {
        break missingId;
      }

      id = R.id.range_max;
      FontText rangeMax = ViewBindings.findChildViewById(rootView, id);
      if (rangeMax == null) {
        break missingId;
      }

      id = R.id.range_min;
      FontText rangeMin = ViewBindings.findChildViewById(rootView, id);
      if (rangeMin == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is cast a second time. The result is the same object as containerItemDetails, so
      // the private root field and that public field share one view.
      return new FragmentSellerPriceBinding((ConstraintLayout) rootView, back, categoriesRecyclerView,
          containerItemDetails, doneButton, header, loader, priceExplanation, priceField,
          priceRange, priceReco, rangeMax, rangeMin, recyclerView, title);
    }
    // The resource name has the form package:type/entry, for example "com.galranex.mobile:id/title",
    // so the message identifies the view unambiguously.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only after a break, so the message always names one of the thirteen ids looked up
    // above, namely the first absent one in that order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
