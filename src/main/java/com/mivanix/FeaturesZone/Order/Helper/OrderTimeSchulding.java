/*
 * Decides whether a product may be bought now. The product's category names are matched against
 * the sale-hour windows stored in Pref, and the current local minute of the day is compared with
 * each matching window; toMinute turns "HH:mm" into minutes since midnight. Products with no
 * matching window are always allowed.
 */
package com.mivanix.FeaturesZone.Order.Helper;

import android.content.Context;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Calendar;

// Sale hours per category, from the shop's time_category answer kept in Pref "shop_time":
// {"times":[{"category":"<category name>","from":"HH:mm","to":"HH:mm"}]} (to before from = open over midnight).
public class OrderTimeSchulding {
    private final Context context;

    public OrderTimeSchulding(Context context) {
        this.context = context;
    }

    // A product whose categories have sale hours can be bought only within one of them.
    public boolean checkTimebyProduct(ObjProduct product) {
        Calendar now = Calendar.getInstance();
        // Local minutes since midnight, for example 14:30 gives 870.
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        boolean limited = false;
        try {
            JSONArray times = new JSONObject(new Pref(context).GetValue("shop_time", "")).getJSONArray("times");
            JSONArray categories = new JSONArray(product.getCategories());
            for (int i = 0; i < times.length(); i++) {
                JSONObject time = times.getJSONObject(i);
                for (int c = 0; c < categories.length(); c++) {
                    if (!categories.getString(c).equals(time.getString("category")))
                        continue;
                    // This is set as soon as any category has a window. A product whose windows
                    // are all closed therefore falls through to false.
                    limited = true;
                    int from = toMinute(time.getString("from")), to = toMinute(time.getString("to"));
                    // For an over-midnight window such as 22:00 to 02:00 (1320 and 120), from >
                    // to, so the product is open when minute >= 1320 or minute < 120. At 01:00
                    // (60) it returns true. The "to" minute itself is excluded.
                    if (from <= to ? minute >= from && minute < to : minute >= from || minute < to)
                        return true;
                }
            }
        } catch (Exception e) {
            // Any failure allows the purchase. This includes no "shop_time" stored (parsing ""
            // throws), a missing key or a time without ':'.
            return true;
        }
        // This returns true only when none of the product's categories had a window.
        return !limited;
    }

    private static int toMinute(String time) {
        String[] parts = time.trim().split(":");
        // "9:05" gives 9*60+5 = 545.
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }
}
