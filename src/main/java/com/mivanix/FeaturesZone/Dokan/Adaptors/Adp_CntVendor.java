/*
 * A RecyclerView adapter that inflates the given layout for each cell and fills it from a list of
 * ObjVendorComment. The view holder looks up its five views once and sets the app font on the four
 * text views, so binding only sets values. The list is used as given, so the adapter must be
 * notified when it changes.
 */
package com.mivanix.FeaturesZone.Dokan.Adaptors;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Dokan.Objects.ObjVendorComment;
import com.mivanix.aftab8.R;

import java.util.List;

// Review cells of a store's page: author, date, rating, title and text.
public class Adp_CntVendor extends RecyclerView.Adapter<Adp_CntVendor.ViewHolder> {
    private final int layout;
    private final List<ObjVendorComment> lst;
    /**
     * Read once in the constructor and shared by all holders.
     */
    private final Typeface TF;

    public Adp_CntVendor(Context context, @LayoutRes int layout, List<ObjVendorComment> lst) {
        this.layout = layout;
        this.lst = lst;
        TF = Pref.GetFontApp(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the layout's params apply; false leaves attaching to the
        // RecyclerView.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ObjVendorComment c = lst.get(position);
        holder.author.setText(c.author);
        holder.date.setText(c.date);
        holder.title.setText(c.title);
        holder.content.setText(c.content);
        // A missing rating was parsed as 0, which shows as no stars.
        holder.rating.setRating(c.rating);
    }

    @Override
    public int getItemCount() {
        return lst.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView author, date, title, content;
        final RatingBar rating;

        ViewHolder(View view) {
            super(view);
            author = font(view, R.id.cell_cnt_vendor_author);
            date = font(view, R.id.cell_cnt_vendor_date);
            title = font(view, R.id.cell_cnt_vendor_title);
            content = font(view, R.id.cell_cnt_vendor_content);
            rating = view.findViewById(R.id.cell_cnt_vendor_rating);
        }

        /**
         * Each id must be a TextView in the layout; otherwise findViewById returns null and
         * setTypeface throws.
         */
        private TextView font(View view, int id) {
            TextView t = view.findViewById(id);
            t.setTypeface(TF);
            return t;
        }
    }
}
