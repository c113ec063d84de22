/*
 * Routes tool enter and leave events to an ImgLyTitleBar on the main thread. mainThreadCalls sends
 * ENTER_TOOL to onMenuStateEnter and sends both LEAVE_TOOL and LEAVE_AND_REVERT_TOOL to
 * onMenuStateLeave. As a result, the title bar receives a plain leave and a revert the same way.
 * initCall repeats that mapping for events the event set reports through hasInitCall, posting each
 * handler with ThreadUtils.runOnMainThread.
 */
package ly.img.android.pesdk.ui.widgets;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.utils.ThreadUtils;

public class $ImgLyTitleBar_EventAccessor implements EventAccessorInterface {
    /**
     * Only mainThreadCalls is filled; the synchrony and worker maps stay empty. The fields are
     * static, so all title bars share these maps.
     */
    private static final TreeMap<String, EventAccessorInterface.Call> synchronyCalls = new TreeMap<>();
    private static final TreeMap<String, EventAccessorInterface.Call> mainThreadCalls = new TreeMap<>();
    private static final TreeMap<String, EventAccessorInterface.Call> workerThreadCalls = new TreeMap<>();
    private static EventAccessorInterface.Call initCall = new Call() {
        @Override
        public void run(EventSetInterface eventSet, Object target, boolean isInitCall) {
            final ImgLyTitleBar object = ((ImgLyTitleBar) target);
            // The enter check comes before the leave check, so if both are reported,
            // onMenuStateEnter is posted first. If both leave keys are present, onMenuStateLeave
            // is still posted only once.
            if (eventSet.hasInitCall("UiStateMenu.ENTER_TOOL")) {
                ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                    @Override
                    public void run() {
                        object.onMenuStateEnter();
                    }
                });
            }
            if (eventSet.hasInitCall("UiStateMenu.LEAVE_TOOL") || eventSet.hasInitCall("UiStateMenu.LEAVE_AND_REVERT_TOOL")) {
                ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                    @Override
                    public void run() {
                        object.onMenuStateLeave();
                    }
                });
            }
        }
    };

    static {
        // None of these calls reads the event set or isInitCall; each one only casts the target.
        // The cast throws ClassCastException for anything but an ImgLyTitleBar.
        mainThreadCalls.put("UiStateMenu.ENTER_TOOL", new Call() {
            @Override
            public void run(EventSetInterface eventSet, Object target, boolean isInitCall) {
                ((ImgLyTitleBar) target).onMenuStateEnter();
            }
        });
        mainThreadCalls.put("UiStateMenu.LEAVE_AND_REVERT_TOOL", new Call() {
            @Override
            public void run(EventSetInterface eventSet, Object target, boolean isInitCall) {
                ((ImgLyTitleBar) target).onMenuStateLeave();
            }
        });
        mainThreadCalls.put("UiStateMenu.LEAVE_TOOL", new Call() {
            @Override
            public void run(EventSetInterface eventSet, Object target, boolean isInitCall) {
                ((ImgLyTitleBar) target).onMenuStateLeave();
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
