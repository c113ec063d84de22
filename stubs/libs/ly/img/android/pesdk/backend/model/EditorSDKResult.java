// Stand-in for img.ly's editor result (ly.img.android.pesdk, not served here): the edited image is the
// result's data Uri, else the gallery entry the edit was made on; the source is the one the editor was
// started on.
package ly.img.android.pesdk.backend.model;

import android.content.Intent;
import android.net.Uri;

public class EditorSDKResult {
    public static final String SOURCE_URI = "ly.img.android.pesdk.SOURCE_URI";
    public static Uri lastSource;
    public static Uri lastOutput;
    private final Intent intent;

    public EditorSDKResult(Intent intent) { this.intent = intent; }

    public Uri getSourceUri() {
        Uri source = intent.getParcelableExtra(SOURCE_URI);
        return source != null ? source : lastSource;
    }

    public Uri getResultUri() {
        return intent.getData() != null ? intent.getData() : lastOutput;
    }
}
