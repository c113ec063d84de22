/*
 * Binds the fragment_onboarding2 layout to four typed child fields plus its root. The inflate
 * overloads build the view tree and pass it to bind, which finds container, description, header
 * and title by id and then calls the private constructor. If any of the four is absent, bind
 * throws instead of returning a partial binding.
 */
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

public final class FragmentOnboarding2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout container;

  /**
   * Holds the root view itself, cast in bind, so it is the same instance getRoot returns.
   */
  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final FontText description;

  @NonNull
  public final TopCropImageView header;

  @NonNull
  public final FontText title;

  private FragmentOnboarding2Binding(@NonNull ConstraintLayout rootView,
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

  @NonNull
  public static FragmentOnboarding2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboarding2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the new root, not parent; the addView below does the
    // attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_onboarding2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboarding2Binding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id to report it.
    int id;
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // No id is set for this step because nothing is searched; a root of another type makes the
      // cast throw ClassCastException.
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

      return new FragmentOnboarding2Binding((ConstraintLayout) rootView, container,
          containerItemDetails, description, header, title);
    }
    // id still holds the value set just before the failed lookup; getResourceName resolves it to
    // its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
