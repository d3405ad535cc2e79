/*
 * Requests one page of products for a ProductFilter and hands the parsed ObjProduct list to a
 * callback. fetch builds the URL with filter.getUrl, sends it through a new FetchData, and parses
 * the reply with Parse.getProduct. Either the list or the error goes to the callback, so callers
 * get one result path for network and parse failures alike.
 */
package com.mivanix.FeaturesZone.Product.Helper;

import android.content.Context;

import com.mivanix.API.FetchData;
import com.mivanix.API.Parse;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;

import java.util.List;

// Loads one page of the products a filter selects.
public class FetchProduct {
    private final Context context;
    /**
     * Default filter for the one-argument constructor; setProductFilter may replace it before
     * fetch.
     */
    private ProductFilter filter = new ProductFilter();
    /**
     * May be null; a result that arrives with no callback is dropped.
     */
    private FetchProductCallback callback;

    public FetchProduct(Context context) {
        this.context = context;
    }

    public FetchProduct(Context context, ProductFilter filter, FetchProductCallback callback) {
        this.context = context;
        this.filter = filter;
        this.callback = callback;
    }

    public void setProductFilter(ProductFilter filter) {
        this.filter = filter;
    }

    public void setCallback(FetchProductCallback callback) {
        this.callback = callback;
    }

    /**
     * Each call makes its own FetchData, so two calls run independently and their answers can
     * arrive in either order.
     */
    public void fetch(int page) {
        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                List<ObjProduct> list;
                try {
                    list = Parse.getProduct(context, result);
                } catch (Exception e) {
                    // A parse failure is routed through the same onError as a network failure, so
                    // the callback sees exactly one of onComplete or onError.
                    onError(e);
                    return;
                }
                if (callback != null) callback.onComplete(list);
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) callback.onError(e);
            }
        });
        fetchData.excute(filter.getUrl(context, page));
    }

    public interface FetchProductCallback {
        void onComplete(List<ObjProduct> list);

        void onError(Exception e);
    }
}
