package com.mivanix.FeaturesZone.Product.Objects;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.mivanix.API.LinkMaker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Which products a list shows: given ids, a tag, a category (with its sub-categories) or all; by store, search word and order. */
public class ProductFilter implements Serializable {

    public String cat_slug = "";
    public String tag = "";
    /** Dokan store id ("" = every store). */
    public String vendor = "";
    public String search = "";
    /** Query words for the order, e.g. "orderby=date&order=DESC" (orderby: date, selling, price, rating, title). */
    public String sort = "orderby=date&order=DESC";
    public int count = 10;
    private ArrayList<Integer> pids = null;

    public void set_pid(int pid) {
        pids = new ArrayList<>();
        pids.add(pid);
    }

    public void set_pids(List<Integer> ids) {
        pids = new ArrayList<>(ids);
    }

    /** The list URL for a page: given ids (related endpoint, not paged), else tag, else category, else all products. */
    public String getUrl(Context context, int page) {
        if (pids != null)
            return LinkMaker.getProductSimilar(context, TextUtils.join(",", pids));
        String query = sort;
        if (!TextUtils.isEmpty(search))
            query += "&search=" + Uri.encode(search);
        if (!TextUtils.isEmpty(tag))
            return LinkMaker.getProductTagLINK(context, count, page, tag, query);
        if (!TextUtils.isEmpty(cat_slug))
            return LinkMaker.getProductCatsLINK(context, count, page, cat_slug, query, vendor);
        return LinkMaker.getProductLINK(context, count, page, query, vendor);
    }
}
