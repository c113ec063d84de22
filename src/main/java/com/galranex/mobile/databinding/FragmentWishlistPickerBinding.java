/*
 * Gives typed, final references to the views of R.layout.fragment_wishlist_picker, including a
 * RecyclerView and a SlidingUpPanelLayout. An instance comes from inflate, which inflates the
 * layout and hands the root to bind, or from bind alone on an existing tree. bind looks up eleven
 * children in a fixed order and throws on the first that is missing, so every field of a returned
 * instance is set. containerItemDetails is not looked up; it is the root view.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public final class FragmentWishlistPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * A plain View type, so the lookup matches any view class with this id.
   */
  @NonNull
  public final View backgroundLayout;

  @NonNull
  public final CardView container;

  /**
   * Holds the root, the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout containerItemDetails;

  /**
   * content and header are ConstraintLayouts in this layout, unlike the LinearLayout and
   * RelativeLayout the name layout binds under the same ids.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final GalranexButton doneButton;

  @NonNull
  public final LinearLayout doneLayout;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SlidingUpPanelLayout slidingUpPanelLayout;

  @NonNull
  public final FontText subtitle;

  @NonNull
  public final FontText title;

  /**
   * Only bind calls this, after checking each view, so the assignments need no checks.
   */
  private FragmentWishlistPickerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull View backgroundLayout, @NonNull CardView container,
      @NonNull ConstraintLayout containerItemDetails, @NonNull ConstraintLayout content,
      @NonNull GalranexButton doneButton, @NonNull LinearLayout doneLayout,
      @NonNull ConstraintLayout header, @NonNull RecyclerView recyclerView,
      @NonNull SlidingUpPanelLayout slidingUpPanelLayout, @NonNull FontText subtitle,
      @NonNull FontText title) {
    this.rootView = rootView;
    this.back = back;
    this.backgroundLayout = backgroundLayout;
    this.container = container;
    this.containerItemDetails = containerItemDetails;
    this.content = content;
    this.doneButton = doneButton;
    this.doneLayout = doneLayout;
    this.header = header;
    this.recyclerView = recyclerView;
    this.slidingUpPanelLayout = slidingUpPanelLayout;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent: the returned root is unattached and its layout_ attributes get no parent to produce
   * layout params.
   */
  @NonNull
  public static FragmentWishlistPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWishlistPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself; the parent, if any, only
    // provides layout params until the explicit addView.
    View root = inflater.inflate(R.layout.fragment_wishlist_picker, parent, false);
    // parent must not be null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * On success every field is set; on failure a NullPointerException names the first absent id,
   * for example a tree without R.id.header reports header even if recyclerView, subtitle and title
   * are also missing, since the search stops there.
   */
  @NonNull
  public static FragmentWishlistPickerBinding bind(@NonNull View rootView) {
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

      id = R.id.container;
      CardView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // No lookup or null check: findChildViewById searches only below rootView, so the root is
      // taken directly and cast, throwing ClassCastException if it is another layout type.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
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
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.slidingUpPanelLayout;
      SlidingUpPanelLayout slidingUpPanelLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingUpPanelLayout == null) {
        break missingId;
      }

      id = R.id.subtitle;
      FontText subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Returns only after all eleven lookups succeed; rootView and containerItemDetails are the
      // same ConstraintLayout.
      return new FragmentWishlistPickerBinding((ConstraintLayout) rootView, back, backgroundLayout,
          container, containerItemDetails, content, doneButton, doneLayout, header, recyclerView,
          slidingUpPanelLayout, subtitle, title);
    }
    // Converts the numeric id that caused the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
