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
 * com.galranex.mobile.databinding.FragmentOnboarding4Binding represents the main class to use view binding with the Onboarding4 screen
 */
public final class FragmentOnboarding4Binding implements ViewBinding {
  /**
   * Holds the inflated layout root. getRoot returns it, and containerItemDetails refers to this
   * same view object.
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

  private FragmentOnboarding4Binding(@NonNull ConstraintLayout rootView,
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
  public static FragmentOnboarding4Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attaching, so the root gets no
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate the view binding from the given root
   * @param inflater - Layout inflater
   * @param parent - Parent layout
   * @param attachToParent - If we should add the result inflated view to the parent
   */
  @NonNull
  public static FragmentOnboarding4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the call returns the layout root itself, which bind
    // needs, not the parent. The parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_onboarding4, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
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
  public static FragmentOnboarding4Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this block. id then still holds the resource id that was
    // not found, so the exception below names that view.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root itself carries this id, so no child lookup is needed. A root that is not a
      // ConstraintLayout fails here with a ClassCastException.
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

      return new FragmentOnboarding4Binding((ConstraintLayout) rootView, container,
          containerItemDetails, description, header, title);
    }
    // Resource names come back as package:type/entry, e.g. "com.galranex.mobile:id/title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
