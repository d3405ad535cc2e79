/*
 * Feeds a list of image URLs to an android.widget.Gallery as one 48 dp round ImageView per entry.
 * getView reuses the old view when it is an ImageView, resets its size and scale type, and lets
 * Glide load the image with a circle crop. getItem returns the URL string and getItemId the
 * position.
 */
package com.mivanix.FeaturesZone.PictureGallery.Adaptors;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mivanix.Helper.Convert;

import java.util.List;

// Round thumbnails of the product images for the gallery strip under the pager.
public class AdpGallery_Circle extends BaseAdapter {
    private final Context context;
    private final List<String> images;

    public AdpGallery_Circle(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView img = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // Converted to pixels for the screen density on each call; for example, 48 dp is 96 px at
        // density 2.
        int size = Convert.dpToPx(context, 48);
        img.setLayoutParams(new Gallery.LayoutParams(size, size));
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(images.get(position)).circleCrop().into(img);
        return img;
    }
}
