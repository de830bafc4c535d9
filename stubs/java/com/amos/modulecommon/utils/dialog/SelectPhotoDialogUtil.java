// Replaces the com.amos.modulecommon library, which is not available: written from the app's calls.
package com.amos.modulecommon.utils.dialog;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Turns the result of the album (9003) or camera (9004) into the path of a local image file. */
public class SelectPhotoDialogUtil {
    private final Activity activity;

    public SelectPhotoDialogUtil(Activity activity) {
        this.activity = activity;
    }

    /** The file path of the picked or taken photo, or null when the result holds none. */
    public String onActivityResult(int requestCode, Intent data) {
        if (data == null) {
            return null;
        }
        Uri uri = data.getData();
        try {
            if (uri == null) {
                Object thumb = data.getExtras() == null ? null : data.getExtras().get("data");
                if (!(thumb instanceof Bitmap)) {
                    return null;
                }
                File file = newFile(requestCode);
                OutputStream out = new FileOutputStream(file);
                ((Bitmap) thumb).compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                return file.getPath();
            }
            if ("file".equals(uri.getScheme())) {
                return uri.getPath();
            }
            Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                String path = cursor.moveToFirst() ? cursor.getString(0) : null;
                cursor.close();
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
            File file = newFile(requestCode);
            InputStream in = activity.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            return file.getPath();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private File newFile(int requestCode) {
        return new File(activity.getCacheDir(), "photo_" + requestCode + "_" + System.currentTimeMillis() + ".jpg");
    }
}
