/*
 * View binding for fragment_my_orders. inflate creates the layout and hands its root to bind,
 * which looks up five views by id: the back ImageView, the header and placeholder RelativeLayouts,
 * the SwipeRefreshLayout and the RecyclerView. If any is missing, bind throws, naming the first
 * missing id. Otherwise the returned object holds the root and all five views for the screen's
 * code.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galranex.mobile.R;

public final class FragmentMyOrdersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final RelativeLayout placeholder;

  @NonNull
  public final SwipeRefreshLayout pullrefresh;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentMyOrdersBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back, @NonNull RelativeLayout header, @NonNull RelativeLayout placeholder, @NonNull SwipeRefreshLayout pullrefresh, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.back = back;
    this.header = header;
    this.placeholder = placeholder;
    this.pullrefresh = pullrefresh;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still uses the parent for layout params. The root is only joined
    // to the parent by the optional addView after it.
    View root = inflater.inflate(R.layout.fragment_my_orders, parent, false);
    if (attachToParent) {
      // A null parent here throws NullPointerException, so callers asking to attach must pass one.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyOrdersBinding bind(@NonNull View rootView) {
    int id;
    // Each null result breaks to the shared error path with id still set to the view that failed.
    // With five lookups in the order back, header, placeholder, pullrefresh, recyclerView, a
    // layout missing header and recyclerView reports header only.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.placeholder;
      RelativeLayout placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.pullrefresh;
      SwipeRefreshLayout pullrefresh = ViewBindings.findChildViewById(rootView, id);
      if (pullrefresh == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. The cast needs the layout root to be a
      // ConstraintLayout or it throws ClassCastException.
      return new FragmentMyOrdersBinding((ConstraintLayout) rootView, back, header, placeholder, pullrefresh, recyclerView);
    }
    // getResourceName turns the numeric id into its package:id/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
