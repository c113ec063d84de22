/*
 * Turns a layout id plus the root view's tag into the matching ViewDataBinding, and maps tags and
 * variable ids back to layout ids and names. The androidx mapper of the same simple name adds an
 * instance of this class as its only mapper, so every data binding lookup in the app ends here.
 */
package com.galranex.mobile;

import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.galranex.mobile.databinding.ActivityChatBindingImpl;

// Maps the app's data binding layouts (only activity_chat) to their binding classes.
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Any other layout gets null: this mapper has no binding for it.
    if (layoutId != R.layout.activity_chat) {
      return null;
    }
    // The tag on the inflated root names the layout it was built from. A view that was not
    // inflated through data binding has no tag and fails here.
    Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    if ("layout/activity_chat_0".equals(tag)) {
      return new ActivityChatBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for activity_chat is invalid. Received: " + tag);
  }

  /**
   * No layout here is bound from several root views, so this overload always returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // 0 means the tag is not known to this mapper.
    return "layout/activity_chat_0".equals(tag) ? R.layout.activity_chat : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids other than the two in BR give null.
    return localId == BR.viewModel ? "viewModel" : localId == BR._all ? "_all" : null;
  }
}
