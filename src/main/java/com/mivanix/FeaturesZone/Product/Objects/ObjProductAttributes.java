package com.mivanix.FeaturesZone.Product.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A product attribute: {name, variation, options:[{name, slug}]}; each option is kept as its JSON text. */
public class ObjProductAttributes {

    private String name = "";
    private boolean variation;
    private final List<String> options = new ArrayList<>();

    public static ObjProductAttributes GetAttribute(JSONObject json) {
        ObjProductAttributes att = new ObjProductAttributes();
        att.name = json.optString("name");
        att.variation = json.optBoolean("variation");
        JSONArray opts = json.optJSONArray("options");
        for (int i = 0; opts != null && i < opts.length(); i++) {
            att.options.add(opts.opt(i).toString());
        }
        return att;
    }

    /** 1 when the attribute is used for variations, else 0. */
    public int Get_AttVariation() {
        return variation ? 1 : 0;
    }

    public String Get_AttName() {
        return name;
    }

    public List<String> Get_AttOptions() {
        return options;
    }
}
