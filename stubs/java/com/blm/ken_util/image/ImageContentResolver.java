// Replaces the library com.blm.ken_util, which is not available; written from the app's calls.
package com.blm.ken_util.image;

import android.content.Context;
import android.media.MediaScannerConnection;

public class ImageContentResolver {
    private final Context context;

    private ImageContentResolver(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ImageContentResolver getInstance(Context context) {
        return new ImageContentResolver(context);
    }

    /** Has the media store index the file at path; listener may be null. */
    public void scanMedia(String path, MediaScannerConnection.OnScanCompletedListener listener) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, listener);
    }
}
