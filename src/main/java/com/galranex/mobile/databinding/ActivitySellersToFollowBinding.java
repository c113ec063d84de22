/*
 * Binds the views of the activity_sellers_to_follow layout to typed, final fields, so callers
 * reach them without their own findViewById calls. Callers either use inflate, which builds a
 * detached view tree and passes it to bind, or call bind on a tree they already hold. bind looks
 * up seven required children by id and builds the instance only when every one is found, so no
 * field is ever null.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;
import com.galranex.mobile.utils.widgets.HorizontalHandleScrollRecyclerView;

public final class ActivitySellersToFollowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout back;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final GalranexButton nextButton;

  @NonNull
  public final FontText placeholder;

  @NonNull
  public final FrameLayout popinLayout;

  @NonNull
  public final HorizontalHandleScrollRecyclerView recyclerView;

  @NonNull
  public final FontText sexeTitle;

  private ActivitySellersToFollowBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout back, @NonNull ConstraintLayout container,
      @NonNull LinearLayout header, @NonNull GalranexButton nextButton,
      @NonNull FontText placeholder, @NonNull FrameLayout popinLayout,
      @NonNull HorizontalHandleScrollRecyclerView recyclerView, @NonNull FontText sexeTitle) {
    this.rootView = rootView;
    this.back = back;
    this.container = container;
    this.header = header;
    this.nextButton = nextButton;
    this.placeholder = placeholder;
    this.popinLayout = popinLayout;
    this.recyclerView = recyclerView;
    this.sexeTitle = sexeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySellersToFollowBinding inflate(@NonNull LayoutInflater inflater) {
    // The root gets no layout params from a container, and the caller must attach getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySellersToFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Passing true would make inflate return parent instead of
    // the new root, and bind would then search the wrong tree. Passing parent still lets the root
    // receive layout params from it.
    View root = inflater.inflate(R.layout.activity_sellers_to_follow, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySellersToFollowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.back;
      // findChildViewById searches only the root's descendants and returns null when none has the
      // id. id is updated before each lookup, so after a break it still names the view that was
      // missing.
      LinearLayout back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's top element is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.next_button;
      GalranexButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.placeholder;
      FontText placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.popin_layout;
      FrameLayout popinLayout = ViewBindings.findChildViewById(rootView, id);
      if (popinLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      HorizontalHandleScrollRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sexe_title;
      FontText sexeTitle = ViewBindings.findChildViewById(rootView, id);
      if (sexeTitle == null) {
        break missingId;
      }

      return new ActivitySellersToFollowBinding((ConstraintLayout) rootView, back, container,
          header, nextButton, placeholder, popinLayout, recyclerView, sexeTitle);
    }
    // Only the first missing id in lookup order is reported. For example, if header and sexe_title
    // were both absent, the message would name header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
