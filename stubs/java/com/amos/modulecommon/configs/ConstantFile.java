// Replaces the com.amos.modulecommon library, which is not available: written from the app's calls.
package com.amos.modulecommon.configs;

import android.os.Environment;

import java.io.File;

public class ConstantFile {
    public static final String PATH_DOWNLOAD = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "SharePower" + File.separator + "download" + File.separator;
}
