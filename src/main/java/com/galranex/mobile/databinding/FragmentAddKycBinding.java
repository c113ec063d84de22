/*
 * Holds typed references to every required view of the fragment_add_kyc layout: text inputs with
 * their TextInputLayout containers, a camera view with its capture, reset and validate controls
 * and overlays, two image views, and the address and proof rows. Either inflate overload ends in
 * bind, and bind can also be called on a tree inflated elsewhere. bind looks up 45 views by id in
 * a fixed order and builds the binding only when all exist; otherwise it throws, naming the first
 * missing id. The root ConstraintLayout is returned by getRoot and is also exposed as
 * containerItemDetails, and all fields are final and set once in the private constructor.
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
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.fotoapparat.view.CameraView;

public final class FragmentAddKycBinding implements ViewBinding {
  /**
   * Private root of the bound tree; the public containerItemDetails field points at this same
   * object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * One of two ProgressBars bound here, the other being cameraLoader; bind fails if either is
   * missing from the layout.
   */
  @NonNull
  public final ProgressBar accountStatusLoader;

  @NonNull
  public final LinearLayout address;

  @NonNull
  public final FontText addressDescription;

  @NonNull
  public final RelativeLayout addressLayout;

  @NonNull
  public final ImageView arrowAddress;

  @NonNull
  public final ImageView arrowProof;

  @NonNull
  public final ImageView back;

  /**
   * Typed as MaterialCardView, so the view with id camera_button must be that class or a subclass,
   * while insideCameraButton only needs to be a CardView.
   */
  @NonNull
  public final MaterialCardView cameraButton;

  @NonNull
  public final ImageView cameraImage;

  @NonNull
  public final ProgressBar cameraLoader;

  @NonNull
  public final FontText cameraSubtitle;

  @NonNull
  public final FontText cameraTitle;

  /**
   * Camera view from the fotoapparat library; the binding only holds the reference and calls
   * nothing on it.
   */
  @NonNull
  public final CameraView cameraView;

  @NonNull
  public final ConstraintLayout containerItemDetails;

  /**
   * Text inputs come in pairs: a TextInputEditText and a TextInputLayout whose name adds Layout
   * (dateField, firstName, holderfield, ibanField and typeId). Both halves of each pair are looked
   * up separately, and both are required.
   */
  @NonNull
  public final TextInputEditText dateField;

  @NonNull
  public final TextInputLayout dateFieldLayout;

  @NonNull
  public final GalranexButton doneButton;

  @NonNull
  public final TextInputEditText firstName;

  @NonNull
  public final TextInputLayout firstNameLayout;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final RelativeLayout headerOverlay;

  @NonNull
  public final TextInputEditText holderfield;

  @NonNull
  public final TextInputLayout holderfieldLayout;

  @NonNull
  public final LinearLayout iban;

  @NonNull
  public final TextInputEditText ibanField;

  @NonNull
  public final TextInputLayout ibanFieldLayout;

  @NonNull
  public final LinearLayout idLayout;

  @NonNull
  public final LinearLayout images;

  @NonNull
  public final CardView insideCameraButton;

  @NonNull
  public final ConstraintLayout overlay;

  @NonNull
  public final ConstraintLayout proof;

  @NonNull
  public final LinearLayout proofLayout;

  @NonNull
  public final ImageView rectoImage;

  /**
   * Named after its id relativeLayout, which, unlike the other ids here, is camel case rather than
   * snake case; the lookup uses R.id.relativeLayout as is.
   */
  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final GalranexButton resetCamera;

  @NonNull
  public final RelativeLayout sideOverlay;

  @NonNull
  public final RelativeLayout sideRightOverlay;

  @NonNull
  public final FontText title;

  @NonNull
  public final FontText tvAddress;

  @NonNull
  public final FontText tvProof;

  @NonNull
  public final FontText tvSelectedAddress;

  @NonNull
  public final FontText tvSelectedProof;

  @NonNull
  public final TextInputEditText typeId;

  @NonNull
  public final TextInputLayout typeIdLayout;

  @NonNull
  public final GalranexButton validateCamera;

  @NonNull
  public final ImageView versoImage;

  /**
   * Takes the root plus one view per public field, in the same alphabetical order as the fields.
   * bind passes them positionally, so adding or reordering a view means changing this list and the
   * call in bind together.
   */
  private FragmentAddKycBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar accountStatusLoader, @NonNull LinearLayout address,
      @NonNull FontText addressDescription, @NonNull RelativeLayout addressLayout,
      @NonNull ImageView arrowAddress, @NonNull ImageView arrowProof, @NonNull ImageView back,
      @NonNull MaterialCardView cameraButton, @NonNull ImageView cameraImage,
      @NonNull ProgressBar cameraLoader, @NonNull FontText cameraSubtitle,
      @NonNull FontText cameraTitle, @NonNull CameraView cameraView,
      @NonNull ConstraintLayout containerItemDetails, @NonNull TextInputEditText dateField,
      @NonNull TextInputLayout dateFieldLayout, @NonNull GalranexButton doneButton,
      @NonNull TextInputEditText firstName, @NonNull TextInputLayout firstNameLayout,
      @NonNull RelativeLayout header, @NonNull RelativeLayout headerOverlay,
      @NonNull TextInputEditText holderfield, @NonNull TextInputLayout holderfieldLayout,
      @NonNull LinearLayout iban, @NonNull TextInputEditText ibanField,
      @NonNull TextInputLayout ibanFieldLayout, @NonNull LinearLayout idLayout,
      @NonNull LinearLayout images, @NonNull CardView insideCameraButton,
      @NonNull ConstraintLayout overlay, @NonNull ConstraintLayout proof,
      @NonNull LinearLayout proofLayout, @NonNull ImageView rectoImage,
      @NonNull RelativeLayout relativeLayout, @NonNull GalranexButton resetCamera,
      @NonNull RelativeLayout sideOverlay, @NonNull RelativeLayout sideRightOverlay,
      @NonNull FontText title, @NonNull FontText tvAddress, @NonNull FontText tvProof,
      @NonNull FontText tvSelectedAddress, @NonNull FontText tvSelectedProof,
      @NonNull TextInputEditText typeId, @NonNull TextInputLayout typeIdLayout,
      @NonNull GalranexButton validateCamera, @NonNull ImageView versoImage) {
    // Assignments only; no view is touched, so constructing a binding has no effect on the tree.
    this.rootView = rootView;
    this.accountStatusLoader = accountStatusLoader;
    this.address = address;
    this.addressDescription = addressDescription;
    this.addressLayout = addressLayout;
    this.arrowAddress = arrowAddress;
    this.arrowProof = arrowProof;
    this.back = back;
    this.cameraButton = cameraButton;
    this.cameraImage = cameraImage;
    this.cameraLoader = cameraLoader;
    this.cameraSubtitle = cameraSubtitle;
    this.cameraTitle = cameraTitle;
    this.cameraView = cameraView;
    this.containerItemDetails = containerItemDetails;
    this.dateField = dateField;
    this.dateFieldLayout = dateFieldLayout;
    this.doneButton = doneButton;
    this.firstName = firstName;
    this.firstNameLayout = firstNameLayout;
    this.header = header;
    this.headerOverlay = headerOverlay;
    this.holderfield = holderfield;
    this.holderfieldLayout = holderfieldLayout;
    this.iban = iban;
    this.ibanField = ibanField;
    this.ibanFieldLayout = ibanFieldLayout;
    this.idLayout = idLayout;
    this.images = images;
    this.insideCameraButton = insideCameraButton;
    this.overlay = overlay;
    this.proof = proof;
    this.proofLayout = proofLayout;
    this.rectoImage = rectoImage;
    this.relativeLayout = relativeLayout;
    this.resetCamera = resetCamera;
    this.sideOverlay = sideOverlay;
    this.sideRightOverlay = sideRightOverlay;
    this.title = title;
    this.tvAddress = tvAddress;
    this.tvProof = tvProof;
    this.tvSelectedAddress = tvSelectedAddress;
    this.tvSelectedProof = tvSelectedProof;
    this.typeId = typeId;
    this.typeIdLayout = typeIdLayout;
    this.validateCamera = validateCamera;
    this.versoImage = versoImage;
  }

  /**
   * Returns the same instance as containerItemDetails, typed as ConstraintLayout instead of View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attaching; the root comes back detached.
   */
  @NonNull
  public static FragmentAddKycBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddKycBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so inflate returns the layout root, not parent. A non-null
    // parent still generates layout params for the root.
    View root = inflater.inflate(R.layout.fragment_add_kyc, parent, false);
    // With true, parent must not be null, since addView is then called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a tree inflated elsewhere, provided its root is a ConstraintLayout and every id
   * below is present beneath it.
   */
  @NonNull
  public static FragmentAddKycBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    // Labelled block used as a jump target: any failed lookup breaks out of it, skipping the
    // return and landing on the error code after it.
    missingId: {
      // findChildViewById searches the views below rootView and returns null when none has the id.
      // Its result is generic, so a view found with the right id but the wrong class throws
      // ClassCastException on assignment instead of reaching the missing-id error.
      id = R.id.account_status_loader;
      ProgressBar accountStatusLoader = ViewBindings.findChildViewById(rootView, id);
      if (accountStatusLoader == null) {
        break missingId;
      }

      id = R.id.address;
      LinearLayout address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.address_description;
      FontText addressDescription = ViewBindings.findChildViewById(rootView, id);
      if (addressDescription == null) {
        break missingId;
      }

      id = R.id.address_layout;
      RelativeLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.arrow_address;
      ImageView arrowAddress = ViewBindings.findChildViewById(rootView, id);
      if (arrowAddress == null) {
        break missingId;
      }

      id = R.id.arrow_proof;
      ImageView arrowProof = ViewBindings.findChildViewById(rootView, id);
      if (arrowProof == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.camera_button;
      MaterialCardView cameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.camera_image;
      ImageView cameraImage = ViewBindings.findChildViewById(rootView, id);
      if (cameraImage == null) {
        break missingId;
      }

      id = R.id.camera_loader;
      ProgressBar cameraLoader = ViewBindings.findChildViewById(rootView, id);
      if (cameraLoader == null) {
        break missingId;
      }

      id = R.id.camera_subtitle;
      FontText cameraSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (cameraSubtitle == null) {
        break missingId;
      }

      id = R.id.camera_title;
      FontText cameraTitle = ViewBindings.findChildViewById(rootView, id);
      if (cameraTitle == null) {
        break missingId;
      }

      // The order of these checks decides which id is reported when several are missing: with both
      // camera_view and verso_image absent, only camera_view is named.
      id = R.id.camera_view;
      CameraView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      // containerItemDetails is the root itself rather than a looked-up child, so it equals the
      // object getRoot returns. This cast throws ClassCastException, not the missing-id error, if
      // the root is some other class.
      ConstraintLayout containerItemDetails = (ConstraintLayout) rootView;

      id = R.id.date_field;
      TextInputEditText dateField = ViewBindings.findChildViewById(rootView, id);
      if (dateField == null) {
        break missingId;
      }

      id = R.id.date_field_layout;
      TextInputLayout dateFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateFieldLayout == null) {
        break missingId;
      }

      id = R.id.done_button;
      GalranexButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.first_name;
      TextInputEditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.first_name_layout;
      TextInputLayout firstNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstNameLayout == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_overlay;
      RelativeLayout headerOverlay = ViewBindings.findChildViewById(rootView, id);
      if (headerOverlay == null) {
        break missingId;
      }

      // The ids holderfield and holderfield_layout run the words together without an underscore,
      // unlike the other field ids; R.id names must match the layout exactly.
      id = R.id.holderfield;
      TextInputEditText holderfield = ViewBindings.findChildViewById(rootView, id);
      if (holderfield == null) {
        break missingId;
      }

      id = R.id.holderfield_layout;
      TextInputLayout holderfieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (holderfieldLayout == null) {
        break missingId;
      }

      id = R.id.iban;
      LinearLayout iban = ViewBindings.findChildViewById(rootView, id);
      if (iban == null) {
        break missingId;
      }

      id = R.id.iban_field;
      TextInputEditText ibanField = ViewBindings.findChildViewById(rootView, id);
      if (ibanField == null) {
        break missingId;
      }

      id = R.id.iban_field_layout;
      TextInputLayout ibanFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (ibanFieldLayout == null) {
        break missingId;
      }

      id = R.id.id_layout;
      LinearLayout idLayout = ViewBindings.findChildViewById(rootView, id);
      if (idLayout == null) {
        break missingId;
      }

      id = R.id.images;
      LinearLayout images = ViewBindings.findChildViewById(rootView, id);
      if (images == null) {
        break missingId;
      }

      id = R.id.inside_camera_button;
      CardView insideCameraButton = ViewBindings.findChildViewById(rootView, id);
      if (insideCameraButton == null) {
        break missingId;
      }

      // overlay and proof are typed ConstraintLayout like the root; if the layout uses another
      // class for either, the assignment throws ClassCastException.
      id = R.id.overlay;
      ConstraintLayout overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.proof;
      ConstraintLayout proof = ViewBindings.findChildViewById(rootView, id);
      if (proof == null) {
        break missingId;
      }

      id = R.id.proof_layout;
      LinearLayout proofLayout = ViewBindings.findChildViewById(rootView, id);
      if (proofLayout == null) {
        break missingId;
      }

      id = R.id.recto_image;
      ImageView rectoImage = ViewBindings.findChildViewById(rootView, id);
      if (rectoImage == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.reset_camera;
      GalranexButton resetCamera = ViewBindings.findChildViewById(rootView, id);
      if (resetCamera == null) {
        break missingId;
      }

      id = R.id.side_overlay;
      RelativeLayout sideOverlay = ViewBindings.findChildViewById(rootView, id);
      if (sideOverlay == null) {
        break missingId;
      }

      id = R.id.side_right_overlay;
      RelativeLayout sideRightOverlay = ViewBindings.findChildViewById(rootView, id);
      if (sideRightOverlay == null) {
        break missingId;
      }

      id = R.id.title;
      FontText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_address;
      FontText tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_proof;
      FontText tvProof = ViewBindings.findChildViewById(rootView, id);
      if (tvProof == null) {
        break missingId;
      }

      id = R.id.tv_selected_address;
      FontText tvSelectedAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedAddress == null) {
        break missingId;
      }

      id = R.id.tv_selected_proof;
      FontText tvSelectedProof = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedProof == null) {
        break missingId;
      }

      id = R.id.type_id;
      TextInputEditText typeId = ViewBindings.findChildViewById(rootView, id);
      if (typeId == null) {
        break missingId;
      }

      id = R.id.type_id_layout;
      TextInputLayout typeIdLayout = ViewBindings.findChildViewById(rootView, id);
      if (typeIdLayout == null) {
        break missingId;
      }

      id = R.id.validate_camera;
      GalranexButton validateCamera = ViewBindings.findChildViewById(rootView, id);
      if (validateCamera == null) {
        break missingId;
      }

      // Last lookup; passing it means all 45 looked-up views are non-null.
      id = R.id.verso_image;
      ImageView versoImage = ViewBindings.findChildViewById(rootView, id);
      if (versoImage == null) {
        break missingId;
      }

      // Builds the binding with arguments in constructor order; rootView is cast again for the
      // first parameter and also passed as containerItemDetails.
      return new FragmentAddKycBinding((ConstraintLayout) rootView, accountStatusLoader, address,
          addressDescription, addressLayout, arrowAddress, arrowProof, back, cameraButton,
          cameraImage, cameraLoader, cameraSubtitle, cameraTitle, cameraView,
          containerItemDetails, dateField, dateFieldLayout, doneButton, firstName, firstNameLayout,
          header, headerOverlay, holderfield, holderfieldLayout, iban, ibanField, ibanFieldLayout,
          idLayout, images, insideCameraButton, overlay, proof, proofLayout, rectoImage,
          relativeLayout, resetCamera, sideOverlay, sideRightOverlay, title, tvAddress, tvProof,
          tvSelectedAddress, tvSelectedProof, typeId, typeIdLayout, validateCamera, versoImage);
    }
    // Example: if every view up to first_name_layout exists but header does not, id is left at
    // R.id.header when the block is exited. getResourceName turns it into the package:id/header
    // form, and the NullPointerException message is "Missing required view with ID: " followed by
    // that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
