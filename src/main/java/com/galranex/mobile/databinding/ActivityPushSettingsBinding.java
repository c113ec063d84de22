/*
 * Binds the push-settings screen's layout to typed view references: inflate builds the view tree
 * from the activity_push_settings layout, and bind looks up each required child by id and passes
 * them to the private constructor. Three notification groups (messages, promo, transac) each have
 * a title, a subtitle and a switch, next to a back image, a header, a popin frame and a save
 * button. bind stops at the first id it cannot find and throws a NullPointerException naming it,
 * so a returned binding has every field set. Callers keep the binding and display getRoot(), which
 * is also the container field.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class ActivityPushSettingsBinding implements ViewBinding {
  /**
   * The inflated or passed-in root view, cast to ConstraintLayout in bind; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * Same object as rootView: bind assigns the cast root here rather than looking up a child.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final FontText messagesSubtitle;

  @NonNull
  public final SwitchMaterial messagesSwitch;

  @NonNull
  public final FontText messagesTitle;

  @NonNull
  public final FrameLayout popinLayout;

  @NonNull
  public final FontText promoSubtitle;

  @NonNull
  public final SwitchMaterial promoSwitch;

  @NonNull
  public final FontText promoTitle;

  @NonNull
  public final GalranexButton saveButton;

  @NonNull
  public final FontText transacSubtitle;

  @NonNull
  public final SwitchMaterial transacSwitch;

  @NonNull
  public final FontText transacTitle;

  /**
   * Private, so instances come only from bind, which has already null-checked each argument.
   */
  private ActivityPushSettingsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull ConstraintLayout container, @NonNull RelativeLayout header,
      @NonNull FontText messagesSubtitle, @NonNull SwitchMaterial messagesSwitch,
      @NonNull FontText messagesTitle, @NonNull FrameLayout popinLayout,
      @NonNull FontText promoSubtitle, @NonNull SwitchMaterial promoSwitch,
      @NonNull FontText promoTitle, @NonNull GalranexButton saveButton,
      @NonNull FontText transacSubtitle, @NonNull SwitchMaterial transacSwitch,
      @NonNull FontText transacTitle) {
    this.rootView = rootView;
    this.back = back;
    this.container = container;
    this.header = header;
    this.messagesSubtitle = messagesSubtitle;
    this.messagesSwitch = messagesSwitch;
    this.messagesTitle = messagesTitle;
    this.popinLayout = popinLayout;
    this.promoSubtitle = promoSubtitle;
    this.promoSwitch = promoSwitch;
    this.promoTitle = promoTitle;
    this.saveButton = saveButton;
    this.transacSubtitle = transacSubtitle;
    this.transacSwitch = transacSwitch;
    this.transacTitle = transacTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPushSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no parent to build LayoutParams from, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPushSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies LayoutParams and the returned
    // view is the layout's own root; attaching is done by addView below when it is requested.
    View root = inflater.inflate(R.layout.activity_push_settings, parent, false);
    // When true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind does the id lookups and throws if a required child is missing.
    return bind(root);
  }

  @NonNull
  public static ActivityPushSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Any break leaves this block with id set to the lookup that failed; the return inside is
    // reached only when every view was found.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // Not a lookup: the root itself serves as container, so a root that is not a
      // ConstraintLayout throws ClassCastException here, after back has been found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Lookups run in this fixed order and stop at the first null; if back exists but header does
      // not, id is left as R.id.header and only header is reported.
      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.messages_subtitle;
      FontText messagesSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (messagesSubtitle == null) {
        break missingId;
      }

      id = R.id.messages_switch;
      SwitchMaterial messagesSwitch = ViewBindings.findChildViewById(rootView, id);
      if (messagesSwitch == null) {
        break missingId;
      }

      id = R.id.messages_title;
      FontText messagesTitle = ViewBindings.findChildViewById(rootView, id);
      if (messagesTitle == null) {
        break missingId;
      }

      id = R.id.popin_layout;
      FrameLayout popinLayout = ViewBindings.findChildViewById(rootView, id);
      if (popinLayout == null) {
        break missingId;
      }

      id = R.id.promo_subtitle;
      FontText promoSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (promoSubtitle == null) {
        break missingId;
      }

      id = R.id.promo_switch;
      SwitchMaterial promoSwitch = ViewBindings.findChildViewById(rootView, id);
      if (promoSwitch == null) {
        break missingId;
      }

      id = R.id.promo_title;
      FontText promoTitle = ViewBindings.findChildViewById(rootView, id);
      if (promoTitle == null) {
        break missingId;
      }

      id = R.id.save_button;
      GalranexButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.transac_subtitle;
      FontText transacSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (transacSubtitle == null) {
        break missingId;
      }

      id = R.id.transac_switch;
      SwitchMaterial transacSwitch = ViewBindings.findChildViewById(rootView, id);
      if (transacSwitch == null) {
        break missingId;
      }

      id = R.id.transac_title;
      FontText transacTitle = ViewBindings.findChildViewById(rootView, id);
      if (transacTitle == null) {
        break missingId;
      }

      // The root is cast again for the rootView field; every reference is non-null by now,
      // matching the @NonNull fields.
      return new ActivityPushSettingsBinding((ConstraintLayout) rootView, back, container, header,
          messagesSubtitle, messagesSwitch, messagesTitle, popinLayout, promoSubtitle, promoSwitch,
          promoTitle, saveButton, transacSubtitle, transacSwitch, transacTitle);
    }
    // getResourceName turns the numeric id into its full resource name for the message; it throws
    // Resources.NotFoundException if the id is not a resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
