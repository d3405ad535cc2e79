package com.mivanix.FeaturesZone.Language.Helper;

import android.content.Context;
import android.content.res.Configuration;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.mivanix.aftab8.R;

public class MyDirection {
    private final Context context;
    private final LangSetting langSetting;

    public MyDirection(Context context) {
        this.context = context;
        this.langSetting = new LangSetting(context);
    }

    // The given context in the app's theme and language; activities started from it still go through the given one.
    public Context Init() {
        Configuration config = new Configuration();
        config.setLocale(langSetting.getLocale());
        config.setLayoutDirection(langSetting.getLocale());
        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.AppTheme);
        wrapper.applyOverrideConfiguration(config);
        return wrapper;
    }

    public int GetLayoutDirection() {
        return langSetting.getCurrentLang().rtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
    }

    public int GetTextDirection() {
        return langSetting.getCurrentLang().rtl ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR;
    }
}
