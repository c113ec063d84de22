/*
 * Ties a CancelTextButton to the tool enter and leave events, with the same wiring as the plain
 * cancel button. ENTER_TOOL, LEAVE_TOOL and LEAVE_AND_REVERT_TOOL each lead to eventSet.setTimeOut
 * with 30, the button and the shared onToolChanged callback, rather than to a direct call. The
 * callback then calls onToolChanged on the ref it receives. initCall does the same for keys that
 * hasInitCall reports, posting the request to the main thread.
 */
package ly.img.android.pesdk.ui.widgets.buttons;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.utils.ThreadUtils;

public class $CancelTextButton_EventAccessor implements EventAccessorInterface {
    /**
     * This callback is static and shared. It casts the ref passed to onTimeOut, so that ref must
     * be a CancelTextButton.
     */
    private static final EventSetInterface.TimeOutCallback onToolChanged = new EventSetInterface.TimeOutCallback() {
        @Override
        public void onTimeOut(EventSetInterface eventSet, Object ref) {
            ((CancelTextButton) ref).onToolChanged();
        }
    };
    /**
     * The maps are static, so all CancelTextButtons share them, and only mainThreadCalls is given
     * entries.
     */
    private static final TreeMap<String, EventAccessorInterface.Call> synchronyCalls = new TreeMap<>();
    private static final TreeMap<String, EventAccessorInterface.Call> mainThreadCalls = new TreeMap<>();
    private static final TreeMap<String, EventAccessorInterface.Call> workerThreadCalls = new TreeMap<>();
    private static EventAccessorInterface.Call initCall = new Call() {
        @Override
        public void run(EventSetInterface eventSet, Object target, boolean isInitCall) {
            final CancelTextButton object = ((CancelTextButton) target);
            // Posts at most one setTimeOut request per init call, however many of the three keys
            // are present.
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
        // The three entries differ only in their key. None of them reads isInitCall, so ordinary
        // dispatch and the init path lead to the same request.
        mainThreadCalls.put("UiStateMenu.ENTER_TOOL", new Call() {
            @Override
            public void run(EventSetInterface eventSet, Object target, boolean isInitCall) {
                eventSet.setTimeOut(30, (CancelTextButton) target, onToolChanged);
            }
        });
        mainThreadCalls.put("UiStateMenu.LEAVE_AND_REVERT_TOOL", new Call() {
            @Override
            public void run(EventSetInterface eventSet, Object target, boolean isInitCall) {
                eventSet.setTimeOut(30, (CancelTextButton) target, onToolChanged);
            }
        });
        mainThreadCalls.put("UiStateMenu.LEAVE_TOOL", new Call() {
            @Override
            public void run(EventSetInterface eventSet, Object target, boolean isInitCall) {
                eventSet.setTimeOut(30, (CancelTextButton) target, onToolChanged);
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
