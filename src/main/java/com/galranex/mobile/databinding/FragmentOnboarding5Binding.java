package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;
import com.galranex.mobile.utils.widgets.TopCropImageView;

/**
 * com.galranex.mobile.databinding.FragmentOnboarding5Binding represents the main class to use view binding with the Onboarding5 screen
 */
public final class FragmentOnboarding5Binding implements ViewBinding {
  /**
   * Layout root returned by getRoot. containerItemDetails points at the same object, so both names
   * refer to one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final FontText description;

  @NonNull
  public final TopCropImageView header;

  @NonNull
  public final FontText title;

  private FragmentOnboarding5Binding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout container, @NonNull ConstraintLayout containerItemDetails,
      @NonNull FontText description, @NonNull TopCropImageView header, @NonNull FontText title) {
    this.rootView = rootView;
    this.container = container;
    this.containerItemDetails = containerItemDetails;
    this.description = description;
    this.header = header;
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
  public static FragmentOnboarding5Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root is neither attached nor given parent
    // layout params.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate the view binding from the given root
   * @param inflater - Layout inflater
   * @param parent - Parent layout
   * @param attachToParent - If we should add the result inflated view to the parent
   */
  @NonNull
  public static FragmentOnboarding5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root, which bind expects. Attaching here would
    // return the parent instead.
    View root = inflater.inflate(R.layout.fragment_onboarding5, parent, false);
    // With attachToParent true, parent must not be null, or addView throws a NullPointerException.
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
  public static FragmentOnboarding5Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any lookup that finds nothing breaks out of this block with id still set to the missing
    // view's id, which is used to build the error message below.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // containerItemDetails is the root view itself, cast without a lookup. A root of another
      // type throws a ClassCastException here.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      id = R.id.description;
      FontText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.header;
      TopCropImageView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentOnboarding5Binding((ConstraintLayout) rootView, container,
          containerItemDetails, description, header, title);
    }
    // Turns the numeric id into a name like "com.galranex.mobile:id/header" for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
