/*
 * Wraps an inflated item_card layout and keeps references to its ProgressBar, FontText and three
 * ImageView children, plus the ConstraintLayout root. The one-argument inflate passes a null
 * parent to the three-argument form. That form inflates, optionally attaches through addView, and
 * then binds. bind looks up all five children in a fixed order before constructing the binding, so
 * an incomplete layout throws instead of yielding partial references.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;

public final class ItemCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ProgressBar, unlike the other child fields, which are ImageViews and a FontText; bind looks
   * it up under card_button_loader.
   */
  @NonNull
  public final ProgressBar cardButtonLoader;

  @NonNull
  public final FontText cardNumber;

  @NonNull
  public final ImageView check;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView trash;

  private ItemCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar cardButtonLoader, @NonNull FontText cardNumber,
      @NonNull ImageView check, @NonNull ImageView icon, @NonNull ImageView trash) {
    this.rootView = rootView;
    this.cardButtonLoader = cardButtonLoader;
    this.cardNumber = cardNumber;
    this.check = check;
    this.icon = icon;
    this.trash = trash;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. When attachToParent is true the root is added
    // explicitly, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardBinding bind(@NonNull View rootView) {
    // On the first missing child view, breaks out with its id still in `id`.
    int id;
    // Five lookups run in order: card_button_loader, card_number, check, icon, trash. If check is
    // missing, the block is left with id equal to R.id.check, even when icon or trash are also
    // missing.
    missingId: {
      id = R.id.card_button_loader;
      ProgressBar cardButtonLoader = ViewBindings.findChildViewById(rootView, id);
      if (cardButtonLoader == null) {
        break missingId;
      }

      id = R.id.card_number;
      FontText cardNumber = ViewBindings.findChildViewById(rootView, id);
      if (cardNumber == null) {
        break missingId;
      }

      id = R.id.check;
      ImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.trash;
      ImageView trash = ViewBindings.findChildViewById(rootView, id);
      if (trash == null) {
        break missingId;
      }

      // Reached only after all five lookups returned views. The root is cast to ConstraintLayout,
      // which the layout's root must be.
      return new ItemCardBinding((ConstraintLayout) rootView, cardButtonLoader, cardNumber, check,
          icon, trash);
    }
    // Converts the numeric id to its package:id/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
