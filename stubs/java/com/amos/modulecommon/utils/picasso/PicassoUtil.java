// Replaces the com.amos.modulecommon library, which is not available: written from the app's calls.
package com.amos.modulecommon.utils.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

/** Loads images with Picasso, cut to rounded corners or a circle. An empty url clears the view. */
public class PicassoUtil {

    /** Rounded corners of radius dp. */
    public static void loadRoundImage(Context context, String url, ImageView imageView, float radius) {
        load(context, url, imageView, new Clip(radius * context.getResources().getDisplayMetrics().density, false));
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView, new Clip(0, true));
    }

    private static void load(Context context, String url, ImageView imageView, Transformation clip) {
        Picasso.with(context).load(TextUtils.isEmpty(url) ? null : url).transform(clip).into(imageView);
    }

    private static class Clip implements Transformation {
        private final float radius;
        private final boolean circle;

        Clip(float radius, boolean circle) {
            this.radius = radius;
            this.circle = circle;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            int width = source.getWidth(), height = source.getHeight();
            Bitmap src = source;
            if (circle) {
                int size = Math.min(width, height);
                src = Bitmap.createBitmap(source, (width - size) / 2, (height - size) / 2, size, size);
                width = height = size;
            }
            Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            float r = circle ? width / 2f : radius;
            new Canvas(out).drawRoundRect(new RectF(0, 0, width, height), r, r, paint);
            if (src != source) {
                src.recycle();
            }
            source.recycle();
            return out;
        }

        @Override
        public String key() {
            return circle ? "circle" : "round" + radius;
        }
    }
}
