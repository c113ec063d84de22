/*
 * Gives typed access to the views of the fragment_select_carrier layout, so callers use fields
 * instead of looking up each view themselves. Callers enter through one of the inflate overloads
 * or call bind directly. Inflate builds the view tree and passes its root to bind, which looks up
 * each required child; the private constructor only stores what bind found. If a required view is
 * absent, bind stops at the first missing one and throws with its resource name, so no instance
 * ever holds a null field. The only state is these final references into a single view tree.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;

public final class FragmentSelectCarrierBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot. Bind requires it to be a ConstraintLayout, and the same
   * object is also stored in containerItemDetails.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The dropoff, hand and home views form three parallel sets, one field for one field: an address
   * text and its layout, a choose card, a carrier name and explanation, a check image, content and
   * delivery layouts, a container card, a know-more text and a price.
   */
  @NonNull
  public final FontText addressDropoffDelivery;

  @NonNull
  public final LinearLayout addressDropoffDeliveryLayoput;

  @NonNull
  public final FontText addressHandDelivery;

  @NonNull
  public final LinearLayout addressHandDeliveryLayoput;

  @NonNull
  public final FontText addressHomeDelivery;

  @NonNull
  public final LinearLayout addressHomeDeliveryLayoput;

  @NonNull
  public final ImageView back;

  @NonNull
  public final CardView chooseDropoff;

  @NonNull
  public final CardView chooseHand;

  @NonNull
  public final CardView chooseHome;

  @NonNull
  public final FontText chooseTv;

  @NonNull
  public final ImageView chronoico;

  /**
   * Not looked up as a child: bind stores the root itself here, so this field and getRoot() return
   * the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout containerItemDetails;

  @NonNull
  public final FontText dropoffCarrierExplanation;

  @NonNull
  public final FontText dropoffCarrierName;

  @NonNull
  public final ImageView dropoffCheck;

  @NonNull
  public final LinearLayout dropoffContentLayout;

  @NonNull
  public final LinearLayout dropoffDelivery;

  @NonNull
  public final CardView dropoffDeliveryContainer;

  @NonNull
  public final FontText dropoffKnowMore;

  @NonNull
  public final FontText dropoffPrice;

  @NonNull
  public final FontText handCarrierExplanation;

  @NonNull
  public final FontText handCarrierName;

  @NonNull
  public final ImageView handCheck;

  @NonNull
  public final LinearLayout handContentLayout;

  @NonNull
  public final LinearLayout handDelivery;

  @NonNull
  public final CardView handDeliveryContainer;

  @NonNull
  public final FontText handKnowMore;

  @NonNull
  public final FontText handPrice;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final FontText homeCarrierExplanation;

  @NonNull
  public final FontText homeCarrierName;

  @NonNull
  public final ImageView homeCheck;

  @NonNull
  public final LinearLayout homeContentLayout;

  @NonNull
  public final LinearLayout homeDelivery;

  @NonNull
  public final CardView homeDeliveryContainer;

  @NonNull
  public final FontText homeKnowMore;

  @NonNull
  public final FontText homePrice;

  @NonNull
  public final ProgressBar loaderDelete;

  @NonNull
  public final ImageView mondialico;

  @NonNull
  public final ImageView relaisico;

  @NonNull
  public final FontText title;

  private FragmentSelectCarrierBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontText addressDropoffDelivery, @NonNull LinearLayout addressDropoffDeliveryLayoput,
      @NonNull FontText addressHandDelivery, @NonNull LinearLayout addressHandDeliveryLayoput,
      @NonNull FontText addressHomeDelivery, @NonNull LinearLayout addressHomeDeliveryLayoput,
      @NonNull ImageView back, @NonNull CardView chooseDropoff, @NonNull CardView chooseHand,
      @NonNull CardView chooseHome, @NonNull FontText chooseTv, @NonNull ImageView chronoico,
      @NonNull ConstraintLayout containerItemDetails,
      @NonNull FontText dropoffCarrierExplanation, @NonNull FontText dropoffCarrierName,
      @NonNull ImageView dropoffCheck, @NonNull LinearLayout dropoffContentLayout,
      @NonNull LinearLayout dropoffDelivery, @NonNull CardView dropoffDeliveryContainer,
      @NonNull FontText dropoffKnowMore, @NonNull FontText dropoffPrice,
      @NonNull FontText handCarrierExplanation, @NonNull FontText handCarrierName,
      @NonNull ImageView handCheck, @NonNull LinearLayout handContentLayout,
      @NonNull LinearLayout handDelivery, @NonNull CardView handDeliveryContainer,
      @NonNull FontText handKnowMore, @NonNull FontText handPrice, @NonNull RelativeLayout header,
      @NonNull FontText homeCarrierExplanation, @NonNull FontText homeCarrierName,
      @NonNull ImageView homeCheck, @NonNull LinearLayout homeContentLayout,
      @NonNull LinearLayout homeDelivery, @NonNull CardView homeDeliveryContainer,
      @NonNull FontText homeKnowMore, @NonNull FontText homePrice, @NonNull ProgressBar loaderDelete,
      @NonNull ImageView mondialico, @NonNull ImageView relaisico, @NonNull FontText title) {
    this.rootView = rootView;
    this.addressDropoffDelivery = addressDropoffDelivery;
    this.addressDropoffDeliveryLayoput = addressDropoffDeliveryLayoput;
    this.addressHandDelivery = addressHandDelivery;
    this.addressHandDeliveryLayoput = addressHandDeliveryLayoput;
    this.addressHomeDelivery = addressHomeDelivery;
    this.addressHomeDeliveryLayoput = addressHomeDeliveryLayoput;
    this.back = back;
    this.chooseDropoff = chooseDropoff;
    this.chooseHand = chooseHand;
    this.chooseHome = chooseHome;
    this.chooseTv = chooseTv;
    this.chronoico = chronoico;
    this.containerItemDetails = containerItemDetails;
    this.dropoffCarrierExplanation = dropoffCarrierExplanation;
    this.dropoffCarrierName = dropoffCarrierName;
    this.dropoffCheck = dropoffCheck;
    this.dropoffContentLayout = dropoffContentLayout;
    this.dropoffDelivery = dropoffDelivery;
    this.dropoffDeliveryContainer = dropoffDeliveryContainer;
    this.dropoffKnowMore = dropoffKnowMore;
    this.dropoffPrice = dropoffPrice;
    this.handCarrierExplanation = handCarrierExplanation;
    this.handCarrierName = handCarrierName;
    this.handCheck = handCheck;
    this.handContentLayout = handContentLayout;
    this.handDelivery = handDelivery;
    this.handDeliveryContainer = handDeliveryContainer;
    this.handKnowMore = handKnowMore;
    this.handPrice = handPrice;
    this.header = header;
    this.homeCarrierExplanation = homeCarrierExplanation;
    this.homeCarrierName = homeCarrierName;
    this.homeCheck = homeCheck;
    this.homeContentLayout = homeContentLayout;
    this.homeDelivery = homeDelivery;
    this.homeDeliveryContainer = homeDeliveryContainer;
    this.homeKnowMore = homeKnowMore;
    this.homePrice = homePrice;
    this.loaderDelete = loaderDelete;
    this.mondialico = mondialico;
    this.relaisico = relaisico;
    this.title = title;
  }

  /**
   * Satisfies ViewBinding by returning the stored root, which is the same object as
   * containerItemDetails.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. With a null parent the inflater has nothing to
   * build layout params from, so the root's own layout attributes in the XML are not applied; the
   * caller must add the view to a container itself.
   */
  @NonNull
  public static FragmentSelectCarrierBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent so the root's layout attributes are resolved for it, then attaches
   * only when asked. If attachToParent is true, parent must not be null, or addView below throws
   * NullPointerException. If it is false, parent may be null.
   */
  @NonNull
  public static FragmentSelectCarrierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because with true the inflater would return parent rather
    // than this layout's root, and bind needs the layout's own root to find the children under it.
    View root = inflater.inflate(R.layout.fragment_select_carrier, parent, false);
    if (attachToParent) {
      // Attaching after inflation rather than inside inflate gives the same result, while keeping
      // root pointed at the layout's top view.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree carries these ids, not only one made by inflate. The root must
   * be a ConstraintLayout, or the cast below throws ClassCastException.
   */
  @NonNull
  public static FragmentSelectCarrierBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // Each step sets id before its lookup, so a break leaves exactly the id of the view not found.
    // The block ends in a return, so code after it runs only through a break. For example, if
    // dropoff_check is absent, id holds R.id.dropoff_check when the break happens, and the message
    // names that view.
    missingId: {
      id = R.id.address_dropoff_delivery;
      // findChildViewById searches below rootView, not rootView itself, and returns null when no
      // view has the id. A view that has the id but a different class fails at this assignment
      // with ClassCastException, not with the missing-view error.
      FontText addressDropoffDelivery = ViewBindings.findChildViewById(rootView, id);
      if (addressDropoffDelivery == null) {
        break missingId;
      }

      // The lookups follow the field order, and only the first absent view is reported. A layout
      // missing several views therefore shows one error per run, each naming the next missing id.
      id = R.id.address_dropoff_delivery_layoput;
      LinearLayout addressDropoffDeliveryLayoput = ViewBindings.findChildViewById(rootView, id);
      if (addressDropoffDeliveryLayoput == null) {
        break missingId;
      }

      id = R.id.address_hand_delivery;
      FontText addressHandDelivery = ViewBindings.findChildViewById(rootView, id);
      if (addressHandDelivery == null) {
        break missingId;
      }

      id = R.id.address_hand_delivery_layoput;
      LinearLayout addressHandDeliveryLayoput = ViewBindings.findChildViewById(rootView, id);
      if (addressHandDeliveryLayoput == null) {
        break missingId;
      }

      id = R.id.address_home_delivery;
      FontText addressHomeDelivery = ViewBindings.findChildViewById(rootView, id);
      if (addressHomeDelivery == null) {
        break missingId;
      }

      id = R.id.address_home_delivery_layoput;
      LinearLayout addressHomeDeliveryLayoput = ViewBindings.findChildViewById(rootView, id);
      if (addressHomeDeliveryLayoput == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.choose_dropoff;
      CardView chooseDropoff = ViewBindings.findChildViewById(rootView, id);
      if (chooseDropoff == null) {
        break missingId;
      }

      id = R.id.choose_hand;
      CardView chooseHand = ViewBindings.findChildViewById(rootView, id);
      if (chooseHand == null) {
        break missingId;
      }

      id = R.id.choose_home;
      CardView chooseHome = ViewBindings.findChildViewById(rootView, id);
      if (chooseHome == null) {
        break missingId;
      }

      id = R.id.choose_tv;
      FontText chooseTv = ViewBindings.findChildViewById(rootView, id);
      if (chooseTv == null) {
        break missingId;
      }

      id = R.id.chronoico;
      ImageView chronoico = ViewBindings.findChildViewById(rootView, id);
      if (chronoico == null) {
        break missingId;
      }

      // The root is used as-is, because the child search never returns the root view itself. If
      // the root is not a ConstraintLayout, ClassCastException is thrown here, after the first
      // twelve lookups have passed and before the dropoff lookups run.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      // The dropoff, hand and home sets are checked one after another in the same pattern. A view
      // missing from the hand set is reported even when the dropoff and home sets are complete.
      id = R.id.dropoff_carrier_explanation;
      FontText dropoffCarrierExplanation = ViewBindings.findChildViewById(rootView, id);
      if (dropoffCarrierExplanation == null) {
        break missingId;
      }

      id = R.id.dropoff_carrier_name;
      FontText dropoffCarrierName = ViewBindings.findChildViewById(rootView, id);
      if (dropoffCarrierName == null) {
        break missingId;
      }

      id = R.id.dropoff_check;
      ImageView dropoffCheck = ViewBindings.findChildViewById(rootView, id);
      if (dropoffCheck == null) {
        break missingId;
      }

      id = R.id.dropoff_content_layout;
      LinearLayout dropoffContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (dropoffContentLayout == null) {
        break missingId;
      }

      id = R.id.dropoff_delivery;
      LinearLayout dropoffDelivery = ViewBindings.findChildViewById(rootView, id);
      if (dropoffDelivery == null) {
        break missingId;
      }

      id = R.id.dropoff_delivery_container;
      CardView dropoffDeliveryContainer = ViewBindings.findChildViewById(rootView, id);
      if (dropoffDeliveryContainer == null) {
        break missingId;
      }

      id = R.id.dropoff_know_more;
      FontText dropoffKnowMore = ViewBindings.findChildViewById(rootView, id);
      if (dropoffKnowMore == null) {
        break missingId;
      }

      id = R.id.dropoff_price;
      FontText dropoffPrice = ViewBindings.findChildViewById(rootView, id);
      if (dropoffPrice == null) {
        break missingId;
      }

      id = R.id.hand_carrier_explanation;
      FontText handCarrierExplanation = ViewBindings.findChildViewById(rootView, id);
      if (handCarrierExplanation == null) {
        break missingId;
      }

      id = R.id.hand_carrier_name;
      FontText handCarrierName = ViewBindings.findChildViewById(rootView, id);
      if (handCarrierName == null) {
        break missingId;
      }

      id = R.id.hand_check;
      ImageView handCheck = ViewBindings.findChildViewById(rootView, id);
      if (handCheck == null) {
        break missingId;
      }

      id = R.id.hand_content_layout;
      LinearLayout handContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (handContentLayout == null) {
        break missingId;
      }

      id = R.id.hand_delivery;
      LinearLayout handDelivery = ViewBindings.findChildViewById(rootView, id);
      if (handDelivery == null) {
        break missingId;
      }

      id = R.id.hand_delivery_container;
      CardView handDeliveryContainer = ViewBindings.findChildViewById(rootView, id);
      if (handDeliveryContainer == null) {
        break missingId;
      }

      id = R.id.hand_know_more;
      FontText handKnowMore = ViewBindings.findChildViewById(rootView, id);
      if (handKnowMore == null) {
        break missingId;
      }

      id = R.id.hand_price;
      FontText handPrice = ViewBindings.findChildViewById(rootView, id);
      if (handPrice == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.home_carrier_explanation;
      FontText homeCarrierExplanation = ViewBindings.findChildViewById(rootView, id);
      if (homeCarrierExplanation == null) {
        break missingId;
      }

      id = R.id.home_carrier_name;
      FontText homeCarrierName = ViewBindings.findChildViewById(rootView, id);
      if (homeCarrierName == null) {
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
      CardView homeDeliveryContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeDeliveryContainer == null) {
        break missingId;
      }

      id = R.id.home_know_more;
      FontText homeKnowMore = ViewBindings.findChildViewById(rootView, id);
      if (homeKnowMore == null) {
        break missingId;
      }

      id = R.id.home_price;
      FontText homePrice = ViewBindings.findChildViewById(rootView, id);
      if (homePrice == null) {
        break missingId;
      }

      id = R.id.loader_delete;
      ProgressBar loaderDelete = ViewBindings.findChildViewById(rootView, id);
      if (loaderDelete == null) {
        break missingId;
      }

      id = R.id.mondialico;
      ImageView mondialico = ViewBindings.findChildViewById(rootView, id);
      if (mondialico == null) {
        break missingId;
      }

      id = R.id.relaisico;
      ImageView relaisico = ViewBindings.findChildViewById(rootView, id);
      if (relaisico == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The second cast of rootView cannot fail here,
      // since the same cast already passed when containerItemDetails was set.
      return new FragmentSelectCarrierBinding((ConstraintLayout) rootView, addressDropoffDelivery,
          addressDropoffDeliveryLayoput, addressHandDelivery, addressHandDeliveryLayoput,
          addressHomeDelivery, addressHomeDeliveryLayoput, back, chooseDropoff, chooseHand,
          chooseHome, chooseTv, chronoico, containerItemDetails, dropoffCarrierExplanation,
          dropoffCarrierName, dropoffCheck, dropoffContentLayout, dropoffDelivery,
          dropoffDeliveryContainer, dropoffKnowMore, dropoffPrice, handCarrierExplanation,
          handCarrierName, handCheck, handContentLayout, handDelivery, handDeliveryContainer,
          handKnowMore, handPrice, header, homeCarrierExplanation, homeCarrierName, homeCheck,
          homeContentLayout, homeDelivery, homeDeliveryContainer, homeKnowMore, homePrice,
          loaderDelete, mondialico, relaisico, title);
    }
    // Turns the numeric id left by the break into a resource name of the form package:id/entry, so
    // the message names the missing view instead of printing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is returned on this path, so a caller never gets a partly filled binding; a missing
    // view always ends bind with this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
