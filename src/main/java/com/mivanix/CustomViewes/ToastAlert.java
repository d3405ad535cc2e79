/*
 * Builds toasts: plain ones straight from Toast.makeText, or styled ones through makeText2. The
 * makeText2 constructor creates the toast and restyles its default view right away. The message
 * text gets the app font and a text color from preferences. The background becomes a drawable
 * tinted with a preference color. The toast is held in a static field, so show() displays the most
 * recently built one, and a makeText2 must be built before show() is called.
 */
package com.mivanix.CustomViewes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.aftab8.R;

public class ToastAlert {

    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;

    public static final int LENGTH_LONG = Toast.LENGTH_LONG;

    public static Toast makeText(Context context, String message, int length) {
        return Toast.makeText(context, message, length);
    }

    public static class makeText2 {

        static Typeface TF;
        static Toast toast;
        static Context ctx;
        static int length;
        static String message;
        final Pref pref;

        public makeText2(Context ctx, String message, int length) {
            makeText2.ctx = ctx;
            makeText2.message = message;
            makeText2.length = length;
            TF = Pref.GetFontApp(ctx);
            pref = new Pref(ctx);
            makeText2.toast = Toast.makeText(ctx, message, length);
            set_msg();
            setBg_toast();
        }

        public static void show() {
            toast.show();
        }

        void set_msg() {
            TextView msg = (TextView) toast.getView().findViewById(android.R.id.message);
            msg.setPadding(5, 5, 5, 5);
            // The preference holds a hex color without the '#'. The default "ffffff" gives white
            // text, and a value that is not a valid color makes parseColor throw.
            msg.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
            msg.setTypeface(TF);
        }

        private void setBg_toast() {
            View view = toast.getView();

            view.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.shape_login_create_new));

            // getCurrent() returns the drawable that is active now, and the cast requires it to be
            // a GradientDrawable.
            GradientDrawable shape = (GradientDrawable) view.getBackground().getCurrent();
            shape.setColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
            // 225 out of 255 leaves the background slightly see-through.
            shape.setAlpha(225);
        }

    }
}
