/*
 * Gives typed, non-null handles to the views of the fragment_my_account layout, so callers need no
 * findViewById calls or casts of their own. The usual path is inflate, which builds the view tree,
 * adds it to a parent if asked, and passes it to bind. bind can also be called directly on a tree
 * that is already inflated. bind looks up each required id below the root in a fixed order and
 * constructs the object only once every lookup has succeeded; otherwise it throws a
 * NullPointerException naming the first id it could not find. All fields are final, so a binding
 * never changes after construction.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.card.MaterialCardView;

/**
 * Implements ViewBinding so that code handling bindings generically can reach the tree through
 * getRoot. The constructor is private, so every instance comes from bind, either directly or
 * through one of the inflate methods.
 */
public final class FragmentMyAccountBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind passes the same root object that it also
   * stores in container, so both references point at one view and neither is null after
   * construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field's declared type must match, or be a supertype of, the class the layout
   * declares under the same id. Changing a view's class means changing three things together: this
   * field, the matching constructor parameter and the local in bind. Otherwise bind fails with
   * ClassCastException at that lookup.
   */
  @NonNull
  public final LinearLayout accountContainer;

  /**
   * A RelativeLayout, unlike the LinearLayout fields around it. bind casts whatever view carries
   * ad_container to this class.
   */
  @NonNull
  public final RelativeLayout adContainer;

  @NonNull
  public final LinearLayout adContent;

  @NonNull
  public final ImageView adImage;

  /**
   * Typed as the native-ad MediaView from the Google Mobile Ads library. The layout must use that
   * class or a subclass under ad_media_image for bind to succeed.
   */
  @NonNull
  public final MediaView adMediaImage;

  /**
   * FontText is a widget type from the project's own package, not a framework class. The binding
   * exposes it as that type, so callers can use its methods without a cast.
   */
  @NonNull
  public final FontText adTv;

  /**
   * A plain androidx CardView. By contrast, imageCard, imageContainer and subscriptionBackground
   * are declared as the Material subclass MaterialCardView.
   */
  @NonNull
  public final CardView affiliate;

  /**
   * The only field typed as a plain TextView; all the other text fields here are FontText.
   */
  @NonNull
  public final TextView appVersion;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView arrowKiabi;

  @NonNull
  public final ImageView arrowVinted;

  @NonNull
  public final ImageView arrowVintedAd;

  @NonNull
  public final ImageView arrowmy;

  @NonNull
  public final ConstraintLayout b2b;

  @NonNull
  public final LinearLayout bannerView;

  @NonNull
  public final LinearLayout bannerViewContainer;

  @NonNull
  public final ConstraintLayout boost;

  @NonNull
  public final ConstraintLayout boostDressing;

  @NonNull
  public final ImageView boostDressingIcon;

  @NonNull
  public final FontText boostDressingTv;

  @NonNull
  public final ImageView boostIcon;

  @NonNull
  public final FontText boostTv;

  @NonNull
  public final ConstraintLayout brands;

  @NonNull
  public final ImageView brandsIcon;

  @NonNull
  public final CardView cardAdImage;

  @NonNull
  public final ConstraintLayout cards;

  @NonNull
  public final ImageView cardsIcon;

  @NonNull
  public final ConstraintLayout carts;

  @NonNull
  public final ConstraintLayout cgu;

  @NonNull
  public final ImageView chatImage;

  @NonNull
  public final ConstraintLayout co2;

  @NonNull
  public final FontText co2Tv;

  @NonNull
  public final ConstraintLayout contact;

  /**
   * Has no lookup in bind, which assigns it the root view itself. It therefore refers to the same
   * object as rootView and getRoot, and a change made through one reference is visible through the
   * others.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FontText ctaTv;

  /**
   * Typed with the project's custom button class, as is logoutButton. A framework Button placed
   * under delete_button would fail the cast in bind.
   */
  @NonNull
  public final GalranexButton deleteButton;

  @NonNull
  public final ConstraintLayout edit;

  @NonNull
  public final ImageView editIcon;

  @NonNull
  public final ConstraintLayout family;

  @NonNull
  public final ImageView familyIcon;

  @NonNull
  public final ConstraintLayout faq;

  @NonNull
  public final ImageView faqIcon;

  @NonNull
  public final ImageView fasterIcon;

  @NonNull
  public final ConstraintLayout favorites;

  @NonNull
  public final ConstraintLayout holidays;

  @NonNull
  public final ImageView holidaysIcon;

  /**
   * Declared as MaterialCardView, while imageCardAd is a plain CardView. bind therefore requires a
   * MaterialCardView or a subclass under image_card.
   */
  @NonNull
  public final MaterialCardView imageCard;

  @NonNull
  public final CardView imageCardAd;

  @NonNull
  public final MaterialCardView imageContainer;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView informationPlaceAccountImage;

  @NonNull
  public final ImageView kiabiVoucherIcon;

  @NonNull
  public final FontText kiabiVoucherTv;

  /**
   * One of two ProgressBar fields, the other being verify2faLoader. The binding only stores them;
   * any showing or hiding is up to the code that holds the binding.
   */
  @NonNull
  public final ProgressBar kycLoader;

  @NonNull
  public final GalranexButton logoutButton;

  @NonNull
  public final ConstraintLayout loyalty;

  @NonNull
  public final FontText messageTv;

  @NonNull
  public final FontText messageTvUnread;

  @NonNull
  public final FontText myproductsNbNotif;

  @NonNull
  public final CardView myproductsNotif;

  @NonNull
  public final FontText nameTv;

  @NonNull
  public final FontText nameTvAd;

  /**
   * Typed as the library's NativeAdView container. adMediaImage is a separate field, so callers
   * reach the media view directly rather than searching inside this container.
   */
  @NonNull
  public final NativeAdView nativeAdView;

  @NonNull
  public final ConstraintLayout orders;

  @NonNull
  public final ImageView ordersIcon;

  @NonNull
  public final ConstraintLayout privacy;

  @NonNull
  public final ConstraintLayout products;

  @NonNull
  public final ConstraintLayout productsBought;

  @NonNull
  public final ImageView productsIcon;

  @NonNull
  public final ConstraintLayout profil;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final ConstraintLayout referral;

  @NonNull
  public final FontText referralButtonTv;

  @NonNull
  public final ImageView resellIcon;

  @NonNull
  public final ConstraintLayout sellFaster;

  @NonNull
  public final ImageView setIcon;

  @NonNull
  public final ConstraintLayout settings;

  @NonNull
  public final ConstraintLayout shippings;

  @NonNull
  public final CardView smbkImport;

  @NonNull
  public final MaterialCardView subscriptionBackground;

  @NonNull
  public final RelativeLayout subscriptionBackgroundLayout;

  @NonNull
  public final CardView subscriptions;

  @NonNull
  public final FontText tagTv;

  @NonNull
  public final FontText tvTime;

  @NonNull
  public final ConstraintLayout verify2fa;

  @NonNull
  public final CardView verify2faCard;

  @NonNull
  public final ImageView verify2faIcon;

  @NonNull
  public final ProgressBar verify2faLoader;

  @NonNull
  public final FontText verify2faTv;

  @NonNull
  public final CardView vinted;

  @NonNull
  public final CardView vinted2;

  @NonNull
  public final ConstraintLayout voucher;

  @NonNull
  public final ConstraintLayout wallet;

  @NonNull
  public final ImageView walletIcon;

  @NonNull
  public final FontText walletTv;

  @NonNull
  public final ImageView wishlistIcon;

  @NonNull
  public final FontText wishlistTv;

  @NonNull
  public final ConstraintLayout wishlists;

  private FragmentMyAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout accountContainer, @NonNull RelativeLayout adContainer,
      @NonNull LinearLayout adContent, @NonNull ImageView adImage, @NonNull MediaView adMediaImage,
      @NonNull FontText adTv, @NonNull CardView affiliate, @NonNull TextView appVersion,
      @NonNull ImageView arrow, @NonNull ImageView arrowKiabi, @NonNull ImageView arrowVinted,
      @NonNull ImageView arrowVintedAd, @NonNull ImageView arrowmy, @NonNull ConstraintLayout b2b,
      @NonNull LinearLayout bannerView, @NonNull LinearLayout bannerViewContainer,
      @NonNull ConstraintLayout boost, @NonNull ConstraintLayout boostDressing,
      @NonNull ImageView boostDressingIcon, @NonNull FontText boostDressingTv,
      @NonNull ImageView boostIcon, @NonNull FontText boostTv, @NonNull ConstraintLayout brands,
      @NonNull ImageView brandsIcon, @NonNull CardView cardAdImage, @NonNull ConstraintLayout cards,
      @NonNull ImageView cardsIcon, @NonNull ConstraintLayout carts, @NonNull ConstraintLayout cgu,
      @NonNull ImageView chatImage, @NonNull ConstraintLayout co2, @NonNull FontText co2Tv,
      @NonNull ConstraintLayout contact, @NonNull ConstraintLayout container,
      @NonNull FontText ctaTv, @NonNull GalranexButton deleteButton, @NonNull ConstraintLayout edit,
      @NonNull ImageView editIcon, @NonNull ConstraintLayout family, @NonNull ImageView familyIcon,
      @NonNull ConstraintLayout faq, @NonNull ImageView faqIcon, @NonNull ImageView fasterIcon,
      @NonNull ConstraintLayout favorites, @NonNull ConstraintLayout holidays,
      @NonNull ImageView holidaysIcon, @NonNull MaterialCardView imageCard,
      @NonNull CardView imageCardAd, @NonNull MaterialCardView imageContainer,
      @NonNull ImageView imageView2, @NonNull ImageView informationPlaceAccountImage,
      @NonNull ImageView kiabiVoucherIcon, @NonNull FontText kiabiVoucherTv,
      @NonNull ProgressBar kycLoader, @NonNull GalranexButton logoutButton,
      @NonNull ConstraintLayout loyalty, @NonNull FontText messageTv,
      @NonNull FontText messageTvUnread, @NonNull FontText myproductsNbNotif,
      @NonNull CardView myproductsNotif, @NonNull FontText nameTv, @NonNull FontText nameTvAd,
      @NonNull NativeAdView nativeAdView, @NonNull ConstraintLayout orders,
      @NonNull ImageView ordersIcon, @NonNull ConstraintLayout privacy,
      @NonNull ConstraintLayout products, @NonNull ConstraintLayout productsBought,
      @NonNull ImageView productsIcon, @NonNull ConstraintLayout profil,
      @NonNull ImageView profileImage, @NonNull ConstraintLayout referral,
      @NonNull FontText referralButtonTv, @NonNull ImageView resellIcon,
      @NonNull ConstraintLayout sellFaster, @NonNull ImageView setIcon,
      @NonNull ConstraintLayout settings, @NonNull ConstraintLayout shippings,
      @NonNull CardView smbkImport, @NonNull MaterialCardView subscriptionBackground,
      @NonNull RelativeLayout subscriptionBackgroundLayout, @NonNull CardView subscriptions,
      @NonNull FontText tagTv, @NonNull FontText tvTime, @NonNull ConstraintLayout verify2fa,
      @NonNull CardView verify2faCard, @NonNull ImageView verify2faIcon,
      @NonNull ProgressBar verify2faLoader, @NonNull FontText verify2faTv, @NonNull CardView vinted,
      @NonNull CardView vinted2, @NonNull ConstraintLayout voucher,
      @NonNull ConstraintLayout wallet, @NonNull ImageView walletIcon, @NonNull FontText walletTv,
      @NonNull ImageView wishlistIcon, @NonNull FontText wishlistTv,
      @NonNull ConstraintLayout wishlists) {
    this.rootView = rootView;
    this.accountContainer = accountContainer;
    this.adContainer = adContainer;
    this.adContent = adContent;
    this.adImage = adImage;
    this.adMediaImage = adMediaImage;
    this.adTv = adTv;
    this.affiliate = affiliate;
    this.appVersion = appVersion;
    this.arrow = arrow;
    this.arrowKiabi = arrowKiabi;
    this.arrowVinted = arrowVinted;
    this.arrowVintedAd = arrowVintedAd;
    this.arrowmy = arrowmy;
    this.b2b = b2b;
    this.bannerView = bannerView;
    this.bannerViewContainer = bannerViewContainer;
    this.boost = boost;
    this.boostDressing = boostDressing;
    this.boostDressingIcon = boostDressingIcon;
    this.boostDressingTv = boostDressingTv;
    this.boostIcon = boostIcon;
    this.boostTv = boostTv;
    this.brands = brands;
    this.brandsIcon = brandsIcon;
    this.cardAdImage = cardAdImage;
    this.cards = cards;
    this.cardsIcon = cardsIcon;
    this.carts = carts;
    this.cgu = cgu;
    this.chatImage = chatImage;
    this.co2 = co2;
    this.co2Tv = co2Tv;
    this.contact = contact;
    // bind passes the same object for rootView and container, so these two assignments store one
    // reference twice.
    this.container = container;
    this.ctaTv = ctaTv;
    this.deleteButton = deleteButton;
    this.edit = edit;
    this.editIcon = editIcon;
    this.family = family;
    this.familyIcon = familyIcon;
    this.faq = faq;
    this.faqIcon = faqIcon;
    this.fasterIcon = fasterIcon;
    this.favorites = favorites;
    this.holidays = holidays;
    this.holidaysIcon = holidaysIcon;
    this.imageCard = imageCard;
    this.imageCardAd = imageCardAd;
    this.imageContainer = imageContainer;
    this.imageView2 = imageView2;
    this.informationPlaceAccountImage = informationPlaceAccountImage;
    this.kiabiVoucherIcon = kiabiVoucherIcon;
    this.kiabiVoucherTv = kiabiVoucherTv;
    this.kycLoader = kycLoader;
    this.logoutButton = logoutButton;
    this.loyalty = loyalty;
    this.messageTv = messageTv;
    this.messageTvUnread = messageTvUnread;
    this.myproductsNbNotif = myproductsNbNotif;
    this.myproductsNotif = myproductsNotif;
    this.nameTv = nameTv;
    this.nameTvAd = nameTvAd;
    this.nativeAdView = nativeAdView;
    this.orders = orders;
    this.ordersIcon = ordersIcon;
    this.privacy = privacy;
    this.products = products;
    this.productsBought = productsBought;
    this.productsIcon = productsIcon;
    this.profil = profil;
    this.profileImage = profileImage;
    this.referral = referral;
    this.referralButtonTv = referralButtonTv;
    this.resellIcon = resellIcon;
    this.sellFaster = sellFaster;
    this.setIcon = setIcon;
    this.settings = settings;
    this.shippings = shippings;
    this.smbkImport = smbkImport;
    this.subscriptionBackground = subscriptionBackground;
    this.subscriptionBackgroundLayout = subscriptionBackgroundLayout;
    this.subscriptions = subscriptions;
    this.tagTv = tagTv;
    this.tvTime = tvTime;
    this.verify2fa = verify2fa;
    this.verify2faCard = verify2faCard;
    this.verify2faIcon = verify2faIcon;
    this.verify2faLoader = verify2faLoader;
    this.verify2faTv = verify2faTv;
    this.vinted = vinted;
    this.vinted2 = vinted2;
    this.voucher = voucher;
    this.wallet = wallet;
    this.walletIcon = walletIcon;
    this.walletTv = walletTv;
    this.wishlistIcon = wishlistIcon;
    this.wishlistTv = wishlistTv;
    this.wishlists = wishlists;
  }

  /**
   * Overrides the ViewBinding method with the narrower return type ConstraintLayout. bind
   * guarantees that type by casting the root, so callers get the layout's top view without a cast
   * of their own.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored reference without any lookup, so repeated calls are cheap and always
    // yield the same view.
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the inflater generates no layout params from the
   * XML for the root and the view is not yet in any hierarchy. The caller must add getRoot to a
   * parent itself.
   */
  @NonNull
  public static FragmentMyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates fragment_my_account under an optional parent and binds it. parent may be null only
   * when attachToParent is false; with true and a null parent, the addView call throws
   * NullPointerException.
   */
  @NonNull
  public static FragmentMyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when the caller wants attaching. With true,
    // LayoutInflater would return parent instead of the inflated view, and bind would then treat
    // the parent as the root. Passing parent still lets the inflater build layout params for root
    // from it.
    View root = inflater.inflate(R.layout.fragment_my_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before bind. If a required id is missing, root is already a child of
    // parent by the time bind throws.
    return bind(root);
  }

  /**
   * Builds a binding from an already inflated tree, checking that each required view exists and
   * has its declared class. Example: for a ConstraintLayout root that holds every id, each lookup
   * returns a view, control reaches the constructor call and the binding is returned. If boost_tv
   * is absent, the lookups before it succeed and its null check breaks out. The lookups after it
   * never run, and the method throws with that id's resource name. A root of another class throws
   * ClassCastException instead.
   */
  @NonNull
  public static FragmentMyAccountBinding bind(@NonNull View rootView) {
    // Declared before the labeled block so that its last assigned value is still in scope after a
    // break. That value is the id whose lookup came back null.
    int id;
    // A labeled block serves as a single exit for failures: every break jumps straight past the
    // constructor call to the code after the block. The block's only normal exit is the return at
    // its end, so the throw below runs only after a break.
    missingId: {
      // Each step assigns id before its lookup. Doing it after would make a failure report the
      // previous view's id instead of the missing one.
      id = R.id.account_container;
      // findChildViewById searches beneath rootView and returns null when no view there has the
      // id. Its result type is generic and inferred from this declaration, so the assignment
      // performs a cast. A view that exists under this id but is not a LinearLayout throws
      // ClassCastException here instead of returning null.
      LinearLayout accountContainer = ViewBindings.findChildViewById(rootView, id);
      // A null result stops the whole bind. Only the first missing id in this sequence is
      // reported, so in a layout lacking several required views, each one surfaces only after the
      // earlier ones are restored.
      if (accountContainer == null) {
        break missingId;
      }

      id = R.id.ad_container;
      RelativeLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.ad_content;
      LinearLayout adContent = ViewBindings.findChildViewById(rootView, id);
      if (adContent == null) {
        break missingId;
      }

      id = R.id.ad_image;
      ImageView adImage = ViewBindings.findChildViewById(rootView, id);
      if (adImage == null) {
        break missingId;
      }

      id = R.id.ad_media_image;
      // Same pattern for the Google Mobile Ads MediaView; the cast here needs that library's class
      // under ad_media_image.
      MediaView adMediaImage = ViewBindings.findChildViewById(rootView, id);
      if (adMediaImage == null) {
        break missingId;
      }

      id = R.id.ad_tv;
      FontText adTv = ViewBindings.findChildViewById(rootView, id);
      if (adTv == null) {
        break missingId;
      }

      id = R.id.affiliate;
      CardView affiliate = ViewBindings.findChildViewById(rootView, id);
      if (affiliate == null) {
        break missingId;
      }

      id = R.id.app_version;
      // The only lookup typed as a plain TextView; any TextView subclass under app_version also
      // passes the cast.
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.arrow_kiabi;
      ImageView arrowKiabi = ViewBindings.findChildViewById(rootView, id);
      if (arrowKiabi == null) {
        break missingId;
      }

      id = R.id.arrow_vinted;
      ImageView arrowVinted = ViewBindings.findChildViewById(rootView, id);
      if (arrowVinted == null) {
        break missingId;
      }

      id = R.id.arrow_vinted_ad;
      ImageView arrowVintedAd = ViewBindings.findChildViewById(rootView, id);
      if (arrowVintedAd == null) {
        break missingId;
      }

      id = R.id.arrowmy;
      ImageView arrowmy = ViewBindings.findChildViewById(rootView, id);
      if (arrowmy == null) {
        break missingId;
      }

      id = R.id.b2b;
      ConstraintLayout b2b = ViewBindings.findChildViewById(rootView, id);
      if (b2b == null) {
        break missingId;
      }

      id = R.id.bannerView;
      LinearLayout bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.bannerViewContainer;
      LinearLayout bannerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerViewContainer == null) {
        break missingId;
      }

      id = R.id.boost;
      ConstraintLayout boost = ViewBindings.findChildViewById(rootView, id);
      if (boost == null) {
        break missingId;
      }

      id = R.id.boost_dressing;
      ConstraintLayout boostDressing = ViewBindings.findChildViewById(rootView, id);
      if (boostDressing == null) {
        break missingId;
      }

      id = R.id.boost_dressing_icon;
      ImageView boostDressingIcon = ViewBindings.findChildViewById(rootView, id);
      if (boostDressingIcon == null) {
        break missingId;
      }

      id = R.id.boost_dressing_tv;
      FontText boostDressingTv = ViewBindings.findChildViewById(rootView, id);
      if (boostDressingTv == null) {
        break missingId;
      }

      id = R.id.boost_icon;
      ImageView boostIcon = ViewBindings.findChildViewById(rootView, id);
      if (boostIcon == null) {
        break missingId;
      }

      id = R.id.boost_tv;
      FontText boostTv = ViewBindings.findChildViewById(rootView, id);
      if (boostTv == null) {
        break missingId;
      }

      id = R.id.brands;
      ConstraintLayout brands = ViewBindings.findChildViewById(rootView, id);
      if (brands == null) {
        break missingId;
      }

      id = R.id.brands_icon;
      ImageView brandsIcon = ViewBindings.findChildViewById(rootView, id);
      if (brandsIcon == null) {
        break missingId;
      }

      id = R.id.card_ad_image;
      CardView cardAdImage = ViewBindings.findChildViewById(rootView, id);
      if (cardAdImage == null) {
        break missingId;
      }

      id = R.id.cards;
      ConstraintLayout cards = ViewBindings.findChildViewById(rootView, id);
      if (cards == null) {
        break missingId;
      }

      id = R.id.cards_icon;
      ImageView cardsIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardsIcon == null) {
        break missingId;
      }

      id = R.id.carts;
      ConstraintLayout carts = ViewBindings.findChildViewById(rootView, id);
      if (carts == null) {
        break missingId;
      }

      id = R.id.cgu;
      ConstraintLayout cgu = ViewBindings.findChildViewById(rootView, id);
      if (cgu == null) {
        break missingId;
      }

      id = R.id.chat_image;
      ImageView chatImage = ViewBindings.findChildViewById(rootView, id);
      if (chatImage == null) {
        break missingId;
      }

      id = R.id.co2;
      ConstraintLayout co2 = ViewBindings.findChildViewById(rootView, id);
      if (co2 == null) {
        break missingId;
      }

      id = R.id.co2_tv;
      FontText co2Tv = ViewBindings.findChildViewById(rootView, id);
      if (co2Tv == null) {
        break missingId;
      }

      id = R.id.contact;
      ConstraintLayout contact = ViewBindings.findChildViewById(rootView, id);
      if (contact == null) {
        break missingId;
      }

      // The container is not searched for and has no null check; it is the root view itself, cast
      // to ConstraintLayout. If the root is another class, ClassCastException is thrown here. The
      // lookups after this point then never run, and no missing-id message appears even when later
      // ids are absent.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.cta_tv;
      FontText ctaTv = ViewBindings.findChildViewById(rootView, id);
      if (ctaTv == null) {
        break missingId;
      }

      id = R.id.delete_button;
      // The cast requires the project's button class, or a subclass of it, under delete_button; a
      // framework Button with this id fails here.
      GalranexButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.edit;
      ConstraintLayout edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.edit_icon;
      ImageView editIcon = ViewBindings.findChildViewById(rootView, id);
      if (editIcon == null) {
        break missingId;
      }

      id = R.id.family;
      ConstraintLayout family = ViewBindings.findChildViewById(rootView, id);
      if (family == null) {
        break missingId;
      }

      id = R.id.family_icon;
      ImageView familyIcon = ViewBindings.findChildViewById(rootView, id);
      if (familyIcon == null) {
        break missingId;
      }

      id = R.id.faq;
      ConstraintLayout faq = ViewBindings.findChildViewById(rootView, id);
      if (faq == null) {
        break missingId;
      }

      id = R.id.faq_icon;
      ImageView faqIcon = ViewBindings.findChildViewById(rootView, id);
      if (faqIcon == null) {
        break missingId;
      }

      id = R.id.faster_icon;
      ImageView fasterIcon = ViewBindings.findChildViewById(rootView, id);
      if (fasterIcon == null) {
        break missingId;
      }

      id = R.id.favorites;
      ConstraintLayout favorites = ViewBindings.findChildViewById(rootView, id);
      if (favorites == null) {
        break missingId;
      }

      id = R.id.holidays;
      ConstraintLayout holidays = ViewBindings.findChildViewById(rootView, id);
      if (holidays == null) {
        break missingId;
      }

      id = R.id.holidays_icon;
      ImageView holidaysIcon = ViewBindings.findChildViewById(rootView, id);
      if (holidaysIcon == null) {
        break missingId;
      }

      id = R.id.image_card;
      // Requires a MaterialCardView under image_card. A plain CardView with this id exists but
      // fails this cast before the null check is reached.
      MaterialCardView imageCard = ViewBindings.findChildViewById(rootView, id);
      if (imageCard == null) {
        break missingId;
      }

      id = R.id.image_card_ad;
      CardView imageCardAd = ViewBindings.findChildViewById(rootView, id);
      if (imageCardAd == null) {
        break missingId;
      }

      id = R.id.image_container;
      MaterialCardView imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.information_place_account_image;
      ImageView informationPlaceAccountImage = ViewBindings.findChildViewById(rootView, id);
      if (informationPlaceAccountImage == null) {
        break missingId;
      }

      id = R.id.kiabi_voucher_icon;
      ImageView kiabiVoucherIcon = ViewBindings.findChildViewById(rootView, id);
      if (kiabiVoucherIcon == null) {
        break missingId;
      }

      id = R.id.kiabi_voucher_tv;
      FontText kiabiVoucherTv = ViewBindings.findChildViewById(rootView, id);
      if (kiabiVoucherTv == null) {
        break missingId;
      }

      id = R.id.kyc_loader;
      // First of the two ProgressBar lookups; verify_2fa_loader is the other.
      ProgressBar kycLoader = ViewBindings.findChildViewById(rootView, id);
      if (kycLoader == null) {
        break missingId;
      }

      id = R.id.logout_button;
      GalranexButton logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.loyalty;
      ConstraintLayout loyalty = ViewBindings.findChildViewById(rootView, id);
      if (loyalty == null) {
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

      id = R.id.myproducts_nb_notif;
      FontText myproductsNbNotif = ViewBindings.findChildViewById(rootView, id);
      if (myproductsNbNotif == null) {
        break missingId;
      }

      id = R.id.myproducts_notif;
      CardView myproductsNotif = ViewBindings.findChildViewById(rootView, id);
      if (myproductsNotif == null) {
        break missingId;
      }

      id = R.id.name_tv;
      FontText nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.name_tv_ad;
      FontText nameTvAd = ViewBindings.findChildViewById(rootView, id);
      if (nameTvAd == null) {
        break missingId;
      }

      id = R.id.native_ad_view;
      // Looked up like any other view. bind gives the library's ad classes no special treatment
      // and only checks that the view exists and has this type.
      NativeAdView nativeAdView = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdView == null) {
        break missingId;
      }

      id = R.id.orders;
      ConstraintLayout orders = ViewBindings.findChildViewById(rootView, id);
      if (orders == null) {
        break missingId;
      }

      id = R.id.orders_icon;
      ImageView ordersIcon = ViewBindings.findChildViewById(rootView, id);
      if (ordersIcon == null) {
        break missingId;
      }

      id = R.id.privacy;
      ConstraintLayout privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.products;
      ConstraintLayout products = ViewBindings.findChildViewById(rootView, id);
      if (products == null) {
        break missingId;
      }

      id = R.id.products_bought;
      ConstraintLayout productsBought = ViewBindings.findChildViewById(rootView, id);
      if (productsBought == null) {
        break missingId;
      }

      id = R.id.products_icon;
      ImageView productsIcon = ViewBindings.findChildViewById(rootView, id);
      if (productsIcon == null) {
        break missingId;
      }

      id = R.id.profil;
      ConstraintLayout profil = ViewBindings.findChildViewById(rootView, id);
      if (profil == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.referral;
      ConstraintLayout referral = ViewBindings.findChildViewById(rootView, id);
      if (referral == null) {
        break missingId;
      }

      id = R.id.referral_button_tv;
      FontText referralButtonTv = ViewBindings.findChildViewById(rootView, id);
      if (referralButtonTv == null) {
        break missingId;
      }

      id = R.id.resell_icon;
      ImageView resellIcon = ViewBindings.findChildViewById(rootView, id);
      if (resellIcon == null) {
        break missingId;
      }

      id = R.id.sell_faster;
      ConstraintLayout sellFaster = ViewBindings.findChildViewById(rootView, id);
      if (sellFaster == null) {
        break missingId;
      }

      id = R.id.set_icon;
      ImageView setIcon = ViewBindings.findChildViewById(rootView, id);
      if (setIcon == null) {
        break missingId;
      }

      id = R.id.settings;
      ConstraintLayout settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.shippings;
      ConstraintLayout shippings = ViewBindings.findChildViewById(rootView, id);
      if (shippings == null) {
        break missingId;
      }

      id = R.id.smbk_import;
      CardView smbkImport = ViewBindings.findChildViewById(rootView, id);
      if (smbkImport == null) {
        break missingId;
      }

      id = R.id.subscription_background;
      MaterialCardView subscriptionBackground = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionBackground == null) {
        break missingId;
      }

      id = R.id.subscription_background_layout;
      RelativeLayout subscriptionBackgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionBackgroundLayout == null) {
        break missingId;
      }

      id = R.id.subscriptions;
      CardView subscriptions = ViewBindings.findChildViewById(rootView, id);
      if (subscriptions == null) {
        break missingId;
      }

      id = R.id.tag_tv;
      FontText tagTv = ViewBindings.findChildViewById(rootView, id);
      if (tagTv == null) {
        break missingId;
      }

      id = R.id.tv_time;
      FontText tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.verify_2fa;
      ConstraintLayout verify2fa = ViewBindings.findChildViewById(rootView, id);
      if (verify2fa == null) {
        break missingId;
      }

      id = R.id.verify_2fa_card;
      CardView verify2faCard = ViewBindings.findChildViewById(rootView, id);
      if (verify2faCard == null) {
        break missingId;
      }

      id = R.id.verify_2fa_icon;
      ImageView verify2faIcon = ViewBindings.findChildViewById(rootView, id);
      if (verify2faIcon == null) {
        break missingId;
      }

      id = R.id.verify_2fa_loader;
      // Same check as kyc_loader, for the second ProgressBar.
      ProgressBar verify2faLoader = ViewBindings.findChildViewById(rootView, id);
      if (verify2faLoader == null) {
        break missingId;
      }

      id = R.id.verify_2fa_tv;
      FontText verify2faTv = ViewBindings.findChildViewById(rootView, id);
      if (verify2faTv == null) {
        break missingId;
      }

      id = R.id.vinted;
      CardView vinted = ViewBindings.findChildViewById(rootView, id);
      if (vinted == null) {
        break missingId;
      }

      id = R.id.vinted2;
      CardView vinted2 = ViewBindings.findChildViewById(rootView, id);
      if (vinted2 == null) {
        break missingId;
      }

      id = R.id.voucher;
      ConstraintLayout voucher = ViewBindings.findChildViewById(rootView, id);
      if (voucher == null) {
        break missingId;
      }

      id = R.id.wallet;
      ConstraintLayout wallet = ViewBindings.findChildViewById(rootView, id);
      if (wallet == null) {
        break missingId;
      }

      id = R.id.wallet_icon;
      ImageView walletIcon = ViewBindings.findChildViewById(rootView, id);
      if (walletIcon == null) {
        break missingId;
      }

      id = R.id.wallet_tv;
      FontText walletTv = ViewBindings.findChildViewById(rootView, id);
      if (walletTv == null) {
        break missingId;
      }

      id = R.id.wishlist_icon;
      ImageView wishlistIcon = ViewBindings.findChildViewById(rootView, id);
      if (wishlistIcon == null) {
        break missingId;
      }

      id = R.id.wishlist_tv;
      FontText wishlistTv = ViewBindings.findChildViewById(rootView, id);
      if (wishlistTv == null) {
        break missingId;
      }

      // The last lookup. Only after this check passes is every local non-null, which is the
      // condition the constructor relies on for its @NonNull fields.
      id = R.id.wishlists;
      ConstraintLayout wishlists = ViewBindings.findChildViewById(rootView, id);
      if (wishlists == null) {
        break missingId;
      }

      // Reached only when no break has fired. rootView is cast to ConstraintLayout again for the
      // root parameter; since container was cast from the same object, the binding holds that view
      // in two fields. The argument order mirrors the constructor's parameter list.
      return new FragmentMyAccountBinding((ConstraintLayout) rootView, accountContainer, adContainer,
          adContent, adImage, adMediaImage, adTv, affiliate, appVersion, arrow, arrowKiabi,
          arrowVinted, arrowVintedAd, arrowmy, b2b, bannerView, bannerViewContainer, boost,
          boostDressing, boostDressingIcon, boostDressingTv, boostIcon, boostTv, brands, brandsIcon,
          cardAdImage, cards, cardsIcon, carts, cgu, chatImage, co2, co2Tv, contact, container,
          ctaTv, deleteButton, edit, editIcon, family, familyIcon, faq, faqIcon, fasterIcon,
          favorites, holidays, holidaysIcon, imageCard, imageCardAd, imageContainer, imageView2,
          informationPlaceAccountImage, kiabiVoucherIcon, kiabiVoucherTv, kycLoader, logoutButton,
          loyalty, messageTv, messageTvUnread, myproductsNbNotif, myproductsNotif, nameTv, nameTvAd,
          nativeAdView, orders, ordersIcon, privacy, products, productsBought, productsIcon, profil,
          profileImage, referral, referralButtonTv, resellIcon, sellFaster, setIcon, settings,
          shippings, smbkImport, subscriptionBackground, subscriptionBackgroundLayout, subscriptions,
          tagTv, tvTime, verify2fa, verify2faCard, verify2faIcon, verify2faLoader, verify2faTv,
          vinted, vinted2, voucher, wallet, walletIcon, walletTv, wishlistIcon, wishlistTv,
          wishlists);
    }
    // getResourceName turns the numeric id into a readable name in the "package:type/entry" form.
    // For example, a layout without ad_tv fails with "Missing required view with ID:
    // com.galranex.mobile:id/ad_tv".
    String missingId = rootView.getResources().getResourceName(id);
    // Runs only after a break, so id is one of the R.id constants used above and getResourceName
    // can resolve it. A NullPointerException is thrown because a @NonNull field could not be
    // filled. Callers that bind layouts which may lack views must expect it, and the message
    // carries only the first missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
