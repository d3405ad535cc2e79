/*
 * An adapter for store cells. Each cell is inflated from the given layout, and its name and city
 * views get the app font once in the holder. Binding sets the text from ObjVendor and loads the
 * icon URL into the image view with Glide.
 */
package com.mivanix.FeaturesZone.Dokan.Adaptors;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Dokan.Objects.ObjVendor;
import com.mivanix.aftab8.R;

import java.util.List;

// Store cells of the vendor list: icon, name and city.
public class Adp_listVendor extends RecyclerView.Adapter<Adp_listVendor.ViewHolder> {
    /**
     * Kept only for Glide.with, which ties the image requests to this context's lifecycle.
     */
    private final Context context;
    private final int layout;
    private final List<ObjVendor> lst;
    private final Typeface TF;

    public Adp_listVendor(Context context, @LayoutRes int layout, List<ObjVendor> lst) {
        this.context = context;
        this.layout = layout;
        this.lst = lst;
        TF = Pref.GetFontApp(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ObjVendor v = lst.get(position);
        holder.name.setText(v.get_store_name());
        holder.city.setText(v.get_city());
        // Loading into a recycled ImageView makes Glide cancel that view's earlier request, so an
        // old icon does not land in a reused cell.
        Glide.with(context).load(v.get_Icon()).into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return lst.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name, city;
        final ImageView icon;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.cell_vendor_name);
            name.setTypeface(TF);
            city = view.findViewById(R.id.cell_vendor_city);
            city.setTypeface(TF);
            icon = view.findViewById(R.id.cell_vendor_icon);
        }
    }
}
