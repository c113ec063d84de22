/*
 * Holds typed references to the views of the fragment_seller_weights layout, including a
 * RecyclerView, a ProgressBar and two FontText views. The inflate overloads inflate the layout and
 * pass its root to bind. bind resolves every required id under that root in a fixed order and
 * throws on the first one that is missing, so each public field of a built binding is non-null.
 * containerItemDetails is not looked up; it is the root itself.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;

public final class FragmentSellerWeightsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * The same object as rootView and getRoot, because bind assigns the cast root here.
   */
  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ProgressBar loaderDelete;

  @NonNull
  public final FontText shippingDescription;

  @NonNull
  public final FontText title;

  @NonNull
  public final RecyclerView weightsRecyclerView;

  private FragmentSellerWeightsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull ConstraintLayout containerItemDetails, @NonNull RelativeLayout header,
      @NonNull ProgressBar loaderDelete, @NonNull FontText shippingDescription,
      @NonNull FontText title, @NonNull RecyclerView weightsRecyclerView) {
    this.rootView = rootView;
    this.back = back;
    this.containerItemDetails = containerItemDetails;
    this.header = header;
    this.loaderDelete = loaderDelete;
    this.shippingDescription = shippingDescription;
    this.title = title;
    this.weightsRecyclerView = weightsRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSellerWeightsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSellerWeightsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root. Attachment to parent
    // happens afterwards, and only when attachToParent is true, which then requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_seller_weights, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSellerWeightsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup breaks out of this block. The id variable then still names the view that
    // was not found.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a ConstraintLayout. It runs after
      // back is found and before the remaining lookups.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.loader_delete;
      ProgressBar loaderDelete = ViewBindings.findChildViewById(rootView, id);
      if (loaderDelete == null) {
        break missingId;
      }

      id = R.id.shipping_description;
      FontText shippingDescription = ViewBindings.findChildViewById(rootView, id);
      if (shippingDescription == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The layout must declare this id as a RecyclerView or a subclass of it, or the assignment
      // throws ClassCastException.
      id = R.id.weights_recyclerView;
      RecyclerView weightsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (weightsRecyclerView == null) {
        break missingId;
      }

      return new FragmentSellerWeightsBinding((ConstraintLayout) rootView, back,
          containerItemDetails, header, loaderDelete, shippingDescription, title,
          weightsRecyclerView);
    }
    // The numeric id is converted to its resource name. If, for example, loader_delete is absent
    // while back and header are present, the message names id/loader_delete.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
