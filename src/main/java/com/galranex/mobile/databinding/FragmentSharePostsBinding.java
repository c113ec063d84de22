/*
 * Holds typed references to the views of the fragment_share_posts layout: a RecyclerView, a
 * SwipeRefreshLayout, a ProgressBar, a header and filter views. Both inflate overloads inflate the
 * layout without attaching it, optionally add it to parent, and then call bind. bind checks every
 * required id under the root in declaration order, throws on the first one that is missing, and
 * casts the root to ConstraintLayout only after all lookups have succeeded.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;

public final class FragmentSharePostsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public field here, this is non-null once bind returns. The layout must declare the
   * id as a RecyclerView or a subclass of it.
   */
  @NonNull
  public final RecyclerView activitiesRecyclerView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final FontText filters;

  @NonNull
  public final LinearLayout filtersLayout;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ProgressBar loader;

  /**
   * Found by id beneath the root, so it may sit at any depth in the tree. It is not the root
   * itself, which is a ConstraintLayout.
   */
  @NonNull
  public final SwipeRefreshLayout pullrefresh;

  private FragmentSharePostsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView activitiesRecyclerView, @NonNull ImageView back,
      @NonNull FontText filters, @NonNull LinearLayout filtersLayout,
      @NonNull RelativeLayout header, @NonNull ProgressBar loader,
      @NonNull SwipeRefreshLayout pullrefresh) {
    this.rootView = rootView;
    this.activitiesRecyclerView = activitiesRecyclerView;
    this.back = back;
    this.filters = filters;
    this.filtersLayout = filtersLayout;
    this.header = header;
    this.loader = loader;
    this.pullrefresh = pullrefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSharePostsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSharePostsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout root as the returned view. parent only supplies layout params
    // here, and attachment happens below when requested.
    View root = inflater.inflate(R.layout.fragment_share_posts, parent, false);
    // attachToParent true with a null parent makes this call fail, so parent is required in that
    // case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSharePostsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup so that the error path after the block can name whichever
      // view was not found.
      id = R.id.activities_recyclerView;
      RecyclerView activitiesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (activitiesRecyclerView == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.filters;
      FontText filters = ViewBindings.findChildViewById(rootView, id);
      if (filters == null) {
        break missingId;
      }

      id = R.id.filters_layout;
      LinearLayout filtersLayout = ViewBindings.findChildViewById(rootView, id);
      if (filtersLayout == null) {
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

      id = R.id.pullrefresh;
      SwipeRefreshLayout pullrefresh = ViewBindings.findChildViewById(rootView, id);
      if (pullrefresh == null) {
        break missingId;
      }

      // The root's type is checked only here, after all seven lookups. A root that is not a
      // ConstraintLayout therefore throws ClassCastException only once every child has been found.
      return new FragmentSharePostsBinding((ConstraintLayout) rootView, activitiesRecyclerView, back,
          filters, filtersLayout, header, loader, pullrefresh);
    }
    // The message ends in the entry name. For example, a layout without pullrefresh yields a
    // message ending in id/pullrefresh.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
