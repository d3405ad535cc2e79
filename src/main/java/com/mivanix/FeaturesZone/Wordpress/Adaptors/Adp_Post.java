/*
 * Binds a list of ObjPost to cells inflated from the layout passed in, filling each cell's title,
 * excerpt and image, and loading the image through Glide. The adapter keeps and reads the caller's
 * list object itself, so posts the caller adds to that list are what later binds show.
 */
package com.mivanix.FeaturesZone.Wordpress.Adaptors;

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
import com.mivanix.FeaturesZone.Wordpress.Objects.ObjPost;
import com.mivanix.aftab8.R;

import java.util.List;

// Post cells of the post list and the home page's post element.
public class Adp_Post extends RecyclerView.Adapter<Adp_Post.ViewHolder> {
    private final Context context;
    /**
     * This layout resource is inflated for every cell. It must contain cell_post_title,
     * cell_post_excerpt and cell_post_img, because ViewHolder looks these up.
     */
    private final int layout;
    private final List<ObjPost> lst;
    private final Typeface TF;

    public Adp_Post(Context context, @LayoutRes int layout, List<ObjPost> lst) {
        this.context = context;
        this.layout = layout;
        this.lst = lst;
        // The app font is read once here and applied in each new ViewHolder, not on every bind.
        TF = Pref.GetFontApp(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ObjPost post = lst.get(position);
        holder.title.setText(post.title);
        holder.excerpt.setText(post.excerpt);
        // Glide loads the post's image address into the cell's ImageView, bound to this adapter's
        // context.
        Glide.with(context).load(post.image).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return lst.size();
    }

    /**
     * This is an inner class so it can reach the adapter's TF. The font is set once per created
     * holder, and recycled holders keep it.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView excerpt;
        final ImageView image;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.cell_post_title);
            title.setTypeface(TF);
            excerpt = view.findViewById(R.id.cell_post_excerpt);
            excerpt.setTypeface(TF);
            image = view.findViewById(R.id.cell_post_img);
        }
    }
}
