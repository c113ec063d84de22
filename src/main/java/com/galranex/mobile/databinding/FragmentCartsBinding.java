/*
 * Gives typed access to the views of the fragment_carts layout. Either inflate overload loads the
 * layout and passes its root to bind, which checks four child IDs in order and throws on the first
 * one missing. The root itself is stored twice, as the root field and as containerItemDetails.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;

public final class FragmentCartsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RecyclerView cartsRecyclerView;

  /**
   * Same object as the root returned by getRoot; bind assigns the root view here without any ID
   * lookup.
   */
  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final FontText title;

  private FragmentCartsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull RecyclerView cartsRecyclerView, @NonNull ConstraintLayout containerItemDetails,
      @NonNull RelativeLayout header, @NonNull FontText title) {
    this.rootView = rootView;
    this.back = back;
    this.cartsRecyclerView = cartsRecyclerView;
    this.containerItemDetails = containerItemDetails;
    this.header = header;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCartsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCartsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_carts, parent, false);
    // When true, a non-null parent is required, otherwise addView throws NullPointerException. The
    // parent was passed to inflate only to build layout parameters.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCartsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup leaves id at the ID just tried and breaks to the throw below; reaching the
    // return means all four lookups succeeded.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cartsRecyclerView;
      RecyclerView cartsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (cartsRecyclerView == null) {
        break missingId;
      }

      // A direct cast, so a layout root of another class fails here with ClassCastException, after
      // back and cartsRecyclerView were already found.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentCartsBinding((ConstraintLayout) rootView, back, cartsRecyclerView,
          containerItemDetails, header, title);
    }
    // Converts the failing ID to its full resource name for the message. For example, the message
    // ends in id/header when header is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
