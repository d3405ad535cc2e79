/*
 * Adapts a shared list of ObjProduct into one of two cell layouts, chosen for the whole list by
 * the CELL_TYPE given at construction. getItemViewType returns 3 or 2 for every position,
 * onCreateViewHolder turns that into ProductViewHolderPBE3 or PBE2, and onBindViewHolder feeds
 * either holder's views through the single bind method. Each bind reads the product's basket count
 * from BasketManager. While attached to a RecyclerView, the adapter listens for the basket-change
 * broadcast and redraws every cell. The owner adds items to the list and calls
 * notifyDataSetChanged.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.aftab8.R;

import java.util.List;

// Product cells: card cells (ProductViewHolderPBE3) for the odd types, rounded cells (ProductViewHolderPBE2) for the even ones.
public class Adp_Product extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Of the nine codes only the parity of the ordinal matters here: TYPE1, TYPE3, TYPE5, TYPE7
     * and TYPE9 give card cells, the rest rounded cells.
     */
    public enum CELL_TYPE {TYPE1, TYPE2, TYPE3, TYPE4, TYPE5, TYPE6, TYPE7, TYPE8, TYPE9}

    private final Context context;
    private final CELL_TYPE cellType;
    private final List<ObjProduct> list;

    public Adp_Product(Context context, CELL_TYPE cellType, List<ObjProduct> list) {
        this.context = context;
        this.cellType = cellType;
        this.list = list;
    }

    private boolean isCard() {
        // TYPE1 has ordinal 0, and 0 % 2 == 0 gives a card; TYPE2 has ordinal 1, which gives a
        // rounded cell.
        return cellType.ordinal() % 2 == 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The same value comes back for every position, so one list never mixes the two cell
        // kinds; 3 and 2 matter only to onCreateViewHolder.
        return isCard() ? 3 : 2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == 3)
            return new ProductViewHolderPBE3(inflater.inflate(R.layout.cell_product_list_pbe_3, parent, false), context);
        return new ProductViewHolderPBE2(inflater.inflate(R.layout.cell_product_list_pbe_2, parent, false), context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ObjProduct product = list.get(position);
        // The count is read on every bind, so the redraw after a basket broadcast shows the new
        // number.
        long count = new BasketManager(context).getBasketCount(product.getProductId());
        if (holder instanceof ProductViewHolderPBE3) {
            ProductViewHolderPBE3 h = (ProductViewHolderPBE3) holder;
            bind(product, count, h.rlMain, h.txtTitle, h.txtStore, h.txtPrice, h.imgPic, h.cvDiscount, h.txtDiscountLabel, h.txtCount, h.txtAdd, h.txtSub);
            // Only the card cell has a time counter, and this list always hides it.
            h.timeCounter.setVisibility(View.GONE);
        } else {
            ProductViewHolderPBE2 h = (ProductViewHolderPBE2) holder;
            bind(product, count, h.rlMain, h.txtTitle, h.txtStore, h.txtPrice, h.imgPic, h.cvDiscount, h.txtDiscountLabel, h.txtCount, h.txtAdd, h.txtSub);
        }
    }

    private void bind(ObjProduct product, long count, View rlMain, TextView title, TextView store,
                      TextView price, ImageView img, View cvDiscount, TextView discount,
                      TextView txtCount, View add, View sub) {
        title.setText(product.getTitle());
        store.setText(product.getStore());
        product.setHTMLPriceLabel(context, price);
        Glide.with(context).load(product.getIndexImg()).into(img);
        // The badge shows only for a positive discount amount, with its text from percent();
        // otherwise it is hidden, so a reused cell drops an earlier product's badge.
        if (product.discountAmount() > 0) {
            cvDiscount.setVisibility(View.VISIBLE);
            discount.setText(product.percent());
        } else {
            cvDiscount.setVisibility(View.GONE);
        }
        txtCount.setText(String.valueOf(count));
        // The product is stored as the tag on the cell and on its count, add and subtract views,
        // so whatever handles touches on them can read the product back from the view itself.
        rlMain.setTag(product);
        txtCount.setTag(product);
        add.setTag(product);
        sub.setTag(product);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    // The basket counts in the cells follow the basket.
    private final BroadcastReceiver basketChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // Redraws every cell, and onBindViewHolder rereads each count.
            notifyDataSetChanged();
        }
    };

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Registered on attach and removed on detach, so the receiver lives only while the adapter
        // is attached; both calls need the same context object.
        context.registerReceiver(basketChanged, new IntentFilter(BasketManager.CHANGE_BASKET_ACTION));
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        context.unregisterReceiver(basketChanged);
    }
}
