/*
 * Routes event keys to handlers on a SpriteDurationToolPanel, grouped by thread, and supplies an
 * init call that replays the relevant handlers once. Time, trim and video-list changes all reach
 * onSettingsChangedEvents through setTimeOut with one shared callback. Video start and stop update
 * the play state directly and refresh the menu on the main thread, as history events do. All maps
 * and the init call are static, so every instance shares them.
 */
package ly.img.android.pesdk_mobile_ui_sprite_duration.panels;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

@SuppressWarnings("unchecked")
public class $SpriteDurationToolPanel_EventAccessor implements EventAccessorInterface {
    /**
     * Shared by all six settings keys, so each hands setTimeOut the same callback instance.
     */
    private static final EventSetInterface.TimeOutCallback onSettingsChangedEvents = (EventSetInterface.TimeOutCallback<SpriteDurationToolPanel>) (set, target) -> target.onSettingsChangedEvents();
    private static final TreeMap<String, EventAccessorInterface.Call> synchronyCalls = new TreeMap<>();
    private static final TreeMap<String, EventAccessorInterface.Call> mainThreadCalls;
    private static final TreeMap<String, EventAccessorInterface.Call> workerThreadCalls;
    private static EventAccessorInterface.Call initCall;

    static {
        synchronyCalls.put("SpriteLayer.END_TIME", (EventAccessorInterface.Call<SpriteDurationToolPanel>) (eventSet, target, isInitCall) -> {
            // On the init pass these settings events do nothing, and the init call never calls
            // onSettingsChangedEvents either, so that callback only follows a later event.
            if (isInitCall) return;
            // Every settings key passes 100 and the same static callback, so a run of time or
            // video-list changes all lead to onSettingsChangedEvents through one shared timeout
            // path.
            eventSet.setTimeOut(100, target, onSettingsChangedEvents);
        });
        synchronyCalls.put("SpriteLayer.START_TIME", (EventAccessorInterface.Call<SpriteDurationToolPanel>) (eventSet, target, isInitCall) -> {
            if (isInitCall) return;
            eventSet.setTimeOut(100, target, onSettingsChangedEvents);
        });
        synchronyCalls.put("TrimSettings.END_TIME", (EventAccessorInterface.Call<SpriteDurationToolPanel>) (eventSet, target, isInitCall) -> {
            if (isInitCall) return;
            eventSet.setTimeOut(100, target, onSettingsChangedEvents);
        });
        synchronyCalls.put("TrimSettings.START_TIME", (EventAccessorInterface.Call<SpriteDurationToolPanel>) (eventSet, target, isInitCall) -> {
            if (isInitCall) return;
            eventSet.setTimeOut(100, target, onSettingsChangedEvents);
        });
        synchronyCalls.put("VideoCompositionSettings.VIDEO_LIST_CHANGED", (EventAccessorInterface.Call<SpriteDurationToolPanel>) (eventSet, target, isInitCall) -> {
            if (isInitCall) return;
            eventSet.setTimeOut(100, target, onSettingsChangedEvents);
        });
        synchronyCalls.put("VideoCompositionSettings.VIDEO_START_TIME", (EventAccessorInterface.Call<SpriteDurationToolPanel>) (eventSet, target, isInitCall) -> {
            if (isInitCall) return;
            eventSet.setTimeOut(100, target, onSettingsChangedEvents);
        });
        // Unlike the settings keys, play start and stop ignore isInitCall; both keys are also in
        // the main thread map, so one event runs two handlers.
        synchronyCalls.put("VideoState.VIDEO_START", (EventAccessorInterface.Call<SpriteDurationToolPanel>) (eventSet, target, isInitCall) -> target.onPlayStateChanged());
        synchronyCalls.put("VideoState.VIDEO_STOP", (EventAccessorInterface.Call<SpriteDurationToolPanel>) (eventSet, target, isInitCall) -> target.onPlayStateChanged());


        mainThreadCalls = new TreeMap<>();
        // Each history key reads the current HistoryState from the event set and hands it to
        // onMenuChanged, with no isInitCall check.
        mainThreadCalls.put("HistoryState.HISTORY_CREATED", (EventAccessorInterface.Call<SpriteDurationToolPanel>) (eventSet, target, isInitCall) -> target.onMenuChanged(eventSet.getStateModel(HistoryState.class)));
        mainThreadCalls.put("HistoryState.REDO", (EventAccessorInterface.Call<SpriteDurationToolPanel>) (eventSet, target, isInitCall) -> target.onMenuChanged(eventSet.getStateModel(HistoryState.class)));
        mainThreadCalls.put("HistoryState.UNDO", (EventAccessorInterface.Call<SpriteDurationToolPanel>) (eventSet, target, isInitCall) -> target.onMenuChanged(eventSet.getStateModel(HistoryState.class)));
        // Video start and stop refresh the menu with the HistoryState model, not any video state.
        mainThreadCalls.put("VideoState.VIDEO_START", (EventAccessorInterface.Call<SpriteDurationToolPanel>) (eventSet, target, isInitCall) -> target.onMenuChanged(eventSet.getStateModel(HistoryState.class)));
        mainThreadCalls.put("VideoState.VIDEO_STOP", (EventAccessorInterface.Call<SpriteDurationToolPanel>) (eventSet, target, isInitCall) -> target.onMenuChanged(eventSet.getStateModel(HistoryState.class)));


        // Left empty, so no handler runs on a worker thread.
        workerThreadCalls = new TreeMap<>();
        // The play-state call runs at once on the current thread, while the menu refresh is posted
        // through ThreadUtils.runOnMainThread to match the main thread map.
        initCall = (caller, target, isInitCall) -> {
            final SpriteDurationToolPanel object = (SpriteDurationToolPanel) target;

            if (caller.hasInitCall("VideoState.VIDEO_START") || caller.hasInitCall("VideoState.VIDEO_STOP")) {
                object.onPlayStateChanged();
            }

            // Any one of these five keys is enough, and onMenuChanged is posted once even when
            // several are present.
            if (caller.hasInitCall("HistoryState.UNDO") || caller.hasInitCall("HistoryState.REDO") || caller.hasInitCall("HistoryState.HISTORY_CREATED") || caller.hasInitCall("VideoState.VIDEO_START") || caller.hasInitCall("VideoState.VIDEO_STOP")) {
                ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                    @Override
                    public void run() {
                        object.onMenuChanged(caller.getStateModel(HistoryState.class));
                    }
                });
            }
        };
    }

    @Override
    public Map<String, EventAccessorInterface.Call> getSynchronyCalls() {
        // Returns the shared static map itself, so a change made through it affects every
        // instance.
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
