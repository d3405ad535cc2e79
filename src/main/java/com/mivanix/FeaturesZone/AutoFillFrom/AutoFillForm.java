/*
 * Stores form values as a JSON list of FormField key/value pairs under one Pref entry. Every read
 * and every write loads and parses the whole list. saveValueByKey drops any field with the same
 * key and appends the new one, so each key appears once, with the latest value last.
 */
package com.mivanix.FeaturesZone.AutoFillFrom;

import android.content.Context;

import com.mivanix.AppSetting.pref.Pref;

import java.util.List;

// Remembers what the shopper typed into the order form (Pref "auto_fill_form", a FormField list) to fill it in next time.
public class AutoFillForm {
    private static final String PREF_FORM = "auto_fill_form";
    private final Context context;

    public AutoFillForm(Context context) {
        this.context = context;
    }

    public String findValueByKey(String key) {
        for (FormField field : load())
            if (field.key.equals(key))
                return field.value == null ? "" : field.value;
        return "";
    }

    public void saveValueByKey(String key, String value) {
        List<FormField> fields = load();
        // Walks backwards so that removing an element does not shift the indices still to be
        // visited.
        for (int i = fields.size() - 1; i >= 0; i--)
            if (fields.get(i).key.equals(key))
                fields.remove(i);
        fields.add(new FormField(key, value));
        new Pref(context).SetValue(PREF_FORM, FormField.listToJson(fields));
    }

    private List<FormField> load() {
        // The "[]" default yields an empty list before the first save.
        return FormField.initFromJsonArray(new Pref(context).GetValue(PREF_FORM, "[]"));
    }
}
