/*
 * Wraps an inflated item_card_trash layout, binding the card_button_loader, card_number, icon and
 * trash ids that ItemCardBinding also uses, but not check. inflate builds the tree and passes it
 * to bind. bind finds the four children in order and throws on the first one absent. A binding
 * exists only once all four are found, which is why its fields are declared non-null.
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

public final class ItemCardTrashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar cardButtonLoader;

  @NonNull
  public final FontText cardNumber;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView trash;

  private ItemCardTrashBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar cardButtonLoader, @NonNull FontText cardNumber,
      @NonNull ImageView icon, @NonNull ImageView trash) {
    this.rootView = rootView;
    this.cardButtonLoader = cardButtonLoader;
    this.cardNumber = cardNumber;
    this.icon = icon;
    this.trash = trash;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardTrashBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout params are not applied until a container adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardTrashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent serves only to build layout params for the root. Attaching is done by addView below
    // and needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_card_trash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardTrashBinding bind(@NonNull View rootView) {
    // On the first missing child view, breaks out with its id still in `id`.
    int id;
    // The order is card_button_loader, card_number, icon, trash. For example, with the loader
    // present but card_number absent, id holds R.id.card_number when the block is left, and icon
    // and trash are not checked.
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

      // Reached only with all four views found. The cast requires a ConstraintLayout root.
      return new ItemCardTrashBinding((ConstraintLayout) rootView, cardButtonLoader, cardNumber,
          icon, trash);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
