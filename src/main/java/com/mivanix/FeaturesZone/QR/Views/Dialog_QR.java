/*
 * A title-less dialog whose only content is an image view built in code from the bitmap given to
 * the constructor; tapping the image closes the dialog. A null bitmap, which is what
 * QRCodeHelper.generate returns on failure, gives an empty image.
 */
package com.mivanix.FeaturesZone.QR.Views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

// Shows a QR code bitmap; a tap closes it.
public class Dialog_QR extends Dialog {
    private final Bitmap bitmap;

    public Dialog_QR(Activity activity, Bitmap bitmap) {
        super(activity);
        this.bitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature is removed before setContentView, as the window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView img = new ImageView(getContext());
        img.setImageBitmap(bitmap);
        // Lets the view resize to the bitmap's aspect ratio, so the square code is not stretched.
        img.setAdjustViewBounds(true);
        img.setOnClickListener(v -> dismiss());
        setContentView(img);
    }
}
