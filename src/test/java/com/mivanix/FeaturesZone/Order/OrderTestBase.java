package com.mivanix.FeaturesZone.Order;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.ShopTest;

import org.json.JSONObject;
import org.junit.Before;

/** The shop's settings in place (as the start stores them) and an empty basket; products as the shop lists them. */
public abstract class OrderTestBase extends ShopTest {

    @Before
    public void shopSettings() {
        new Pref(context()).SetValue("pref_jsonsetting", shop.data.get("settings").toString());
        new BasketManager(context()).emptyBasket();
    }

    protected static ObjProduct product(int id) throws Exception {
        synchronized (shop) {
            for (JsonElement e : shop.data.getAsJsonArray("products"))
                if (e.getAsJsonObject().get("id").getAsInt() == id)
                    return ObjProduct.GetProduct(new JSONObject(e.toString()));
        }
        throw new AssertionError("no product " + id);
    }

    /** A finger tap on a row of a laid-out list (the lists take clicks through item touch listeners). */
    protected static void tap(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idleUntil(() -> true);
    }
}
