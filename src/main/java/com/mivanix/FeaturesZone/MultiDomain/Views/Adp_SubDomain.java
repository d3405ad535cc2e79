/*
 * Binds each Obj_SubDomain to a list row, showing its name in the app font in bold and its image
 * loaded by Glide from a decoded link. FontApp is static: the constructor sets it, and the static
 * viewholder reads it when it is built. The constructor must therefore run before any holder is
 * created, and a later adapter's constructor replaces the font for every new holder.
 */
package com.mivanix.FeaturesZone.MultiDomain.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.MultiDomain.Objects.Obj_SubDomain;
import com.mivanix.aftab8.R;

import java.util.List;

public class Adp_SubDomain extends RecyclerView.Adapter<Adp_SubDomain.viewholder> {
    private static Typeface FontApp;
    /**
     * This is the caller's own list reference, not a copy, so the caller's later changes show
     * here.
     */
    private final  List<Obj_SubDomain> lst;
    private final Context context;

    public Adp_SubDomain(Context context_, final List<Obj_SubDomain> lst) {
        this.lst = lst;
        this.context=context_;

        // Writes the shared static font that viewholder reads.
        FontApp=Pref.GetFontApp(context);


    }


    @Override
    public  viewholder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        LayoutInflater mInflater=LayoutInflater.from(context);
        View mRootView = mInflater.inflate(R.layout.cell_adp_subdomain, parent, false);

        return new viewholder(mRootView);
    }
    public static class viewholder extends RecyclerView.ViewHolder {
        final TextView Title;
        final ImageView img;

        viewholder(View V) {
            super(V);
            Title=(TextView)V.findViewById(R.id.cell_adb_subdomain_title);
            img=(ImageView)V.findViewById(R.id.cell_adb_subdomain_img);
            Title.setTypeface(FontApp,Typeface.BOLD);
        }
    }

    @Override
    public void onBindViewHolder(final viewholder holder, final int position) {
        // Visibility is reset on every bind because a recycled holder may have been hidden on an
        // earlier bind.
        holder.img.setVisibility(View.VISIBLE);

        // If decoding the link or starting the Glide load throws, the image view is hidden and the
        // title is still set.
        try {
            Glide.with(context)
                    .load(LinkMaker.decodeString(lst.get(position).GetImg()))
                    .into(holder.img);

        } catch (Exception  ens) {
            holder.img.setVisibility(View.GONE);
        }
        holder.Title.setText(lst.get(position).GetName());

    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    @Override
    public int getItemCount() {
        // The row count follows the stored list reference.
        return lst.size();
    }
}
