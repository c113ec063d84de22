/*
 * Binds the six child views of the activity_add_content layout, plus its ConstraintLayout root.
 * inflate() builds the tree and passes the root to bind(). bind() looks up back, fragmentLayout,
 * header, popinAddLayout, popinLayout and tvTitle in that order. It either returns a binding
 * holding all of them or throws a NullPointerException naming the first id it could not find.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;

public final class ActivityAddContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A LinearLayout in this layout, while the bundle discounts list binds R.id.back as an
   * ImageView. The same id name can carry different classes per layout, so each binding declares
   * its own type and a mismatch fails the cast in bind().
   */
  @NonNull
  public final LinearLayout back;

  @NonNull
  public final FrameLayout fragmentLayout;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final FrameLayout popinAddLayout;

  @NonNull
  public final FrameLayout popinLayout;

  @NonNull
  public final FontText tvTitle;

  private ActivityAddContentBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout back,
      @NonNull FrameLayout fragmentLayout, @NonNull ConstraintLayout header,
      @NonNull FrameLayout popinAddLayout, @NonNull FrameLayout popinLayout,
      @NonNull FontText tvTitle) {
    this.rootView = rootView;
    this.back = back;
    this.fragmentLayout = fragmentLayout;
    this.header = header;
    this.popinAddLayout = popinAddLayout;
    this.popinLayout = popinLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching is left to the flag
    // checked next, so the returned view is always this layout's root.
    View root = inflater.inflate(R.layout.activity_add_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each of the six lookups stores its id first, so the code after this block can name whichever
    // one failed.
    missingId: {
      id = R.id.back;
      LinearLayout back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.fragment_layout;
      FrameLayout fragmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLayout == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.popin_add_layout;
      FrameLayout popinAddLayout = ViewBindings.findChildViewById(rootView, id);
      if (popinAddLayout == null) {
        break missingId;
      }

      id = R.id.popin_layout;
      FrameLayout popinLayout = ViewBindings.findChildViewById(rootView, id);
      if (popinLayout == null) {
        break missingId;
      }

      id = R.id.tv_title;
      FontText tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root that is not a ConstraintLayout
      // fails here with ClassCastException rather than the missing-id message.
      return new ActivityAddContentBinding((ConstraintLayout) rootView, back, fragmentLayout, header,
          popinAddLayout, popinLayout, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
