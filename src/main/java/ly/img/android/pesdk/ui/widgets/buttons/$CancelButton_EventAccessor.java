/*
 * Connects a CancelButton to the three UiStateMenu tool events and to nothing else. None of these
 * events calls the button at once. Each one passes 30, the button and the static onToolChanged
 * callback to eventSet.setTimeOut, and the callback calls onToolChanged on the ref it receives.
 * mainThreadCalls holds that request under all three keys. initCall makes the same request on the
 * main thread when hasInitCall reports any of them.
 */
package ly.img.android.pesdk.ui.widgets.buttons;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.utils.ThreadUtils;

public class $CancelButton_EventAccessor implements EventAccessorInterface {
    /**
     * A single static instance serves every CancelButton; the button travels in ref and is never
     * stored here.
     */
    private static final EventSetInterface.TimeOutCallback onToolChanged = new EventSetInterface.TimeOutCallback() {
        @Override
        public void onTimeOut(EventSetInterface eventSet, Object ref) {
            ((CancelButton) ref).onToolChanged();
        }
    };
    /**
     * Only mainThreadCalls gets entries; this map and workerThreadCalls remain empty.
     */
    private static final TreeMap<String, EventAccessorInterface.Call> synchronyCalls = new TreeMap<>();
    private static final TreeMap<String, EventAccessorInterface.Call> mainThreadCalls = new TreeMap<>();
    private static final TreeMap<String, EventAccessorInterface.Call> workerThreadCalls = new TreeMap<>();
    private static EventAccessorInterface.Call initCall = new Call() {
        @Override
        public void run(EventSetInterface eventSet, Object target, boolean isInitCall) {
            final CancelButton object = ((CancelButton) target);
            // One posted request covers any mix of the three keys. For example, ENTER_TOOL and
            // LEAVE_TOOL together still lead to a single setTimeOut call.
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
        // Keys are kept in string order (ENTER_TOOL, LEAVE_AND_REVERT_TOOL, LEAVE_TOOL) whatever
        // the put order. The event set is used only to make the request, and isInitCall is not
        // read.
        mainThreadCalls.put("UiStateMenu.ENTER_TOOL", new Call() {
            @Override
            public void run(EventSetInterface eventSet, Object target, boolean isInitCall) {
                eventSet.setTimeOut(30, (CancelButton) target, onToolChanged);
            }
        });
        mainThreadCalls.put("UiStateMenu.LEAVE_AND_REVERT_TOOL", new Call() {
            @Override
            public void run(EventSetInterface eventSet, Object target, boolean isInitCall) {
                eventSet.setTimeOut(30, (CancelButton) target, onToolChanged);
            }
        });
        mainThreadCalls.put("UiStateMenu.LEAVE_TOOL", new Call() {
            @Override
            public void run(EventSetInterface eventSet, Object target, boolean isInitCall) {
                eventSet.setTimeOut(30, (CancelButton) target, onToolChanged);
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
