package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;

/**
 * com.galranex.mobile.databinding.FragmentPaypalBinding represents the main class to use view binding with the Paypal screen
 */
public final class FragmentPaypalBinding implements ViewBinding {
  /**
   * Layout root. This layout exposes no containerItemDetails field for it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final WebView webView;

  private FragmentPaypalBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull RelativeLayout header, @NonNull ProgressBar loader, @NonNull WebView webView) {
    this.rootView = rootView;
    this.back = back;
    this.header = header;
    this.loader = loader;
    this.webView = webView;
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
  public static FragmentPaypalBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the full form with a null parent and false.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate the view binding from the given root
   * @param inflater - Layout inflater
   * @param parent - Parent layout
   * @param attachToParent - If we should add the result inflated view to the parent
   */
  @NonNull
  public static FragmentPaypalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate with false returns the root of fragment_paypal, which bind needs. The parent only
    // provides layout params.
    View root = inflater.inflate(R.layout.fragment_paypal, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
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
  public static FragmentPaypalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups stop at the first missing view. Its id stays in id for the error below.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.webView;
      // A view under this id that is not a WebView throws a ClassCastException on assignment.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed. A non-ConstraintLayout root throws a
      // ClassCastException here.
      return new FragmentPaypalBinding((ConstraintLayout) rootView, back, header, loader, webView);
    }
    // Builds a name like "com.galranex.mobile:id/loader" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
