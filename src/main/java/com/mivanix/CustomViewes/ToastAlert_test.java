/*
 * A Toast subclass that only passes its context to Toast's constructor.
 */
package com.mivanix.CustomViewes;

import android.content.Context;
import android.widget.Toast;

public class ToastAlert_test   extends Toast {
    public ToastAlert_test(Context context) {
        super(context);


    }
}
