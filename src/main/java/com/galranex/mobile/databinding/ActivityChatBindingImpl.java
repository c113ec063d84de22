/*
 * Concrete binding for activity_chat. The constructor walks the inflated tree once with
 * mapBindings and casts the collected views into the parent's fields. The dirty-flag methods track
 * whether a rebind is pending. The layout binds no expressions, so executeBindings only clears the
 * flags.
 */
package com.galranex.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.galranex.mobile.BR;
import com.galranex.mobile.R;
import com.getstream.sdk.chat.view.ChannelHeaderView;
import com.getstream.sdk.chat.view.MessageInputView;
import com.getstream.sdk.chat.view.MessageListView;
import com.getstream.sdk.chat.viewmodel.ChannelViewModel;

public class ActivityChatBindingImpl extends ActivityChatBinding {
  @Nullable
  private static final IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The values are slots in the array mapBindings fills. Slot 0 holds the root LinearLayout and
    // the three ids take slots 1 to 3, so the array needs 4 entries.
    sViewsWithIds.put(R.id.channel_header, 1);
    sViewsWithIds.put(R.id.message_list, 2);
    sViewsWithIds.put(R.id.message_input, 3);
  }

  @NonNull
  private final LinearLayout mboundView0;

  private long mDirtyFlags = -1;

  public ActivityChatBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ActivityChatBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The parent takes header, input, list, hence the slot order 1, 3, 2. The 0 says no observable
    // local fields are tracked, matching onFieldChange.
    super(bindingComponent, root, 0, (ChannelHeaderView) bindings[1],
        (MessageInputView) bindings[3], (MessageListView) bindings[2]);
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the root's layout tag once it has been mapped. setRootTag then stores this binding on
    // the root so it can be found again from the view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Runs last, after every field is set, so the first pending rebind sees a complete binding.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x2 is the only bit this binding uses, so invalidating sets just that bit.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // True from construction until executeBindings runs.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.viewModel == variableId) {
      // A value that is not a ChannelViewModel throws ClassCastException here.
      setViewModel((ChannelViewModel) variable);
      return true;
    }
    return false;
  }

  // The layout reads no expression from the view model, so setting it only stores it.
  @Override
  public void setViewModel(@Nullable ChannelViewModel viewModel) {
    this.mViewModel = viewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so nothing here ever triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Cleared under the same lock as invalidateAll, so hasPendingBindings reads a consistent
      // value.
      mDirtyFlags = 0;
    }
  }
}
