/*
 * Wraps the fragment_wishlist_delete layout. The inflate methods inflate it and pass the root to
 * bind. bind finds ten child views by ID, reuses the root itself as containerItemDetails, and
 * stores them all through the private constructor. A lookup that returns null ends the search with
 * an exception naming that ID, so no binding is ever returned partly filled. The
 * slidingUpPanelLayout field is typed with the SlidingUpPanelLayout library class, so the layout
 * must hold a view of that type under that ID.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public final class FragmentWishlistDeleteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * Declared as a plain View, so a view of any type under background_layout satisfies bind.
   * Callers get only View methods from it unless they cast.
   */
  @NonNull
  public final View backgroundLayout;

  @NonNull
  public final FontText cancel;

  @NonNull
  public final CardView container;

  /**
   * Refers to the same ConstraintLayout as rootView. bind fills it from the root itself, not by
   * ID.
   */
  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final GalranexButton doneButton;

  @NonNull
  public final LinearLayout doneLayout;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final SlidingUpPanelLayout slidingUpPanelLayout;

  @NonNull
  public final FontText title;

  /**
   * Private; its only caller is bind, which passes only views it has confirmed are non-null.
   */
  private FragmentWishlistDeleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView back, @NonNull View backgroundLayout, @NonNull FontText cancel,
      @NonNull CardView container, @NonNull ConstraintLayout containerItemDetails,
      @NonNull LinearLayout content, @NonNull GalranexButton doneButton,
      @NonNull LinearLayout doneLayout, @NonNull RelativeLayout header,
      @NonNull SlidingUpPanelLayout slidingUpPanelLayout, @NonNull FontText title) {
    this.rootView = rootView;
    this.back = back;
    this.backgroundLayout = backgroundLayout;
    this.cancel = cancel;
    this.container = container;
    this.containerItemDetails = containerItemDetails;
    this.content = content;
    this.doneButton = doneButton;
    this.doneLayout = doneLayout;
    this.header = header;
    this.slidingUpPanelLayout = slidingUpPanelLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWishlistDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWishlistDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters. The manual addView below attaches it
    // when asked, and bind always receives the inflated root.
    View root = inflater.inflate(R.layout.fragment_wishlist_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWishlistDeleteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first, so a break leaves the first missing ID in place. For example, if
    // header is absent, back through doneLayout are found first, the break leaves id at
    // R.id.header, and the error names header even if title is missing too.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.background_layout;
      View backgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLayout == null) {
        break missingId;
      }

      id = R.id.cancel;
      FontText cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.container;
      CardView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // No ID check here. The root is cast directly, so a top element that is not a
      // ConstraintLayout throws a ClassCastException at this step, after back, backgroundLayout,
      // cancel and container were found.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.done_button;
      GalranexButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.done_layout;
      LinearLayout doneLayout = ViewBindings.findChildViewById(rootView, id);
      if (doneLayout == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // This ID is camel case and must match the layout's spelling exactly. A different spelling
      // makes this lookup return null and ends bind with the missing-view error.
      id = R.id.slidingUpPanelLayout;
      SlidingUpPanelLayout slidingUpPanelLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingUpPanelLayout == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned views. The root is cast again for rootView,
      // which is therefore the same object as containerItemDetails.
      return new FragmentWishlistDeleteBinding((ConstraintLayout) rootView, back, backgroundLayout,
          cancel, container, containerItemDetails, content, doneButton, doneLayout, header,
          slidingUpPanelLayout, title);
    }
    // Converts the numeric ID into a name of the form package:id/entry, so the exception message
    // shows which layout view to restore instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
