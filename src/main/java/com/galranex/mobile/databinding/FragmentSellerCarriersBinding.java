/*
 * Gives typed references to the views of the fragment_seller_carriers layout, so code for that
 * screen reads fields instead of searching the view tree. inflate creates the tree from the layout
 * resource and passes it to bind, and bind can also be called directly on a tree built elsewhere.
 * bind checks twenty-six child ids in a fixed, alphabetical order. It stops at the first one that
 * is absent and names it in a NullPointerException. Otherwise it constructs the binding with every
 * field set. containerItemDetails is not a looked-up child: it is the root, cast to
 * ConstraintLayout.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class FragmentSellerCarriersBinding implements ViewBinding {
  /**
   * Only reachable from outside through getRoot(). bind passes this same object in as
   * containerItemDetails too.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final FontText carrierExplanation;

  @NonNull
  public final FontText carrierName;

  @NonNull
  public final LinearLayout carriersLayout;

  /**
   * Bound as the RecyclerView widget itself. This class attaches no adapter, so any list content
   * must be supplied by the caller.
   */
  @NonNull
  public final RecyclerView carriersRecyclerView;

  /**
   * Set to the root view by bind rather than found by id, so it is the same object that getRoot()
   * returns.
   */
  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final GalranexButton doneButton;

  @NonNull
  public final LinearLayout dropoff;

  @NonNull
  public final FontText dropoffCity;

  @NonNull
  public final FontText dropoffStreet;

  @NonNull
  public final FontText dropoffTitle;

  @NonNull
  public final LinearLayout handLayout;

  /**
   * Typed as SwitchMaterial, so callers get the CompoundButton checked-state and listener API
   * directly. If the view under hand_switch is a different widget, bind throws ClassCastException.
   */
  @NonNull
  public final SwitchMaterial handSwitch;

  /**
   * Typed as LinearLayout here, whereas header in the sell-settings and seller-price bindings is a
   * RelativeLayout. The type has to match the widget that this layout uses for R.id.header, or the
   * lookup in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout header;

  @NonNull
  public final FontText homeCarrierExplanation;

  @NonNull
  public final ImageView homeCarrierIcon;

  @NonNull
  public final FontText homeCarrierName;

  @NonNull
  public final RelativeLayout homeCarrierNew;

  @NonNull
  public final ImageView homeCheck;

  @NonNull
  public final LinearLayout homeContentLayout;

  @NonNull
  public final LinearLayout homeDelivery;

  @NonNull
  public final MaterialCardView homeDeliveryContainer;

  @NonNull
  public final FontText homeKnowMore;

  @NonNull
  public final FontText knowMore;

  @NonNull
  public final ProgressBar loaderDelete;

  @NonNull
  public final FontText title;

  /**
   * The parameter order must match the call at the end of bind exactly. Many neighbouring
   * parameters share a type (FontText, LinearLayout, ImageView), so swapping two of them would
   * still compile and would bind fields to the wrong views.
   */
  private FragmentSellerCarriersBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull FontText carrierExplanation, @NonNull FontText carrierName,
      @NonNull LinearLayout carriersLayout, @NonNull RecyclerView carriersRecyclerView,
      @NonNull ConstraintLayout containerItemDetails, @NonNull LinearLayout contentLayout,
      @NonNull GalranexButton doneButton, @NonNull LinearLayout dropoff,
      @NonNull FontText dropoffCity, @NonNull FontText dropoffStreet,
      @NonNull FontText dropoffTitle, @NonNull LinearLayout handLayout,
      @NonNull SwitchMaterial handSwitch, @NonNull LinearLayout header,
      @NonNull FontText homeCarrierExplanation, @NonNull ImageView homeCarrierIcon,
      @NonNull FontText homeCarrierName, @NonNull RelativeLayout homeCarrierNew,
      @NonNull ImageView homeCheck, @NonNull LinearLayout homeContentLayout,
      @NonNull LinearLayout homeDelivery, @NonNull MaterialCardView homeDeliveryContainer,
      @NonNull FontText homeKnowMore, @NonNull FontText knowMore,
      @NonNull ProgressBar loaderDelete, @NonNull FontText title) {
    this.rootView = rootView;
    this.back = back;
    this.carrierExplanation = carrierExplanation;
    this.carrierName = carrierName;
    this.carriersLayout = carriersLayout;
    this.carriersRecyclerView = carriersRecyclerView;
    this.containerItemDetails = containerItemDetails;
    this.contentLayout = contentLayout;
    this.doneButton = doneButton;
    this.dropoff = dropoff;
    this.dropoffCity = dropoffCity;
    this.dropoffStreet = dropoffStreet;
    this.dropoffTitle = dropoffTitle;
    this.handLayout = handLayout;
    this.handSwitch = handSwitch;
    this.header = header;
    this.homeCarrierExplanation = homeCarrierExplanation;
    this.homeCarrierIcon = homeCarrierIcon;
    this.homeCarrierName = homeCarrierName;
    this.homeCarrierNew = homeCarrierNew;
    this.homeCheck = homeCheck;
    this.homeContentLayout = homeContentLayout;
    this.homeDelivery = homeDelivery;
    this.homeDeliveryContainer = homeDeliveryContainer;
    this.homeKnowMore = homeKnowMore;
    this.knowMore = knowMore;
    this.loaderDelete = loaderDelete;
    this.title = title;
  }

  /**
   * The covariant ConstraintLayout return type satisfies ViewBinding while sparing callers a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is created without container layout parameters and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentSellerCarriersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSellerCarriersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false even when a parent is present, so the parent only shapes the root's layout
    // parameters and the root is added explicitly below. attachToParent set to true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_seller_carriers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSellerCarriersBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by resource name.
    int id;
    // Each failed check breaks out of this labelled block and skips the constructor call. id keeps
    // the value assigned just before the failing lookup.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.carrier_explanation;
      FontText carrierExplanation = ViewBindings.findChildViewById(rootView, id);
      if (carrierExplanation == null) {
        break missingId;
      }

      id = R.id.carrier_name;
      FontText carrierName = ViewBindings.findChildViewById(rootView, id);
      if (carrierName == null) {
        break missingId;
      }

      id = R.id.carriers_layout;
      LinearLayout carriersLayout = ViewBindings.findChildViewById(rootView, id);
      if (carriersLayout == null) {
        break missingId;
      }

      id = R.id.carriers_recyclerView;
      RecyclerView carriersRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (carriersRecyclerView == null) {
        break missingId;
      }

      // Sits in alphabetical position among the lookups but performs none. The cast can throw
      // ClassCastException, but it never leads to the missing-view message.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.done_button;
      GalranexButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.dropoff;
      LinearLayout dropoff = ViewBindings.findChildViewById(rootView, id);
      if (dropoff == null) {
        break missingId;
      }

      id = R.id.dropoff_city;
      FontText dropoffCity = ViewBindings.findChildViewById(rootView, id);
      if (dropoffCity == null) {
        break missingId;
      }

      id = R.id.dropoff_street;
      FontText dropoffStreet = ViewBindings.findChildViewById(rootView, id);
      if (dropoffStreet == null) {
        break missingId;
      }

      id = R.id.dropoff_title;
      FontText dropoffTitle = ViewBindings.findChildViewById(rootView, id);
      if (dropoffTitle == null) {
        break missingId;
      }

      id = R.id.hand_layout;
      LinearLayout handLayout = ViewBindings.findChildViewById(rootView, id);
      if (handLayout == null) {
        break missingId;
      }

      id = R.id.hand_switch;
      SwitchMaterial handSwitch = ViewBindings.findChildViewById(rootView, id);
      if (handSwitch == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.home_carrier_explanation;
      FontText homeCarrierExplanation = ViewBindings.findChildViewById(rootView, id);
      if (homeCarrierExplanation == null) {
        break missingId;
      }

      id = R.id.home_carrier_icon;
      ImageView homeCarrierIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeCarrierIcon == null) {
        break missingId;
      }

      id = R.id.home_carrier_name;
      FontText homeCarrierName = ViewBindings.findChildViewById(rootView, id);
      if (homeCarrierName == null) {
        break missingId;
      }

      id = R.id.home_carrier_new;
      RelativeLayout homeCarrierNew = ViewBindings.findChildViewById(rootView, id);
      if (homeCarrierNew == null) {
        break missingId;
      }

      id = R.id.home_check;
      ImageView homeCheck = ViewBindings.findChildViewById(rootView, id);
      if (homeCheck == null) {
        break missingId;
      }

      id = R.id.home_content_layout;
      LinearLayout homeContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeContentLayout == null) {
        break missingId;
      }

      id = R.id.home_delivery;
      LinearLayout homeDelivery = ViewBindings.findChildViewById(rootView, id);
      if (homeDelivery == null) {
        break missingId;
      }

      id = R.id.home_delivery_container;
      MaterialCardView homeDeliveryContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeDeliveryContainer == null) {
        break missingId;
      }

      id = R.id.home_know_more;
      FontText homeKnowMore = ViewBindings.findChildViewById(rootView, id);
      if (homeKnowMore == null) {
        break missingId;
      }

      id = R.id.know_more;
      FontText knowMore = ViewBindings.findChildViewById(rootView, id);
      if (knowMore == null) {
        break missingId;
      }

      id = R.id.loader_delete;
      ProgressBar loaderDelete = ViewBindings.findChildViewById(rootView, id);
      if (loaderDelete == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is cast again here. The result is the same object already held in
      // containerItemDetails, so both fields end up referencing one ConstraintLayout.
      return new FragmentSellerCarriersBinding((ConstraintLayout) rootView, back, carrierExplanation,
          carrierName, carriersLayout, carriersRecyclerView, containerItemDetails, contentLayout,
          doneButton, dropoff, dropoffCity, dropoffStreet, dropoffTitle, handLayout, handSwitch,
          header, homeCarrierExplanation, homeCarrierIcon, homeCarrierName, homeCarrierNew,
          homeCheck, homeContentLayout, homeDelivery, homeDeliveryContainer, homeKnowMore, knowMore,
          loaderDelete, title);
    }
    // id holds the first failed lookup in the order above. For example, if dropoff_city and title
    // are both absent, the message names dropoff_city. getResourceName throws
    // Resources.NotFoundException instead if the id has no entry in the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException reports the absent view even though no null was dereferenced. Callers
    // catching this case cannot rely on a more specific exception type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
