/*
 * Keeps a TrimSlider in step with video events by calling its handlers on the main thread.
 * PRESENTATION_TIME drives onUpdateCurrentTime. VIDEO_LIST_CHANGED and VIDEO_START_TIME both drive
 * updateVideoList, so a new start time is handled by the same path as a changed list. initCall
 * repeats these two routes for events reported by hasInitCall, and mainThreadCalls holds them for
 * ordinary dispatch.
 */
package ly.img.android.pesdk.ui.widgets;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.utils.ThreadUtils;

public class $TrimSlider_EventAccessor implements EventAccessorInterface {
    /**
     * Left empty, like workerThreadCalls. The fields are static, so all sliders share these maps.
     */
    private static final TreeMap<String, EventAccessorInterface.Call> synchronyCalls = new TreeMap<>();
    private static final TreeMap<String, EventAccessorInterface.Call> mainThreadCalls = new TreeMap<>();
    private static final TreeMap<String, EventAccessorInterface.Call> workerThreadCalls = new TreeMap<>();
    private static EventAccessorInterface.Call initCall = new Call() {
        @Override
        public void run(EventSetInterface eventSet, Object target, boolean isInitCall) {
            final TrimSlider object = ((TrimSlider) target);
            // The time update and the list update are tested separately, so one init call can post
            // both, with the time handler posted first.
            if (eventSet.hasInitCall("VideoState.PRESENTATION_TIME")) {
                ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                    @Override
                    public void run() {
                        object.onUpdateCurrentTime();
                    }
                });
            }
            // Either key, or both together, posts a single updateVideoList call.
            if (eventSet.hasInitCall("VideoCompositionSettings.VIDEO_LIST_CHANGED") || eventSet.hasInitCall("VideoCompositionSettings.VIDEO_START_TIME")) {
                ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                    @Override
                    public void run() {
                        object.updateVideoList();
                    }
                });
            }
        }
    };

    static {
        // The slider's handlers take no arguments, so these calls ignore the event set and
        // isInitCall and only cast the target to TrimSlider.
        mainThreadCalls.put("VideoCompositionSettings.VIDEO_LIST_CHANGED", new Call() {
            @Override
            public void run(EventSetInterface eventSet, Object target, boolean isInitCall) {
                ((TrimSlider) target).updateVideoList();
            }
        });
        mainThreadCalls.put("VideoCompositionSettings.VIDEO_START_TIME", new Call() {
            @Override
            public void run(EventSetInterface eventSet, Object target, boolean isInitCall) {
                ((TrimSlider) target).updateVideoList();
            }
        });
        mainThreadCalls.put("VideoState.PRESENTATION_TIME", new Call() {
            @Override
            public void run(EventSetInterface eventSet, Object target, boolean isInitCall) {
                ((TrimSlider) target).onUpdateCurrentTime();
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
