/*
 * Gives typed, final references to the views of R.layout.fragment_wishlist_name. inflate builds
 * that layout and forwards the root to bind, and bind can also wrap a tree inflated elsewhere.
 * bind resolves eleven children by id in field order and throws at the first absent one, so a
 * returned instance never has a null field. containerItemDetails is the exception to the lookups:
 * bind takes it from the root itself, so it and getRoot share one object.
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
import com.galranex.mobile.utils.widgets.EditFontText;
import com.galranex.mobile.utils.widgets.FontText;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public final class FragmentWishlistNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * Typed as plain View, so any view class with this id is accepted and callers get only View
   * methods.
   */
  @NonNull
  public final View backgroundLayout;

  @NonNull
  public final FontText cancel;

  @NonNull
  public final CardView container;

  /**
   * Same object as rootView and getRoot; it is never searched for by id.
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

  @NonNull
  public final EditFontText titleField;

  /**
   * Stores what bind resolved; bind is its only caller and has already ruled out nulls.
   */
  private FragmentWishlistNameBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull View backgroundLayout, @NonNull FontText cancel, @NonNull CardView container,
      @NonNull ConstraintLayout containerItemDetails, @NonNull LinearLayout content,
      @NonNull GalranexButton doneButton, @NonNull LinearLayout doneLayout,
      @NonNull RelativeLayout header, @NonNull SlidingUpPanelLayout slidingUpPanelLayout,
      @NonNull FontText title, @NonNull EditFontText titleField) {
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
    this.titleField = titleField;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root is returned unattached and without parent layout params.
   */
  @NonNull
  public static FragmentWishlistNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWishlistNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater returning the layout root instead of parent; attaching, when asked
    // for, is done by hand below.
    View root = inflater.inflate(R.layout.fragment_wishlist_name, parent, false);
    // A null parent with attachToParent true fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only when every looked-up child exists; otherwise the message names the
   * first missing id, so with back and background_layout present but cancel missing, cancel is
   * reported and nothing later is searched.
   */
  @NonNull
  public static FragmentWishlistNameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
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

      // Taken from the root with no lookup and no null check, since findChildViewById inspects
      // only descendants and could never return rootView; the cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      id = R.id.content;
      // content is declared as LinearLayout here; a view of another class with this id throws
      // ClassCastException at this assignment rather than being reported as missing.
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

      id = R.id.title_field;
      EditFontText titleField = ViewBindings.findChildViewById(rootView, id);
      if (titleField == null) {
        break missingId;
      }

      // rootView is cast once more for the private root field, so containerItemDetails and getRoot
      // refer to the same view.
      return new FragmentWishlistNameBinding((ConstraintLayout) rootView, back, backgroundLayout,
          cancel, container, containerItemDetails, content, doneButton, doneLayout, header,
          slidingUpPanelLayout, title, titleField);
    }
    // id still holds the last value assigned, which is the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
