/*
 * Links an AcceptTextButton to source loading and tool events, using the same routing as the icon
 * accept button. On LoadState.SOURCE_INFO, the button's onImageBroken receives the LoadState model
 * from the event set. On UiStateMenu.ENTER_TOOL, LEAVE_TOOL or LEAVE_AND_REVERT_TOOL, the button's
 * own method is not called at once. Instead, eventSet.setTimeOut receives 30, the button and the
 * onToolChanged callback, and that callback calls onToolChanged when invoked. initCall posts both
 * routes to the main thread for events found through hasInitCall.
 */
package ly.img.android.pesdk.ui.widgets.buttons;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.utils.ThreadUtils;

public class $AcceptTextButton_EventAccessor implements EventAccessorInterface {
    /**
     * The static field makes this callback shared by all text buttons. The button arrives as ref,
     * and a ref of any other type would fail the cast.
     */
    private static final EventSetInterface.TimeOutCallback onToolChanged = new EventSetInterface.TimeOutCallback() {
        @Override
        public void onTimeOut(EventSetInterface eventSet, Object ref) {
            ((AcceptTextButton) ref).onToolChanged();
        }
    };
    /**
     * All three static maps are shared by every AcceptTextButton, and nothing is put into
     * synchronyCalls or workerThreadCalls.
     */
    private static final TreeMap<String, EventAccessorInterface.Call> synchronyCalls = new TreeMap<>();
    private static final TreeMap<String, EventAccessorInterface.Call> mainThreadCalls = new TreeMap<>();
    private static final TreeMap<String, EventAccessorInterface.Call> workerThreadCalls = new TreeMap<>();
    private static Call initCall = new Call() {
        @Override
        public void run(EventSetInterface eventSet, Object target, boolean isInitCall) {
            final AcceptTextButton object = ((AcceptTextButton) target);
            // The two checks are independent, so one init call may post both onImageBroken and the
            // setTimeOut request, in that order.
            if (eventSet.hasInitCall("LoadState.SOURCE_INFO")) {
                ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                    @Override
                    public void run() {
                        // getStateModel is called inside the runnable, so the handler gets the
                        // model that is current when the main thread runs it.
                        object.onImageBroken(eventSet.getStateModel(LoadState.class));
                    }
                });
            }
            if (eventSet.hasInitCall("UiStateMenu.ENTER_TOOL") || eventSet.hasInitCall("UiStateMenu.LEAVE_TOOL") || eventSet.hasInitCall("UiStateMenu.LEAVE_AND_REVERT_TOOL")) {
                ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                    @Override
                    public void run() {
                        eventSet.setTimeOut(30, object, onToolChanged);
                    }
                });
            }
        }
    };

    static {
        mainThreadCalls.put("LoadState.SOURCE_INFO", new Call() {
            @Override
            public void run(EventSetInterface eventSet, Object target, boolean isInitCall) {
                ((AcceptTextButton) target).onImageBroken(eventSet.getStateModel(LoadState.class));
            }
        });
        mainThreadCalls.put("UiStateMenu.ENTER_TOOL", new Call() {
            @Override
            public void run(EventSetInterface eventSet, Object target, boolean isInitCall) {
                // Each tool key builds the same request, and none of them consults isInitCall.
                eventSet.setTimeOut(30, (AcceptTextButton) target, onToolChanged);
            }
        });
        mainThreadCalls.put("UiStateMenu.LEAVE_AND_REVERT_TOOL", new Call() {
            @Override
            public void run(EventSetInterface eventSet, Object target, boolean isInitCall) {
                eventSet.setTimeOut(30, (AcceptTextButton) target, onToolChanged);
            }
        });
        mainThreadCalls.put("UiStateMenu.LEAVE_TOOL", new Call() {
            @Override
            public void run(EventSetInterface eventSet, Object target, boolean isInitCall) {
                eventSet.setTimeOut(30, (AcceptTextButton) target, onToolChanged);
            }
        });
    }

    @Override
    public Map<String, EventAccessorInterface.Call> getSynchronyCalls() {
        return synchronyCalls;
    }

    @Override
    public Map<String, EventAccessorInterface.Call> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @Override
    public Map<String, EventAccessorInterface.Call> getWorkerThreadCalls() {
        return workerThreadCalls;
    }

    @Override
    public EventAccessorInterface.Call getInitCall() {
        return initCall;
    }
}
