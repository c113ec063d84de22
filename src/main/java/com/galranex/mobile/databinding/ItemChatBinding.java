/*
 * Binds the item_chat layout. inflate builds it from that resource and passes the root to bind,
 * which finds nine views by id in field order. bind throws naming the first view that is absent,
 * and otherwise hands all of them to the private constructor. The root and the inner container are
 * both ConstraintLayouts but are separate views, and getRoot returns the outer one that bind
 * received.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;

public final class ItemChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout bottom;

  @NonNull
  public final ImageView chatImage;

  /**
   * A ConstraintLayout found by R.id.container among the root's children and their descendants,
   * held apart from rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final CardView imageCard;

  @NonNull
  public final FontText messageTv;

  @NonNull
  public final FontText messageTvUnread;

  @NonNull
  public final FontText nameTv;

  @NonNull
  public final FontText tvTime;

  @NonNull
  public final CardView unread;

  /**
   * Private so instances come only from bind, after all nine views were found.
   */
  private ItemChatBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout bottom,
      @NonNull ImageView chatImage, @NonNull ConstraintLayout container,
      @NonNull CardView imageCard, @NonNull FontText messageTv,
      @NonNull FontText messageTvUnread, @NonNull FontText nameTv, @NonNull FontText tvTime,
      @NonNull CardView unread) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.chatImage = chatImage;
    this.container = container;
    this.imageCard = imageCard;
    this.messageTv = messageTv;
    this.messageTvUnread = messageTvUnread;
    this.nameTv = nameTv;
    this.tvTime = tvTime;
    this.unread = unread;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is then called on it.
   * Otherwise it only guides layout params during inflation.
   */
  @NonNull
  public static ItemChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view as the item root that bind needs.
    View root = inflater.inflate(R.layout.item_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each lookup, so a break leaves it on the view that was null. For example,
    // if unread is missing, the eight earlier views were found and the message names unread.
    missingId: {
      id = R.id.bottom;
      RelativeLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.chat_image;
      ImageView chatImage = ViewBindings.findChildViewById(rootView, id);
      if (chatImage == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.image_card;
      CardView imageCard = ViewBindings.findChildViewById(rootView, id);
      if (imageCard == null) {
        break missingId;
      }

      id = R.id.message_tv;
      FontText messageTv = ViewBindings.findChildViewById(rootView, id);
      if (messageTv == null) {
        break missingId;
      }

      id = R.id.message_tv_unread;
      FontText messageTvUnread = ViewBindings.findChildViewById(rootView, id);
      if (messageTvUnread == null) {
        break missingId;
      }

      id = R.id.name_tv;
      FontText nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.tv_time;
      FontText tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.unread;
      CardView unread = ViewBindings.findChildViewById(rootView, id);
      if (unread == null) {
        break missingId;
      }

      // The root cast requires the top element of item_chat to be a ConstraintLayout; any other
      // type throws ClassCastException here.
      return new ItemChatBinding((ConstraintLayout) rootView, bottom, chatImage, container,
          imageCard, messageTv, messageTvUnread, nameTv, tvTime, unread);
    }
    // getResourceName gives the package:type/entry name of the id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
