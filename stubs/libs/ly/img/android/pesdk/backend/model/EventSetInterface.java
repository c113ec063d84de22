// Stand-in for img.ly's event set type (ly.img.android.pesdk, not served here), named by the app's
// generated event accessors. The stand-in editor raises no events.
package ly.img.android.pesdk.backend.model;

public interface EventSetInterface {
    interface TimeOutCallback<T> {
        void onTimeOut(EventSetInterface eventSet, T ref);
    }

    boolean hasInitCall(String event);

    <T> T getStateModel(Class<T> type);

    <T> void setTimeOut(int delay, T target, TimeOutCallback<T> callback);
}
