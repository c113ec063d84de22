/*
 * Binds the fragment_load_products layout, exposing two ad containers, a content area, title and
 * description text, a done button and a loyalty card. The inflate overloads inflate the layout and
 * call bind. bind looks up the seven children by id in alphabetical order and throws with the
 * first missing id's resource name. On success the returned object's fields are fixed, and getRoot
 * yields the outer ConstraintLayout.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;

public final class FragmentLoadProductsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout adContainer;

  /**
   * adContainerLoyalty is a FrameLayout while adContainer is a RelativeLayout; each lookup is cast
   * to its own type, so swapping the two ids in the layout would throw ClassCastException in bind.
   */
  @NonNull
  public final FrameLayout adContainerLoyalty;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final FontText description;

  @NonNull
  public final GalranexButton doneButton;

  @NonNull
  public final FontText title;

  @NonNull
  public final CardView webloyalty;

  /**
   * Private so that only bind, after confirming every child exists, can create an instance.
   */
  private FragmentLoadProductsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout adContainer, @NonNull FrameLayout adContainerLoyalty,
      @NonNull RelativeLayout content, @NonNull FontText description,
      @NonNull GalranexButton doneButton, @NonNull FontText title, @NonNull CardView webloyalty) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.adContainerLoyalty = adContainerLoyalty;
    this.content = content;
    this.description = description;
    this.doneButton = doneButton;
    this.title = title;
    this.webloyalty = webloyalty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoadProductsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, leaving the caller to add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoadProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; when true, the root is added to parent
    // below, which throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.fragment_load_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoadProductsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // All seven lookups must succeed for the constructor call to be reached; the first null breaks
    // out with id naming that view.
    missingId: {
      id = R.id.ad_container;
      RelativeLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.ad_container_loyalty;
      FrameLayout adContainerLoyalty = ViewBindings.findChildViewById(rootView, id);
      if (adContainerLoyalty == null) {
        break missingId;
      }

      id = R.id.content;
      RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.description;
      FontText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.done_button;
      GalranexButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.webloyalty;
      CardView webloyalty = ViewBindings.findChildViewById(rootView, id);
      if (webloyalty == null) {
        break missingId;
      }

      // The root is cast only after every lookup, so a layout whose root is not a ConstraintLayout
      // throws ClassCastException only when all children were present.
      return new FragmentLoadProductsBinding((ConstraintLayout) rootView, adContainer,
          adContainerLoyalty, content, description, doneButton, title, webloyalty);
    }
    // If, say, webloyalty is absent, the six earlier lookups succeed, id is R.id.webloyalty, and
    // the exception message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
