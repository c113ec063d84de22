/*
 * Binds the views of the fragment_payout layout to typed fields so callers skip repeated lookups
 * by id. Each inflate overload ends in bind, which looks up every required child by id, in a fixed
 * order, on the inflated root. bind then passes them all to the private constructor. A missing
 * child stops binding with a NullPointerException naming the id. getRoot returns the same
 * ConstraintLayout that containerItemDetails holds, because bind uses the root for both.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.EditFontText;
import com.galranex.mobile.utils.widgets.FontText;

/**
 * com.galranex.mobile.databinding.FragmentPayoutBinding represents the main class to use view binding with the Payout screen
 */
public final class FragmentPayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as containerItemDetails, since bind passes the root
   * for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout categoriesRecyclerView;

  /**
   * Not looked up as a child: bind casts the root view itself into this field.
   */
  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final GalranexButton doneButton;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final FontText priceExplanation;

  @NonNull
  public final EditFontText priceField;

  @NonNull
  public final FontText pricePaid;

  @NonNull
  public final FontText serviceExplanation;

  @NonNull
  public final FontText title;

  @NonNull
  public final LinearLayout walletLayout;

  /**
   * Private, so bind is the only path to an instance, and it calls this only after every lookup
   * has returned non-null; all fields are therefore set.
   */
  private FragmentPayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull LinearLayout categoriesRecyclerView,
      @NonNull ConstraintLayout containerItemDetails, @NonNull GalranexButton doneButton,
      @NonNull RelativeLayout header, @NonNull FontText priceExplanation,
      @NonNull EditFontText priceField, @NonNull FontText pricePaid,
      @NonNull FontText serviceExplanation, @NonNull FontText title,
      @NonNull LinearLayout walletLayout) {
    this.rootView = rootView;
    this.back = back;
    this.categoriesRecyclerView = categoriesRecyclerView;
    this.containerItemDetails = containerItemDetails;
    this.doneButton = doneButton;
    this.header = header;
    this.priceExplanation = priceExplanation;
    this.priceField = priceField;
    this.pricePaid = pricePaid;
    this.serviceExplanation = serviceExplanation;
    this.title = title;
    this.walletLayout = walletLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate the view binding from the given root
   * @param inflater - Layout inflater
   */
  @NonNull
  public static FragmentPayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to resolve the root's XML layout parameters
    // against, and the view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate the view binding from the given root
   * @param inflater - Layout inflater
   * @param parent - Parent layout
   * @param attachToParent - If we should add the result inflated view to the parent
   */
  @NonNull
  public static FragmentPayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed here only so the root gets layout parameters that suit it; attachment
    // stays false and is done below, so bind receives the layout root in both cases.
    View root = inflater.inflate(R.layout.fragment_payout, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind the view binding from the given view root
   * @param rootView - Layout inflated view
   */
  @NonNull
  public static FragmentPayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that
    // failed; a full success returns from inside, so the code after the block runs only on
    // failure.
    missingId: {
      // Lookups run in this order and stop at the first gap: if back is found but done_button is
      // missing, id is R.id.done_button at the break and the later ids are never checked.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.categories_recyclerView;
      LinearLayout categoriesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (categoriesRecyclerView == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout, this cast throws a ClassCastException before any
      // further lookup, rather than the NullPointerException below.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      id = R.id.done_button;
      GalranexButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.price_explanation;
      FontText priceExplanation = ViewBindings.findChildViewById(rootView, id);
      if (priceExplanation == null) {
        break missingId;
      }

      id = R.id.price_field;
      EditFontText priceField = ViewBindings.findChildViewById(rootView, id);
      if (priceField == null) {
        break missingId;
      }

      id = R.id.price_paid;
      FontText pricePaid = ViewBindings.findChildViewById(rootView, id);
      if (pricePaid == null) {
        break missingId;
      }

      id = R.id.service_explanation;
      FontText serviceExplanation = ViewBindings.findChildViewById(rootView, id);
      if (serviceExplanation == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.wallet_layout;
      LinearLayout walletLayout = ViewBindings.findChildViewById(rootView, id);
      if (walletLayout == null) {
        break missingId;
      }

      // The root is cast again for rootView; the cast above has already succeeded, so this repeat
      // cannot fail.
      return new FragmentPayoutBinding((ConstraintLayout) rootView, back, categoriesRecyclerView,
          containerItemDetails, doneButton, header, priceExplanation, priceField, pricePaid,
          serviceExplanation, title, walletLayout);
    }
    // getResourceName yields package:type/entry, e.g. "com.galranex.mobile:id/wallet_layout".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only when a required view is absent; the message carries the resolved resource name
    // instead of the raw integer id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
