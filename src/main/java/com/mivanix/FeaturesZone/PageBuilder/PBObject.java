package com.mivanix.FeaturesZone.PageBuilder;

import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One element of the page builder (settings "main_page" entry): {@code type} picks the view (see Page.attachElement),
 * the other keys are that view's data: banners / buttons [{pic,title,action,value}], title, picture,
 * filter {cat_slug,tag,vendor,sort,count,pids}, remain_time (seconds), query (post category, "" = all posts).
 */
public class PBObject {
    public int type;
    private final JSONObject json;

    public PBObject(JSONObject json) {
        this.json = json;
        this.type = json.optInt("type");
    }

    public List<Banner> getBanners() {
        return Banner.list(json.optJSONArray("banners"));
    }

    public ProductList getProductList() {
        return new ProductList(json);
    }

    public ProductListOffer getProductListOffer() {
        return new ProductListOffer(json);
    }

    public PostList getPostList() {
        return new PostList(json);
    }

    public ButtonList getButtonList() {
        return new ButtonList(type - 4000, Banner.list(json.optJSONArray("buttons")));
    }

    static ProductFilter filter(JSONObject json) {
        ProductFilter filter = new ProductFilter();
        JSONObject f = json.optJSONObject("filter");
        if (f == null) return filter;
        filter.cat_slug = f.optString("cat_slug", filter.cat_slug);
        filter.tag = f.optString("tag", filter.tag);
        filter.vendor = f.optString("vendor", filter.vendor);
        filter.sort = f.optString("sort", filter.sort);
        filter.count = f.optInt("count", filter.count);
        JSONArray pids = f.optJSONArray("pids");
        if (pids != null) {
            List<Integer> ids = new ArrayList<>();
            for (int i = 0; i < pids.length(); i++) ids.add(pids.optInt(i));
            filter.set_pids(ids);
        }
        return filter;
    }

    /** A picture that runs an action (MenuActionManager codes) when touched; also a button of a button list. */
    public static class Banner {
        public final String pic, title, value;
        public final int action;

        Banner(JSONObject json) {
            pic = json.optString("pic");
            title = json.optString("title");
            action = json.optInt("action");
            value = json.optString("value");
        }

        static List<Banner> list(JSONArray array) {
            List<Banner> L = new ArrayList<>();
            for (int i = 0; array != null && i < array.length(); i++) L.add(new Banner(array.optJSONObject(i)));
            return L;
        }
    }

    public static class ProductList {
        public final String title, picture;
        private final JSONObject json;

        ProductList(JSONObject json) {
            this.json = json;
            title = json.optString("title");
            picture = json.optString("picture");
        }

        public ProductFilter getProductFilter() {
            return filter(json);
        }
    }

    public static class ProductListOffer {
        public final String title;
        /** Seconds left until the offer ends. */
        public final long remianTime;
        private final JSONObject json;

        ProductListOffer(JSONObject json) {
            this.json = json;
            title = json.optString("title");
            remianTime = json.optLong("remain_time");
        }

        public ProductFilter getProductFilter() {
            return filter(json);
        }
    }

    public static class PostList {
        public final String title;
        /** Post category of the list; "" lists the newest posts. */
        public final String queryValue;

        PostList(JSONObject json) {
            title = json.optString("title");
            queryValue = json.optString("query");
        }
    }

    /** Buttons of types 4001-4004: columns = 1..4 buttons in a row. */
    public static class ButtonList {
        public final int columns;
        public final List<Banner> buttons;

        ButtonList(int columns, List<Banner> buttons) {
            this.columns = columns;
            this.buttons = buttons;
        }
    }
}
