// Replaces the library com.blm.ken_util, which is not available; written from the app's calls.
package com.blm.ken_util.save_and_load.sd_card;

import android.os.Environment;

import java.io.File;

public class MySDUtil2 {
    /** The directory subDir under external storage, made when missing; no trailing separator. */
    public static String getSDPath(String subDir) {
        File dir = new File(Environment.getExternalStorageDirectory(), subDir);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The file fileName in dirPath; the directory is made when missing, the file is not. */
    public static File getFile(String dirPath, String fileName) {
        File dir = new File(dirPath);
        dir.mkdirs();
        return new File(dir, fileName);
    }
}
