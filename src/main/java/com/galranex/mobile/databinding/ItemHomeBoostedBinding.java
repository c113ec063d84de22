/*
 * Inflates or wraps the item_home_boosted layout and exposes its title, new-products and see-all
 * texts and its RecyclerView. Both inflate overloads end in bind, which requires all four children
 * by id and throws a NullPointerException naming the first one it cannot find.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;

public final class ItemHomeBoostedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontText newProducts;

  /**
   * The view with this id must be a RecyclerView, because the generic result of findChildViewById
   * is cast when it is assigned in bind.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FontText seeAll;

  @NonNull
  public final FontText title;

  private ItemHomeBoostedBinding(@NonNull ConstraintLayout rootView, @NonNull FontText newProducts, @NonNull RecyclerView recyclerView, @NonNull FontText seeAll, @NonNull FontText title) {
    this.rootView = rootView;
    this.newProducts = newProducts;
    this.recyclerView = recyclerView;
    this.seeAll = seeAll;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeBoostedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeBoostedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params. addView below attaches when asked and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_home_boosted, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeBoostedBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id is rewritten before each one, so a break reports exactly
    // the child that failed. For example, it reports see_all when the first two are found.
    missingId: {
      id = R.id.new_products;
      FontText newProducts = ViewBindings.findChildViewById(rootView, id);
      if (newProducts == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.see_all;
      FontText seeAll = ViewBindings.findChildViewById(rootView, id);
      if (seeAll == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all four children exist. The root is cast, not looked up.
      return new ItemHomeBoostedBinding((ConstraintLayout) rootView, newProducts, recyclerView, seeAll, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
