/*
 * Gives typed access to the fragment_filters_guide layout: a header, a back image, a done button,
 * a popin FrameLayout, and eight numbered groups of views for N in 0, 1, 2, 3, 4, 5, 9 and 13.
 * Each group is a ConstraintLayout monthN, an ImageView icoN and a FontText tvN. inflate creates
 * the view tree and hands its root to bind. bind finds each view by id and passes them all to the
 * private constructor in one call. Every field is final and set once, so a binding always reflects
 * the tree it was built from, and an absent id aborts bind with an exception.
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

/**
 * Exposes 28 view fields plus the private root; the only public ways to obtain one are the two
 * inflate methods and bind.
 */
public final class FragmentFiltersGuideBinding implements ViewBinding {
  /**
   * Same object as the argument of bind, so the layout's top element must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final GalranexButton doneButton;

  @NonNull
  public final RelativeLayout header;

  /**
   * The numbered fields come in matching triples: icoN, monthN and tvN share the suffix N and come
   * from ids ico_N, month_N and tv_N.
   */
  @NonNull
  public final ImageView ico0;

  @NonNull
  public final ImageView ico1;

  @NonNull
  public final ImageView ico13;

  @NonNull
  public final ImageView ico2;

  @NonNull
  public final ImageView ico3;

  @NonNull
  public final ImageView ico4;

  @NonNull
  public final ImageView ico5;

  @NonNull
  public final ImageView ico9;

  @NonNull
  public final ConstraintLayout month0;

  @NonNull
  public final ConstraintLayout month1;

  @NonNull
  public final ConstraintLayout month13;

  @NonNull
  public final ConstraintLayout month2;

  @NonNull
  public final ConstraintLayout month3;

  @NonNull
  public final ConstraintLayout month4;

  @NonNull
  public final ConstraintLayout month5;

  @NonNull
  public final ConstraintLayout month9;

  @NonNull
  public final FrameLayout popinLayout;

  @NonNull
  public final FontText tv0;

  @NonNull
  public final FontText tv1;

  @NonNull
  public final FontText tv13;

  @NonNull
  public final FontText tv2;

  @NonNull
  public final FontText tv3;

  @NonNull
  public final FontText tv4;

  @NonNull
  public final FontText tv5;

  @NonNull
  public final FontText tv9;

  /**
   * Parameter order follows the lookup order in bind, where id names sort as text, so 13 sits
   * between 1 and 2 in each group.
   */
  private FragmentFiltersGuideBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull GalranexButton doneButton, @NonNull RelativeLayout header, @NonNull ImageView ico0,
      @NonNull ImageView ico1, @NonNull ImageView ico13, @NonNull ImageView ico2,
      @NonNull ImageView ico3, @NonNull ImageView ico4, @NonNull ImageView ico5,
      @NonNull ImageView ico9, @NonNull ConstraintLayout month0, @NonNull ConstraintLayout month1,
      @NonNull ConstraintLayout month13, @NonNull ConstraintLayout month2,
      @NonNull ConstraintLayout month3, @NonNull ConstraintLayout month4,
      @NonNull ConstraintLayout month5, @NonNull ConstraintLayout month9,
      @NonNull FrameLayout popinLayout, @NonNull FontText tv0, @NonNull FontText tv1,
      @NonNull FontText tv13, @NonNull FontText tv2, @NonNull FontText tv3, @NonNull FontText tv4,
      @NonNull FontText tv5, @NonNull FontText tv9) {
    this.rootView = rootView;
    this.back = back;
    this.doneButton = doneButton;
    this.header = header;
    this.ico0 = ico0;
    this.ico1 = ico1;
    this.ico13 = ico13;
    this.ico2 = ico2;
    this.ico3 = ico3;
    this.ico4 = ico4;
    this.ico5 = ico5;
    this.ico9 = ico9;
    this.month0 = month0;
    this.month1 = month1;
    this.month13 = month13;
    this.month2 = month2;
    this.month3 = month3;
    this.month4 = month4;
    this.month5 = month5;
    this.month9 = month9;
    this.popinLayout = popinLayout;
    this.tv0 = tv0;
    this.tv1 = tv1;
    this.tv13 = tv13;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tv5 = tv5;
    this.tv9 = tv9;
  }

  /**
   * No lookup per call; always the root given to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the tree stays detached and the caller must add getRoot()
   * somewhere.
   */
  @NonNull
  public static FragmentFiltersGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since addView is called on it; with false,
   * parent only shapes the root's layout params.
   */
  @NonNull
  public static FragmentFiltersGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the layout's own root rather than parent, which the cast in
    // bind depends on.
    View root = inflater.inflate(R.layout.fragment_filters_guide, parent, false);
    if (attachToParent) {
      // Attachment comes after inflation, once the inflater has built layout params from parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks 28 ids in a fixed order and returns only when all are present; the first absent id ends
   * the search.
   */
  @NonNull
  public static FragmentFiltersGuideBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that, after a break, it names exactly the view that was not
    // found.
    int id;
    // Falling out of this block only happens through a break; success returns from inside.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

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

      id = R.id.ico_0;
      ImageView ico0 = ViewBindings.findChildViewById(rootView, id);
      if (ico0 == null) {
        break missingId;
      }

      id = R.id.ico_1;
      ImageView ico1 = ViewBindings.findChildViewById(rootView, id);
      if (ico1 == null) {
        break missingId;
      }

      // ico_13 is checked right after ico_1 and before ico_2; if ico_13 and ico_2 were both
      // absent, the error would name ico_13 and ico_2 would never be looked up.
      id = R.id.ico_13;
      ImageView ico13 = ViewBindings.findChildViewById(rootView, id);
      if (ico13 == null) {
        break missingId;
      }

      id = R.id.ico_2;
      ImageView ico2 = ViewBindings.findChildViewById(rootView, id);
      if (ico2 == null) {
        break missingId;
      }

      id = R.id.ico_3;
      ImageView ico3 = ViewBindings.findChildViewById(rootView, id);
      if (ico3 == null) {
        break missingId;
      }

      id = R.id.ico_4;
      ImageView ico4 = ViewBindings.findChildViewById(rootView, id);
      if (ico4 == null) {
        break missingId;
      }

      id = R.id.ico_5;
      ImageView ico5 = ViewBindings.findChildViewById(rootView, id);
      if (ico5 == null) {
        break missingId;
      }

      id = R.id.ico_9;
      ImageView ico9 = ViewBindings.findChildViewById(rootView, id);
      if (ico9 == null) {
        break missingId;
      }

      id = R.id.month_0;
      // Only presence is tested; a view of the wrong class under month_0 fails with
      // ClassCastException at this assignment, not with the missing-id error.
      ConstraintLayout month0 = ViewBindings.findChildViewById(rootView, id);
      if (month0 == null) {
        break missingId;
      }

      id = R.id.month_1;
      ConstraintLayout month1 = ViewBindings.findChildViewById(rootView, id);
      if (month1 == null) {
        break missingId;
      }

      id = R.id.month_13;
      ConstraintLayout month13 = ViewBindings.findChildViewById(rootView, id);
      if (month13 == null) {
        break missingId;
      }

      id = R.id.month_2;
      ConstraintLayout month2 = ViewBindings.findChildViewById(rootView, id);
      if (month2 == null) {
        break missingId;
      }

      id = R.id.month_3;
      ConstraintLayout month3 = ViewBindings.findChildViewById(rootView, id);
      if (month3 == null) {
        break missingId;
      }

      id = R.id.month_4;
      ConstraintLayout month4 = ViewBindings.findChildViewById(rootView, id);
      if (month4 == null) {
        break missingId;
      }

      id = R.id.month_5;
      ConstraintLayout month5 = ViewBindings.findChildViewById(rootView, id);
      if (month5 == null) {
        break missingId;
      }

      id = R.id.month_9;
      ConstraintLayout month9 = ViewBindings.findChildViewById(rootView, id);
      if (month9 == null) {
        break missingId;
      }

      id = R.id.popin_layout;
      FrameLayout popinLayout = ViewBindings.findChildViewById(rootView, id);
      if (popinLayout == null) {
        break missingId;
      }

      id = R.id.tv_0;
      FontText tv0 = ViewBindings.findChildViewById(rootView, id);
      if (tv0 == null) {
        break missingId;
      }

      id = R.id.tv_1;
      FontText tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_13;
      FontText tv13 = ViewBindings.findChildViewById(rootView, id);
      if (tv13 == null) {
        break missingId;
      }

      id = R.id.tv_2;
      FontText tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv_3;
      FontText tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv_4;
      FontText tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.tv_5;
      FontText tv5 = ViewBindings.findChildViewById(rootView, id);
      if (tv5 == null) {
        break missingId;
      }

      id = R.id.tv_9;
      FontText tv9 = ViewBindings.findChildViewById(rootView, id);
      if (tv9 == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; a root that is not a ConstraintLayout still
      // fails here with ClassCastException.
      return new FragmentFiltersGuideBinding((ConstraintLayout) rootView, back, doneButton, header,
          ico0, ico1, ico13, ico2, ico3, ico4, ico5, ico9, month0, month1, month13, month2, month3,
          month4, month5, month9, popinLayout, tv0, tv1, tv13, tv2, tv3, tv4, tv5, tv9);
    }
    // getResourceName gives package:type/entry, so a missing tv_9 is reported by a name ending in
    // id/tv_9 instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller gets this exception rather than a partially filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
