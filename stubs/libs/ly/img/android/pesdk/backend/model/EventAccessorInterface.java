// Stand-in for img.ly's event accessor type (ly.img.android.pesdk, not served here), which the
// app's generated $..._EventAccessor classes implement.
package ly.img.android.pesdk.backend.model;

import java.util.Map;

public interface EventAccessorInterface {
    interface Call<T> {
        void run(EventSetInterface eventSet, T target, boolean isInitCall);
    }

    Map<String, Call> getSynchronyCalls();

    Map<String, Call> getMainThreadCalls();

    Map<String, Call> getWorkerThreadCalls();

    Call getInitCall();
}
