package com.tormemex.sharepower.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;

/**
 * Writes a smaller copy of an image. Blocks, so it is called on a worker thread.
 */
public class ImageCompressUtils {

    /**
     * Decodes srcPath scaled down by powers of two until it fits maxW x maxH (0 means no limit),
     * and writes it to savePath as PNG when imageType names png, else as JPEG. True once written.
     */
    public static boolean compressImage(String imageType, String srcPath, String savePath, int maxW, int maxH) {
        if (srcPath == null || savePath == null) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        while ((maxW > 0 && options.outWidth / sample > maxW) || (maxH > 0 && options.outHeight / sample > maxH)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return false;
        }
        boolean png = imageType != null && imageType.toLowerCase().contains("png");
        try (FileOutputStream out = new FileOutputStream(savePath)) {
            return bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 80, out);
        } catch (Exception e) {
            return false;
        } finally {
            bitmap.recycle();
        }
    }
}
