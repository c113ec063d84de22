/*
 * Connects an AcceptButton to load and tool events and runs its work on the main thread. A
 * LoadState.SOURCE_INFO event calls onImageBroken with the LoadState model. Any of the three
 * UiStateMenu tool events does not call the button directly. Instead it passes 30, the button and
 * the shared onToolChanged callback to eventSet.setTimeOut; when that callback is invoked, it
 * calls onToolChanged on the ref it receives. initCall applies both routes to events reported by
 * hasInitCall, and mainThreadCalls holds them for ordinary dispatch.
 */
package ly.img.android.pesdk.ui.widgets.buttons;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.utils.ThreadUtils;

public class $AcceptButton_EventAccessor implements EventAccessorInterface {
    /**
     * One static callback serves every AcceptButton. It stores no button itself but casts the ref
     * passed to onTimeOut, so that ref must be an AcceptButton.
     */
    private static final EventSetInterface.TimeOutCallback onToolChanged = new EventSetInterface.TimeOutCallback() {
        @Override
        public void onTimeOut(EventSetInterface eventSet, Object ref) {
            ((AcceptButton) ref).onToolChanged();
        }
    };
    /**
     * Only mainThreadCalls is filled; this map and workerThreadCalls stay empty.
     */
    private static final TreeMap<String, EventAccessorInterface.Call> synchronyCalls = new TreeMap<>();
    private static final TreeMap<String, EventAccessorInterface.Call> mainThreadCalls = new TreeMap<>();
    private static final TreeMap<String, EventAccessorInterface.Call> workerThreadCalls = new TreeMap<>();
    private static Call initCall = new Call() {
        @Override
        public void run(EventSetInterface eventSet, Object target, boolean isInitCall) {
            final AcceptButton object = ((AcceptButton) target);
            if (eventSet.hasInitCall("LoadState.SOURCE_INFO")) {
                ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                    @Override
                    public void run() {
                        object.onImageBroken(eventSet.getStateModel(LoadState.class));
                    }
                });
            }
            // Any one of the three tool keys, or several together, posts a single setTimeOut
            // request, which is issued on the main thread.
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
                ((AcceptButton) target).onImageBroken(eventSet.getStateModel(LoadState.class));
            }
        });
        // ENTER_TOOL, LEAVE_AND_REVERT_TOOL and LEAVE_TOOL all make the same request, so the
        // button treats entering and leaving a tool alike.
        mainThreadCalls.put("UiStateMenu.ENTER_TOOL", new Call() {
            @Override
            public void run(EventSetInterface eventSet, Object target, boolean isInitCall) {
                eventSet.setTimeOut(30, (AcceptButton) target, onToolChanged);
            }
        });
        mainThreadCalls.put("UiStateMenu.LEAVE_AND_REVERT_TOOL", new Call() {
            @Override
            public void run(EventSetInterface eventSet, Object target, boolean isInitCall) {
                eventSet.setTimeOut(30, (AcceptButton) target, onToolChanged);
            }
        });
        mainThreadCalls.put("UiStateMenu.LEAVE_TOOL", new Call() {
            @Override
            public void run(EventSetInterface eventSet, Object target, boolean isInitCall) {
                eventSet.setTimeOut(30, (AcceptButton) target, onToolChanged);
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
