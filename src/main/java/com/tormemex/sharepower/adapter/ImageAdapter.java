/*
 * Shows each ImageBean in the grid as a rounded image loaded from its file URL. When the URL is
 * null or empty, the cell shows the select_image_background drawable instead.
 */
package com.tormemex.sharepower.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.amos.modulecommon.adapter.ListViewBaseAdapter;
import com.amos.modulecommon.utils.picasso.PicassoUtil;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.bean.ImageBean;

import java.util.ArrayList;

/**
 * Grid of images by URL; an entry without a URL shows the empty placeholder.
 */
public class ImageAdapter extends ListViewBaseAdapter<ImageBean> {

    /**
     * 1: the images are only shown (FreeCardCheckDetailActivity sets it).
     */
    public int type = 0;

    public ImageAdapter(Context context, ArrayList<ImageBean> dataList) {
        super(context, dataList);
    }

    @Override
    public int getContentViewId() {
        return R.layout.item_image;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        ImageView imgPhoto = holder.getView(R.id.img_photo);
        String url = dataList.get(position).getFileUrl();
        // TextUtils.isEmpty is true for both null and "", so either case takes the placeholder
        // branch.
        if (TextUtils.isEmpty(url)) {
            // Both branches set the image, so a reused cell never keeps the previous item's
            // picture.
            imgPhoto.setImageResource(R.drawable.select_image_background);
        } else {
            PicassoUtil.loadRoundImage(context, url, imgPhoto, 1f);
        }
        return convertView;
    }
}
