package com.mivanix.API;

import com.mivanix.FeaturesZone.Order.Objects.ObjOrder_2Remove;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

// Shop answers as model lists.
public class Parse {

    // The "orders" of a GET_order answer.
    public static List<ObjOrder_2Remove> getOrder(JSONArray orders) throws JSONException {
        List<ObjOrder_2Remove> lst = new ArrayList<>();
        for (int i = 0; i < orders.length(); i++)
            lst.add(new ObjOrder_2Remove(orders.getJSONObject(i)));
        return lst;
    }
}
