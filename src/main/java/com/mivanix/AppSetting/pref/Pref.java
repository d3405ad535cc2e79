/*
 * Reads and writes string and boolean values in one private SharedPreferences file, looked up
 * through the stored context on each call. The app font and FontAwesome typefaces are loaded from
 * assets/fonts once and kept in static fields shared by all instances.
 */
package com.mivanix.AppSetting.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

public class Pref {
    public static final boolean Pref_IsLogin_Defult = false;
    private static final String PREF_NAME = "zarinstudio_pref";
    private static final String FONT_APP = "app_font.ttf";
    private static final String FONT_AWESOME = "fontawesome.ttf";
    private static Typeface fontApp, fontAwesome;
    private final Context context;

    // Touches no preferences here: Page creates a Pref in a field initializer, before the activity has its base context.
    public Pref(Context context) {
        this.context = context;
    }

    /**
     * The framework hands back the same SharedPreferences object for a given name within a
     * process, so the per-call lookup costs only a map access.
     */
    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String GetValue(String key, String def) {
        return prefs().getString(key, def);
    }

    public boolean GetValue(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public void SetValue(String key, String value) {
        // apply changes the in-memory value at once and writes to disk in the background, so a
        // GetValue right after returns the new value.
        prefs().edit().putString(key, value).apply();
    }

    public void SetValue(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String GetValue(Context context, String key, String def) {
        return new Pref(context).GetValue(key, def);
    }

    public static Typeface GetFontApp(Context context) {
        if (fontApp == null)
            fontApp = Typeface.createFromAsset(context.getAssets(), "fonts/" + FONT_APP);
        return fontApp;
    }

    public static Typeface GetFontAwesome(Context context) {
        if (fontAwesome == null)
            fontAwesome = Typeface.createFromAsset(context.getAssets(), "fonts/" + FONT_AWESOME);
        return fontAwesome;
    }

    public static String GetNameFontApp(Context context) {
        // Returns the asset's file name, not a path; the context is not used.
        return FONT_APP;
    }
}
