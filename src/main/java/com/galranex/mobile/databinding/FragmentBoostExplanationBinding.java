/*
 * Wraps the fragment_boost_explanation layout, a RelativeLayout root with five required child
 * views, in a holder of final typed fields. Both inflate overloads lead to bind, which checks the
 * children by id in order and throws on the first one that is absent.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;

public final class FragmentBoostExplanationBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as the concrete RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final GalranexButton doneButton;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final FontText knowMore;

  @NonNull
  public final FontText title;

  private FragmentBoostExplanationBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView back, @NonNull GalranexButton doneButton, @NonNull RelativeLayout header,
      @NonNull FontText knowMore, @NonNull FontText title) {
    this.rootView = rootView;
    this.back = back;
    this.doneButton = doneButton;
    this.header = header;
    this.knowMore = knowMore;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBoostExplanationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so nothing is attached and no parent layout params
    // are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBoostExplanationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView step, which requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_boost_explanation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBoostExplanationBinding bind(@NonNull View rootView) {
    int id;
    // The label gives all five checks a shared failure exit. With know_more absent, for instance,
    // title is never looked up and know_more is reported.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.done_button;
      GalranexButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.know_more;
      FontText knowMore = ViewBindings.findChildViewById(rootView, id);
      if (knowMore == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all five lookups returned views; the cast throws ClassCastException if
      // the root is not a RelativeLayout.
      return new FragmentBoostExplanationBinding((RelativeLayout) rootView, back, doneButton, header,
          knowMore, title);
    }
    // The exception message carries the resource name in package:id/entry form, for example ending
    // in :id/know_more.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
