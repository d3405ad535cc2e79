/*
 * Holds one shop category, filled from JSON by Gson, and builds a list of categories from a JSON
 * array text. The setters let code change the id, slug and parent after parsing.
 */
package com.mivanix.FeaturesZone.Product.Objects;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A product category of the shop: {id, name, slug, parent, image, count}. */
public class ObjProductCategory {

    private int id;
    private String name = "";
    private String slug = "";
    private int parent;
    private String image = "";
    private int count;

    /**
     * Gson fills the private fields by their names, and keys that are absent leave the field
     * defaults; malformed JSON makes Gson throw. The result is wrapped in an ArrayList so the
     * returned list can grow and shrink, which the fixed list from Arrays.asList cannot.
     */
    public static List<ObjProductCategory> initFromJsonArray(String json) {
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(json, ObjProductCategory[].class)));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public int getParent() {
        return parent;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }

    public String getImage() {
        return image;
    }

    public int getCount() {
        return count;
    }
}
