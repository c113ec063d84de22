package com.galranex.mobile.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class GalranexPathUtils {
    /**
     * A file path for uri: its own path for a file uri, the media store's path for a content uri,
     * else a copy in the cache directory; null when none can be had.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            int column = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column >= 0 && cursor.moveToFirst() && cursor.getString(column) != null) return cursor.getString(column);
        } catch (Exception ignored) {
        }
        String name = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "image";
        File copy = UriUtils.INSTANCE.createFileFromUri(context, uri, name);
        return copy == null ? null : copy.getPath();
    }
}
