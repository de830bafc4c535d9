// Replaces the library com.blm.ken_util, which is not available; written from the app's calls.
package com.blm.ken_util.web;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/** Loads an image URL into an ImageView through Picasso. */
public class DownloadImageUtil3 {
    private final Context context;

    private DownloadImageUtil3(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DownloadImageUtil3 getInstance(Context context) {
        return new DownloadImageUtil3(context);
    }

    /** A null or empty url leaves the view's current image. */
    public void setImage(ImageView iv, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Picasso.with(context).load(url).into(iv);
    }
}
