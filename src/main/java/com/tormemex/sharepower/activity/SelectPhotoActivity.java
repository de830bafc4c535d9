/*
 * Queries MediaStore for the file path of every external image, newest first, and shows them as a
 * grid of square thumbnails. One paths list is shared by two consumers. The adapter draws each
 * cell from it with Picasso. The click listener returns the tapped path as the result and
 * finishes. The query and the cursor walk run in onCreate on the main thread, so a large library
 * delays the first frame.
 */
package com.tormemex.sharepower.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.blm.ken_util.info.ScreenInfoUtil;
import com.squareup.picasso.Picasso;
import com.tormemex.sharepower.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片: the images of MediaStore, newest first; the picked one's path is returned under "String".
 */
public class SelectPhotoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        setTitleTxt("选择图片");
        setTranslucentNavigation();
        // The spacer view takes the status bar's height in pixels, as in the app's other title
        // pages.
        findViewById(R.id.view_top_space).getLayoutParams().height = ScreenInfoUtil.getStatusBarHeight();
        final List<String> paths = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Index 0 is the DATA column, because the projection asks for that column alone.
                paths.add(cursor.getString(0));
            }
            // The strings are already in the list, so the cursor can be released before the grid
            // is built.
            cursor.close();
        }
        // Each cell is a third of the screen width, e.g. 1080 px gives 360 px. Integer division
        // drops the remainder, so 1081 px also gives 360.
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView gridView = (GridView) findViewById(R.id.gv_photo);
        // Resource id 0 is passed because getView is overridden and never inflates a layout.
        gridView.setAdapter(new ArrayAdapter<String>(this, 0, paths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The cast holds because this getView only ever returns ImageViews, so any
                // recycled view is one.
                ImageView imageView = (ImageView) convertView;
                if (imageView == null) {
                    imageView = new ImageView(getContext());
                    // AbsListView.LayoutParams is used because the parent is a GridView, which
                    // expects that type.
                    imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                // Picasso decodes each photo at size×size with a centre crop, so full-size bitmaps
                // are not held. Loading into a recycled view replaces that view's earlier request.
                Picasso.with(getContext()).load(new File(paths.get(position))).resize(size, size).centerCrop().into(imageView);
                return imageView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The caller reads the chosen path from the result intent under the key "String".
                setResult(RESULT_OK, new Intent().putExtra("String", paths.get(position)));
                finish();
            }
        });
    }
}
