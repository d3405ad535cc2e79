/*
 * Shows an AlertDialog list whose first row means all cities and whose other rows are the given
 * cities. Picking a row writes that city, or "" for the first row, to the Pref key that
 * ObjVendor.FilterVendors reads. It then calls the onSelectFilter callback so the caller can
 * filter again.
 */
package com.mivanix.FeaturesZone.Dokan.Views;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Dokan.Objects.ObjVendor;
import com.mivanix.aftab8.R;

import java.util.List;

// Lists "all cities" and the vendors' cities; the choice is stored for ObjVendor.FilterVendors, then setOnDone() runs.
public class DlgDokanCityFilter {
    private final Activity activity;
    private final List<String> cities;
    private final onSelectFilter onSelect;

    public interface onSelectFilter {
        void setOnDone();
    }

    public DlgDokanCityFilter(Activity activity, List<String> cities, onSelectFilter onSelect) {
        this.activity = activity;
        this.cities = cities;
        this.onSelect = onSelect;
    }

    public void show() {
        // One extra slot for row 0, the all-cities entry.
        String[] items = new String[cities.size() + 1];
        items[0] = activity.getString(R.string.select_city_all);
        for (int i = 0; i < cities.size(); i++)
            items[i + 1] = cities.get(i);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.select_city)
                .setItems(items, (dialog, which) -> {
                    // Row 0 stores "" and row n stores cities.get(n - 1): with [A, B], tapping row
                    // 2 stores "B". It is written before the callback, so FilterVendors there sees
                    // the new value.
                    new Pref(activity).SetValue(ObjVendor.PREF_CITY_FILTER, which == 0 ? "" : cities.get(which - 1));
                    onSelect.setOnDone();
                })
                .show();
    }
}
