package com.mivanix.FeaturesZone.Language.Helper;

import android.content.Context;
import android.content.res.Configuration;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.mivanix.aftab8.R;

import java.util.Locale;

public class MyDirection {
    private final Context context;
    private final LangSetting langSetting;
    // read once: adapters ask for the direction on every bind
    private final boolean rtl;

    public MyDirection(Context context) {
        this.context = context;
        this.langSetting = new LangSetting(context);
        this.rtl = langSetting.getCurrentLang().rtl;
    }

    // The given context in the app's theme and language; activities started from it still go through the given one.
    public Context Init() {
        Configuration config = new Configuration();
        Locale locale = langSetting.getLocale();
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.AppTheme);
        wrapper.applyOverrideConfiguration(config);
        return wrapper;
    }

    public int GetLayoutDirection() {
        return rtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
    }

    public int GetTextDirection() {
        return rtl ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR;
    }
}
