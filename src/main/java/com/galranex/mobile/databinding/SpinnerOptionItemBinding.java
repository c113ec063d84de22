/*
 * Wraps spinner_option_item, whose whole layout is one FontText, exposing it both as the root and
 * as channelTv. inflate creates the view and defers to bind, which needs no id lookup: it rejects
 * a null root and casts the root to FontText.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.FontText;

/**
 * A view binding over the layout R.layout.spinner_option_item.
 *
 * @see SpinnerOptionItemBinding#inflate(LayoutInflater, ViewGroup, boolean)
 * @see SpinnerOptionItemBinding#bind(View)
 */
public final class SpinnerOptionItemBinding implements ViewBinding {

  @NonNull private final FontText rootView;

  /**
   * Aliases rootView; there is no separate child view behind this field.
   */
  @NonNull public final FontText channelTv;

  private SpinnerOptionItemBinding(@NonNull FontText rootView, @NonNull FontText channelTv) {
    this.rootView = rootView;
    this.channelTv = channelTv;
  }

  @Override
  @NonNull
  public FontText getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerOptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent layout params; the caller adds getRoot wherever it is
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerOptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.spinner_option_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerOptionItemBinding bind(@NonNull View rootView) {
    // A null cast would pass without error, so this check is what keeps the @NonNull fields from
    // ending up null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view is itself the text view.
    FontText channelTv = (FontText) rootView;

    // If the root is some other view type, the earlier cast throws ClassCastException before
    // construction is reached.
    return new SpinnerOptionItemBinding((FontText) rootView, channelTv);
  }
}
