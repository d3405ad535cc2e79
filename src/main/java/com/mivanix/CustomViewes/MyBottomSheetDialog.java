/*
 * A bottom sheet dialog that, once created, paints its window's status bar in the color passed at
 * construction and, on API 23 and up, asks for dark status bar icons.
 */
package com.mivanix.CustomViewes;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.rey.material.app.BottomSheetDialog;

public class MyBottomSheetDialog extends BottomSheetDialog {

    private final int color;

    public MyBottomSheetDialog(Context context, int theme, int color) {
        super(context, theme);
        this.color = color;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();

        // This flag must be set for setStatusBarColor to take effect; without it the window does
        // not draw the bar background.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This replaces any other system UI visibility flags on the decor view with the
            // light-status-bar flag alone.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
