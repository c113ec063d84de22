/*
 * View binding for item_friend. inflate builds the layout, and bind resolves three FontText views
 * and one ImageView by id beneath the root, throwing if any is missing. The returned object
 * exposes those four views and the ConstraintLayout root. name_tv and profile_image are the same
 * ids ItemFavoriteUserBinding uses; each binding finds them within its own root.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;

public final class ItemFriendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontText friendCheck;

  @NonNull
  public final FontText nameTv;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final FontText tagTv;

  /**
   * Private; only bind constructs it, once all four lookups have succeeded.
   */
  private ItemFriendBinding(@NonNull ConstraintLayout rootView, @NonNull FontText friendCheck, @NonNull FontText nameTv, @NonNull ImageView profileImage, @NonNull FontText tagTv) {
    this.rootView = rootView;
    this.friendCheck = friendCheck;
    this.nameTv = nameTv;
    this.profileImage = profileImage;
    this.tagTv = tagTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the parent's layout params apply. Whether the root joins the
    // parent depends on attachToParent alone.
    View root = inflater.inflate(R.layout.item_friend, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFriendBinding bind(@NonNull View rootView) {
    int id;
    // A missing view ends the labeled block early with id still on it. Lookups go friend_check,
    // name_tv, profile_image, tag_tv, so the earliest missing one is named.
    missingId: {
      id = R.id.friend_check;
      FontText friendCheck = ViewBindings.findChildViewById(rootView, id);
      if (friendCheck == null) {
        break missingId;
      }

      id = R.id.name_tv;
      FontText nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.tag_tv;
      FontText tagTv = ViewBindings.findChildViewById(rootView, id);
      if (tagTv == null) {
        break missingId;
      }

      // The cast fails with ClassCastException for any root other than a ConstraintLayout.
      return new ItemFriendBinding((ConstraintLayout) rootView, friendCheck, nameTv, profileImage, tagTv);
    }
    // getResourceName yields the package:id/name form used in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
