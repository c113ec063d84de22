/*
 * Wraps spinner_item, a layout whose root is the FontText itself, so rootView and channelTv refer
 * to the same object. With no children to look up, bind only checks for null and casts, and
 * inflate funnels through it like the other bindings.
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
 * A view binding over the layout R.layout.spinner_item.
 *
 * @see SpinnerItemBinding#inflate(LayoutInflater, ViewGroup, boolean)
 * @see SpinnerItemBinding#bind(View)
 */
public final class SpinnerItemBinding implements ViewBinding {

  @NonNull private final FontText rootView;

  /**
   * Same instance as rootView; changes made through either field affect one view.
   */
  @NonNull public final FontText channelTv;

  private SpinnerItemBinding(@NonNull FontText rootView, @NonNull FontText channelTv) {
    this.rootView = rootView;
    this.channelTv = channelTv;
  }

  @Override
  @NonNull
  public FontText getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only supplies layout params; the add happens explicitly below so the
    // FontText, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerItemBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime and casting null succeeds, so without this check a null
    // root would yield a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view is itself the text view.
    FontText channelTv = (FontText) rootView;

    // rootView is cast again rather than reusing channelTv; both casts are of the same object, so
    // they pass or fail together.
    return new SpinnerItemBinding((FontText) rootView, channelTv);
  }
}
