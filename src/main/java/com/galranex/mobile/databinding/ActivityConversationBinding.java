/*
 * Binds the conversation screen's layout to typed view references. `inflate` builds the tree from
 * R.layout.activity_conversation and hands its root to `bind`. `bind` looks up each required child
 * by id and passes them all, with the root, to the private constructor. Every field is final and
 * set once, so adding a view means adding a field, a constructor parameter, a lookup in `bind` and
 * an argument in the constructor call, in matching order. `bind` never returns a partial binding:
 * it throws, naming the first id it could not find.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.EditFontText;
import com.galranex.mobile.utils.widgets.FontText;

public final class ActivityConversationBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed only through getRoot; bind casts the supplied root to
   * ConstraintLayout to fill it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout bottomBar;

  /**
   * Not found by lookup: bind assigns the root itself here, so this field and rootView hold the
   * same view object.
   */
  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final CardView imageContainer;

  @NonNull
  public final LinearLayout imagesContainer;

  @NonNull
  public final LinearLayout imagesLayout;

  @NonNull
  public final FontText name;

  @NonNull
  public final ImageView options;

  @NonNull
  public final Spinner optionsSpinner;

  @NonNull
  public final FrameLayout popinLayout;

  @NonNull
  public final EditFontText postField;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView sendButton;

  @NonNull
  public final ProgressBar sendLoader;

  @NonNull
  public final ImageView takePhoto;

  @NonNull
  public final ImageView uploadImages;

  /**
   * Private, so instances come only from bind, which has already checked each child for null; the
   * parameter order must match the argument order in bind's constructor call.
   */
  private ActivityConversationBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull LinearLayout bottomBar, @NonNull ConstraintLayout containerItemDetails,
      @NonNull ConstraintLayout header, @NonNull CardView imageContainer,
      @NonNull LinearLayout imagesContainer, @NonNull LinearLayout imagesLayout,
      @NonNull FontText name, @NonNull ImageView options, @NonNull Spinner optionsSpinner,
      @NonNull FrameLayout popinLayout, @NonNull EditFontText postField,
      @NonNull ImageView profileImage, @NonNull RecyclerView recyclerView,
      @NonNull ImageView sendButton, @NonNull ProgressBar sendLoader, @NonNull ImageView takePhoto,
      @NonNull ImageView uploadImages) {
    this.rootView = rootView;
    this.back = back;
    this.bottomBar = bottomBar;
    this.containerItemDetails = containerItemDetails;
    this.header = header;
    this.imageContainer = imageContainer;
    this.imagesContainer = imagesContainer;
    this.imagesLayout = imagesLayout;
    this.name = name;
    this.options = options;
    this.optionsSpinner = optionsSpinner;
    this.popinLayout = popinLayout;
    this.postField = postField;
    this.profileImage = profileImage;
    this.recyclerView = recyclerView;
    this.sendButton = sendButton;
    this.sendLoader = sendLoader;
    this.takePhoto = takePhoto;
    this.uploadImages = uploadImages;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConversationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the inflater creates no parent-specific layout
    // params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout params suited to
    // the parent's type without adding the view; the attach happens explicitly below.
    View root = inflater.inflate(R.layout.activity_conversation, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConversationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step stores the id before searching, so a break carries the id of the view just tried.
    // The order of the steps therefore decides which id is reported when several are missing. For
    // example, if back is found but bottom_bar is not, the block is left with id equal to
    // R.id.bottom_bar.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      // The root is used as this container directly rather than searched for among its children;
      // the cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.image_container;
      CardView imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.images_container;
      LinearLayout imagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (imagesContainer == null) {
        break missingId;
      }

      id = R.id.images_layout;
      LinearLayout imagesLayout = ViewBindings.findChildViewById(rootView, id);
      if (imagesLayout == null) {
        break missingId;
      }

      id = R.id.name;
      FontText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.options;
      ImageView options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      id = R.id.options_spinner;
      Spinner optionsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (optionsSpinner == null) {
        break missingId;
      }

      id = R.id.popin_layout;
      FrameLayout popinLayout = ViewBindings.findChildViewById(rootView, id);
      if (popinLayout == null) {
        break missingId;
      }

      id = R.id.post_field;
      EditFontText postField = ViewBindings.findChildViewById(rootView, id);
      if (postField == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.send_button;
      ImageView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.send_loader;
      ProgressBar sendLoader = ViewBindings.findChildViewById(rootView, id);
      if (sendLoader == null) {
        break missingId;
      }

      id = R.id.take_photo;
      ImageView takePhoto = ViewBindings.findChildViewById(rootView, id);
      if (takePhoto == null) {
        break missingId;
      }

      id = R.id.upload_images;
      ImageView uploadImages = ViewBindings.findChildViewById(rootView, id);
      if (uploadImages == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so all arguments satisfy the constructor's
      // non-null annotations.
      return new ActivityConversationBinding((ConstraintLayout) rootView, back, bottomBar,
          containerItemDetails, header, imageContainer, imagesContainer, imagesLayout, name, options,
          optionsSpinner, popinLayout, postField, profileImage, recyclerView, sendButton,
          sendLoader, takePhoto, uploadImages);
    }
    // Runs only on the failure path; getResourceName turns the numeric id into its full resource
    // name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
