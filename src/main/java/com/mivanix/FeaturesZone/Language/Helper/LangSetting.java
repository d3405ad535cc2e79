/*
 * Picks the app language from AppConfig's language list and turns it into a Locale for other code,
 * such as voice search. prepareOnAppLunch makes that locale the JVM default.
 */
package com.mivanix.FeaturesZone.Language.Helper;

import android.content.Context;

import com.mivanix.AppSetting.AppControl.AppConfig;
import com.mivanix.FeaturesZone.Language.Objects.ObjLanguage;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;
import java.util.Locale;

public class LangSetting {
    private final Context context;

    public LangSetting(Context context) {
        this.context = context;
    }

    // The default language of AppConfig (the first one when none is marked default).
    public ObjLanguage getCurrentLang() {
        JSONArray langs = AppConfig.getLangs();
        // The JSONArray goes through a string into ObjLanguage objects.
        List<ObjLanguage> lst = ObjLanguage.initFromJsonArray(langs.toString());
        for (ObjLanguage lang : lst)
            if (lang.is_default)
                return lang;
        // Without a default-marked language the first one is used; an empty list gives a fresh
        // ObjLanguage, whose lang getLocale then reads.
        return lst.isEmpty() ? new ObjLanguage() : lst.get(0);
    }

    public Locale getLocale() {
        String lang = getCurrentLang().lang;
        // An empty code falls back to the device default. Otherwise it is lowercased with ROOT, so
        // "FA" becomes "fa" whatever the current locale is.
        return lang.isEmpty() ? Locale.getDefault() : new Locale(lang.toLowerCase(Locale.ROOT));
    }

    public void prepareOnAppLunch() {
        // Changes only what Locale.getDefault() returns, for example in String.format.
        Locale.setDefault(getLocale());
    }
}
