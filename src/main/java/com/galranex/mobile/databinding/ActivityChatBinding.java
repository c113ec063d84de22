/*
 * Abstract binding for activity_chat. It holds the chat header, input and list views found in the
 * layout, and the bindable ChannelViewModel. The static inflate and bind methods go through
 * DataBindingUtil, which asks the app's mapper for the binding. For a correctly tagged root, the
 * mapper builds ActivityChatBindingImpl, so callers get that subclass typed as this class.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.galranex.mobile.R;
import com.getstream.sdk.chat.view.ChannelHeaderView;
import com.getstream.sdk.chat.view.MessageInputView;
import com.getstream.sdk.chat.view.MessageListView;
import com.getstream.sdk.chat.viewmodel.ChannelViewModel;

public abstract class ActivityChatBinding extends ViewDataBinding {
  @NonNull
  public final ChannelHeaderView channelHeader;

  @NonNull
  public final MessageInputView messageInput;

  @NonNull
  public final MessageListView messageList;

  /**
   * Written only by the subclass's setViewModel; getViewModel returns it as stored, null until
   * set.
   */
  @Bindable
  protected ChannelViewModel mViewModel;

  protected ActivityChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ChannelHeaderView channelHeader, MessageInputView messageInput, MessageListView messageList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.channelHeader = channelHeader;
    this.messageInput = messageInput;
    this.messageList = messageList;
  }

  public abstract void setViewModel(@Nullable ChannelViewModel viewModel);

  @Nullable
  public ChannelViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil inflates the layout and then resolves the binding through the mapper, so a
    // root without the expected tag throws here.
    return DataBindingUtil.inflate(inflater, R.layout.activity_chat, root, attachToRoot);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is not attached to any parent, so the caller must add it to a view tree itself.
    return inflate(inflater, null, false);
  }

  public static ActivityChatBinding bind(@NonNull View view) {
    // Uses the default component. A view whose tag does not belong to activity_chat makes the
    // mapper throw.
    return (ActivityChatBinding) bind(DataBindingUtil.getDefaultComponent(), view,
        R.layout.activity_chat);
  }
}
