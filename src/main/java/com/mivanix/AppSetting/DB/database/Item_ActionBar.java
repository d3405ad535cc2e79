package com.mivanix.AppSetting.DB.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An item of the home page's action bar, from the settings' "action_bar": {"right":[…],"left":[…],"center":[…]};
 * an item is {type: button (value = FontAwesome hex code) | text | image (value = URL), value, action: {type}}.
 */
public class Item_ActionBar {
    public String type = "";
    public String value = "";
    public JSONObject action;
    private JSONObject bar = new JSONObject();

    public Item_ActionBar(String settingJson) {
        try {
            bar = new JSONObject(settingJson).getJSONObject("action_bar");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Item_ActionBar(JSONObject item) {
        type = item.optString("type");
        value = item.optString("value");
        action = item.optJSONObject("action");
    }

    public List<Item_ActionBar> MenuRight() {
        return items("right");
    }

    public List<Item_ActionBar> MenuLeft() {
        return items("left");
    }

    public List<Item_ActionBar> MenuCenter() {
        return items("center");
    }

    private List<Item_ActionBar> items(String place) {
        List<Item_ActionBar> L = new ArrayList<>();
        JSONArray array = bar.optJSONArray(place);
        for (int i = 0; array != null && i < array.length(); i++)
            L.add(new Item_ActionBar(array.optJSONObject(i)));
        return L;
    }
}
