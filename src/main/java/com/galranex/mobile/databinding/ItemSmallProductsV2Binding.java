/*
 * Inflates or wraps the item_small_products_v2 layout and exposes eight of its child views as
 * typed final fields next to a ConstraintLayout root. Both inflate overloads end in bind, so every
 * instance goes through one lookup pass. That pass resolves each child id in a fixed order and
 * stops at the first one absent, throwing an exception that names it. After that, callers read
 * views straight from the fields with no further searching.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;

/**
 * Only bind can create an instance, through the private constructor, so every public field is
 * non-null whenever an object exists.
 */
public final class ItemSmallProductsV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontText category;

  @NonNull
  public final LinearLayout categoryLayout;

  @NonNull
  public final FontText inTv;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FontText resultCount;

  @NonNull
  public final FontText title;

  @NonNull
  public final LinearLayout topLayout;

  private ItemSmallProductsV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull FontText category, @NonNull LinearLayout categoryLayout, @NonNull FontText inTv,
      @NonNull LottieAnimationView lottieView, @NonNull RecyclerView recyclerView,
      @NonNull FontText resultCount, @NonNull FontText title, @NonNull LinearLayout topLayout) {
    this.rootView = rootView;
    this.category = category;
    this.categoryLayout = categoryLayout;
    this.inTv = inTv;
    this.lottieView = lottieView;
    this.recyclerView = recyclerView;
    this.resultCount = resultCount;
    this.title = title;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSmallProductsV2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSmallProductsV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here and attaching is left to the step below, because
    // inflating with attach set to true would return the parent rather than this layout's root.
    View root = inflater.inflate(R.layout.item_small_products_v2, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's ConstraintLayout root: the lookups search beneath it, and the
   * final cast throws ClassCastException for any other root type.
   */
  @NonNull
  public static ItemSmallProductsV2Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.category;
      FontText category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.category_layout;
      LinearLayout categoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryLayout == null) {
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

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.result_count;
      FontText resultCount = ViewBindings.findChildViewById(rootView, id);
      if (resultCount == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_layout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; their order decides which id is reported when
      // several are absent, so with both category and title gone the error names category.
      return new ItemSmallProductsV2Binding((ConstraintLayout) rootView, category, categoryLayout,
          inTv, lottieView, recyclerView, resultCount, title, topLayout);
    }
    // getResourceName turns the int id into its full resource name, ending in :id/title for
    // example, so the message names the view instead of giving a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
