/*
 * Routes progress events from an event set to an EditorRootView and runs the view's handlers on
 * the main thread. The static initializer fills mainThreadCalls so that both export keys lead to
 * onExportStateChanged and both loading keys lead to onLoadingDataStateChanged. Each handler
 * receives the ProgressState model read from the event set. initCall covers the same two groups
 * for events that hasInitCall reports, posting each handler through ThreadUtils.runOnMainThread.
 * The maps and initCall are static, so every EditorRootView shares them, and the getters return
 * these same map objects.
 */
package ly.img.android.pesdk.ui.widgets;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.ProgressState;
import ly.img.android.pesdk.utils.ThreadUtils;

public class $EditorRootView_EventAccessor implements EventAccessorInterface {
    /**
     * Nothing is put into this map or into workerThreadCalls, so getSynchronyCalls and
     * getWorkerThreadCalls return empty maps.
     */
    private static final TreeMap<String, EventAccessorInterface.Call> synchronyCalls = new TreeMap<>();
    private static final TreeMap<String, EventAccessorInterface.Call> mainThreadCalls = new TreeMap<>();
    private static final TreeMap<String, EventAccessorInterface.Call> workerThreadCalls = new TreeMap<>();
    /**
     * The two event groups are checked separately. A group posts exactly one handler call when at
     * least one of its keys is present. For example, if both EXPORT_START and EXPORT_FINISH are
     * init calls, onExportStateChanged still runs only once.
     */
    private static EventAccessorInterface.Call initCall = new Call() {
        @Override
        public void run(EventSetInterface eventSet, Object target, boolean isInitCall) {
            final EditorRootView object = ((EditorRootView) target);
            if (eventSet.hasInitCall("ProgressState.EXPORT_START") || eventSet.hasInitCall("ProgressState.EXPORT_FINISH")) {
                ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                    @Override
                    public void run() {
                        // The state model is fetched when the runnable runs on the main thread,
                        // not when hasInitCall was checked.
                        object.onExportStateChanged(eventSet.getStateModel(ProgressState.class));
                    }
                });
            }
            if (eventSet.hasInitCall("ProgressState.LOADING_START") || eventSet.hasInitCall("ProgressState.LOADING_FINISH")) {
                ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                    @Override
                    public void run() {
                        object.onLoadingDataStateChanged(eventSet.getStateModel(ProgressState.class));
                    }
                });
            }
        }
    };

    static {
        // Keys are plain strings in a TreeMap, so lookups must match them exactly. Iteration
        // follows string order, with EXPORT_FINISH before EXPORT_START, not the order of these put
        // calls. No call here reads isInitCall.
        mainThreadCalls.put("ProgressState.EXPORT_FINISH", new Call() {
            @Override
            public void run(EventSetInterface eventSet, Object target, boolean isInitCall) {
                ((EditorRootView) target).onExportStateChanged(eventSet.getStateModel(ProgressState.class));
            }
        });
        mainThreadCalls.put("ProgressState.EXPORT_START", new Call() {
            @Override
            public void run(EventSetInterface eventSet, Object target, boolean isInitCall) {
                ((EditorRootView) target).onExportStateChanged(eventSet.getStateModel(ProgressState.class));
            }
        });
        mainThreadCalls.put("ProgressState.LOADING_FINISH", new Call() {
            @Override
            public void run(EventSetInterface eventSet, Object target, boolean isInitCall) {
                ((EditorRootView) target).onLoadingDataStateChanged(eventSet.getStateModel(ProgressState.class));
            }
        });
        mainThreadCalls.put("ProgressState.LOADING_START", new Call() {
            @Override
            public void run(EventSetInterface eventSet, Object target, boolean isInitCall) {
                ((EditorRootView) target).onLoadingDataStateChanged(eventSet.getStateModel(ProgressState.class));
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
