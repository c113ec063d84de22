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

/**
 * com.galranex.mobile.databinding.FragmentPayoutsBinding represents the main class to use view binding with the Payouts screen
 */
public final class FragmentPayoutsBinding implements ViewBinding {
  /**
   * Root of fragment_payouts. It is the same object as containerItemDetails.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FontText title;

  private FragmentPayoutsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull ConstraintLayout containerItemDetails, @NonNull RelativeLayout header,
      @NonNull RecyclerView recyclerView, @NonNull FontText title) {
    this.rootView = rootView;
    this.back = back;
    this.containerItemDetails = containerItemDetails;
    this.header = header;
    this.recyclerView = recyclerView;
    this.title = title;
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
  public static FragmentPayoutsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate the view binding from the given root
   * @param inflater - Layout inflater
   * @param parent - Parent layout
   * @param attachToParent - If we should add the result inflated view to the parent
   */
  @NonNull
  public static FragmentPayoutsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument makes inflate return the layout root for bind, instead of the parent. The
    // parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_payouts, parent, false);
    // attachToParent true requires a non-null parent, or addView throws a NullPointerException.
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
  public static FragmentPayoutsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A missing view breaks to the code after this block. id keeps the last assigned value, so the
    // message names the view that was absent.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // The root view itself has this id, so it is cast directly. A non-ConstraintLayout root
      // throws a ClassCastException here.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // A view with this id of a type other than RecyclerView fails the cast on assignment.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentPayoutsBinding((ConstraintLayout) rootView, back, containerItemDetails,
          header, recyclerView, title);
    }
    // Produces a name like "com.galranex.mobile:id/recyclerView" for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
