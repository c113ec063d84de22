/*
 * Keeps the root of an inflated item_page_fill layout with references to its card, subtitle and
 * page title. Both inflate calls end in bind, which resolves the three ids in order and either
 * returns a fully filled holder or throws, naming the first id it did not find.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.card.MaterialCardView;

public final class ItemPageFillBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final FontText subtitle;

  @NonNull
  public final FontText titlePage;

  /**
   * Private; bind calls it only after all lookups have returned non-null views.
   */
  private ItemPageFillBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView card,
      @NonNull FontText subtitle, @NonNull FontText titlePage) {
    this.rootView = rootView;
    this.card = card;
    this.subtitle = subtitle;
    this.titlePage = titlePage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPageFillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches on its own, so the returned root is the layout's own top view. The
   * manual addView that follows requires a non-null parent when attachToParent is true.
   */
  @NonNull
  public static ItemPageFillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_page_fill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPageFillBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out with id still set to the view just searched. If card and
    // subtitle exist but title_page does not, the message names title_page.
    missingId: {
      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.subtitle;
      FontText subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title_page;
      FontText titlePage = ViewBindings.findChildViewById(rootView, id);
      if (titlePage == null) {
        break missingId;
      }

      // Assumes the layout's top view is a ConstraintLayout; any other type makes this cast throw.
      return new ItemPageFillBinding((ConstraintLayout) rootView, card, subtitle, titlePage);
    }
    // getResourceName turns the numeric id into a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
