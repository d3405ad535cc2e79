package com.mivanix.FeaturesZone.Order.Objects;

import android.content.Context;

import com.mivanix.AppSetting.DB.State;
import com.mivanix.AppSetting.DB.database_states.SQLsource_State;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderAddress;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderMeta;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// The order form's values by field name: address fields go to the billing and shipping address, the others to the order's meta.
public class Obj_ShipingInfo {
    public ObjOrderAddress shipping = new ObjOrderAddress();
    public ObjOrderAddress billing = new ObjOrderAddress();
    public List<ObjOrderMeta> lstMeta = new ArrayList<>();
    private final Map<String, String> values = new LinkedHashMap<>();

    public void Put(String key, String value) {
        Remove(key);
        values.put(key, value);
        boolean address = setAddress(shipping, key, value);
        setAddress(billing, key, value);
        if (!address)
            lstMeta.add(new ObjOrderMeta(key, value));
    }

    // A check-box field: its chosen values; none chosen is no value.
    public void Put(String key, JSONArray value) {
        Put(key, value.length() == 0 ? "" : value.toString());
    }

    public void Remove(String key) {
        values.remove(key);
        setAddress(shipping, key, "");
        setAddress(billing, key, "");
        for (int i = lstMeta.size() - 1; i >= 0; i--)
            if (lstMeta.get(i).key.equals(key))
                lstMeta.remove(i);
    }

    public String GetString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    // The id of the shop's state with this code (or name), "" when the shop has none such.
    public static String GetIDState(Context context, String stateCode) {
        SQLsource_State sql = new SQLsource_State(context);
        sql.open();
        List<State> states = sql.GetState2("");
        sql.close();
        for (State state : states)
            if (state.Get_Id().equals(stateCode) || state.Get_Name().equals(stateCode))
                return state.Get_Id();
        return "";
    }

    // false when the key is no address field.
    private static boolean setAddress(ObjOrderAddress address, String key, String value) {
        switch (key) {
            case "first_name": address.first_name = value; break;
            case "last_name": address.last_name = value; break;
            case "company": address.company = value; break;
            case "address_1": address.address_1 = value; break;
            case "address_2": address.address_2 = value; break;
            case "city": address.city = value; break;
            case "state": address.state = value; break;
            case "postcode": address.postcode = value; break;
            case "country": address.country = value; break;
            case "email": address.email = value; break;
            case "phone": address.phone = value; break;
            default: return false;
        }
        return true;
    }
}
