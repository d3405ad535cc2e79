/*
 * Loads an image from a URL through Glide as a bitmap and reports one color from it to a Callback,
 * either blended from the whole picture or taken from the top-left pixel. The load is
 * asynchronous, so the callback runs later from onResourceReady, and this class reports nothing
 * for a load that never delivers a bitmap. The stored Context is what Glide.with binds the request
 * to.
 */
package com.mivanix.Helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class ColorFinder {

    private Context myContext;
    public enum DominantColorMode
    {
        ALL_PICTURE,
        ZERO_ZERO_PIX
    }

    public ColorFinder( Context myContext) {
        this.myContext = myContext;
    }
    public interface Callback
    {
        void onFindColor( int color);
    }

    public void findDominantColorFromURL(final String imageURL, final DominantColorMode findingMode, final Callback callback)
    {
        // This only guards starting the request; exceptions thrown later inside onResourceReady
        // are not caught here.
        try {

            Glide.with(myContext)
                    .asBitmap()
                    .load(imageURL)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            int sampledColor=0;
                            switch (findingMode)
                            {
                                case ALL_PICTURE: {
                                    // Scaling to 1x1 with filtering blends the image down to a
                                    // single pixel whose color stands for the whole picture.
                                    Bitmap bmp = Bitmap.createScaledBitmap(resource,
                                            1, 1, true);
                                    sampledColor = bmp.getPixel(0,0);
                                    // Only the scaled copy is recycled here, after its pixel has
                                    // been read.
                                    bmp.recycle();
                                    callback.onFindColor(sampledColor);
                                }
                                break;
                                case ZERO_ZERO_PIX: {
                                    // Reads the top-left pixel straight from Glide's bitmap
                                    // without making a copy.
                                    sampledColor = resource.getPixel(0,0);
                                    callback.onFindColor(sampledColor);
                                }
                                break;
                            }
                        }
                    });
        }
        catch (Exception exception)
        {
        }
    }
}
