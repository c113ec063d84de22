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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;

/**
 * com.galranex.mobile.databinding.FragmentProfilProductsBinding represents the main class to use view binding with the Profil Products screen
 */
public final class FragmentProfilProductsBinding implements ViewBinding {
  /**
   * Layout root. This binding has no containerItemDetails alias for it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final RelativeLayout placeholderProduct;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentProfilProductsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView image, @NonNull ProgressBar loader,
      @NonNull RelativeLayout placeholderProduct, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.image = image;
    this.loader = loader;
    this.placeholderProduct = placeholderProduct;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate the view binding from the given root
   * @param inflater - Layout inflater
   */
  @NonNull
  public static FragmentProfilProductsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to a null parent with attachToParent false.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate the view binding from the given root
   * @param inflater - Layout inflater
   * @param parent - Parent layout
   * @param attachToParent - If we should add the result inflated view to the parent
   */
  @NonNull
  public static FragmentProfilProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate hand back the root of fragment_profil_products for bind, not the parent.
    // The parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_profil_products, parent, false);
    // With attachToParent true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind the view binding from the given view root
   * @param rootView - Layout inflated view
   */
  @NonNull
  public static FragmentProfilProductsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first missing view breaks out of the block, and its id stays in id for the message.
    // Later lookups are skipped.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.placeholder_product;
      RelativeLayout placeholderProduct = ViewBindings.findChildViewById(rootView, id);
      if (placeholderProduct == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The found view is cast to RecyclerView on assignment. Another type under this id throws a
      // ClassCastException.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast happens only after every lookup succeeded. It fails with a
      // ClassCastException if the root is not a ConstraintLayout.
      return new FragmentProfilProductsBinding((ConstraintLayout) rootView, image, loader,
          placeholderProduct, recyclerView);
    }
    // Resolves a name like "com.galranex.mobile:id/placeholder_product" for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
