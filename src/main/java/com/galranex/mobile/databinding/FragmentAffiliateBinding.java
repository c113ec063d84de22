/*
 * Holds typed references to the views of the fragment_affiliate layout, whose root is a
 * ConstraintLayout. Callers get an instance from either inflate overload, which both end in bind,
 * or by passing an already inflated root straight to bind. bind resolves seven child views by
 * resource id in a fixed order. It builds the holder only when every one of them exists, and
 * otherwise throws, naming the first id it could not find.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;
import com.galranex.mobile.utils.widgets.HorizontalHandleScrollRecyclerView;
import com.google.android.material.appbar.AppBarLayout;

public final class FragmentAffiliateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout bigHeader;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final AppBarLayout headerAppBarLayout;

  @NonNull
  public final Toolbar homeToolbar;

  /**
   * bind assigns the result of findChildViewById to this project widget type, so the view with id
   * recyclerView must be one, or the lookup fails with a ClassCastException.
   */
  @NonNull
  public final HorizontalHandleScrollRecyclerView recyclerView;

  @NonNull
  public final FontText title;

  private FragmentAffiliateBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull LinearLayout bigHeader, @NonNull RelativeLayout header,
      @NonNull AppBarLayout headerAppBarLayout, @NonNull Toolbar homeToolbar,
      @NonNull HorizontalHandleScrollRecyclerView recyclerView, @NonNull FontText title) {
    this.rootView = rootView;
    this.back = back;
    this.bigHeader = bigHeader;
    this.header = header;
    this.headerAppBarLayout = headerAppBarLayout;
    this.homeToolbar = homeToolbar;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAffiliateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller must place getRoot into a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAffiliateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params, and
    // attachToParent is forced to false. The add below is the single attach step, and a true flag
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_affiliate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAffiliateBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labeled block with id still holding the id that
    // failed, and the lookups after it are skipped. For example, if both header and title are
    // absent, header is checked first and is the one reported.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.big_header;
      LinearLayout bigHeader = ViewBindings.findChildViewById(rootView, id);
      if (bigHeader == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_appBarLayout;
      AppBarLayout headerAppBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerAppBarLayout == null) {
        break missingId;
      }

      id = R.id.home_toolbar;
      Toolbar homeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (homeToolbar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      HorizontalHandleScrollRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is cast only after all seven lookups succeed, so a root that is not a
      // ConstraintLayout fails here with a ClassCastException rather than the missing-view error.
      return new FragmentAffiliateBinding((ConstraintLayout) rootView, back, bigHeader, header,
          headerAppBarLayout, homeToolbar, recyclerView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
