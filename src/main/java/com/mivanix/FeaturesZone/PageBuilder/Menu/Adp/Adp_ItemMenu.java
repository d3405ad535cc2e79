/*
 * Renders slide-menu items from a list held by reference, with one layout for all cells picked
 * from MENU_CELL_TYPE in onCreateViewHolder. Every holder looks up the same two view ids, so each
 * of the three layouts must contain cell_menu_item_txt and cell_menu_item_img. The font is set
 * once per holder when it is created, and the title and picture on every bind. The adapter itself
 * adds no click handling.
 */
package com.mivanix.FeaturesZone.PageBuilder.Menu.Adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.PageBuilder.Menu.Objects.ObjSlideMenuItem;
import com.mivanix.aftab8.R;

import java.util.List;

/** The items of a slide menu; the cell follows the menu's mode (ObjSlideMenu.getCellType); the menu sets the side (RTL/LTR). */
public class Adp_ItemMenu extends RecyclerView.Adapter<Adp_ItemMenu.ViewHolder> {
    /**
     * CELL_1_RIGHT and CELL_1_LEFT share the first layout; this adapter does not tell them apart.
     */
    public enum MENU_CELL_TYPE {CELL_1_RIGHT, CELL_1_LEFT, CELL_2, CELL_3}

    private final Context context;
    private final MENU_CELL_TYPE cellType;
    private final List<ObjSlideMenuItem> items;

    public Adp_ItemMenu(Context context, MENU_CELL_TYPE cellType, List<ObjSlideMenuItem> items) {
        this.context = context;
        this.cellType = cellType;
        this.items = items;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txt;
        final ImageView img;

        ViewHolder(View v) {
            super(v);
            txt = v.findViewById(R.id.cell_menu_item_txt);
            img = v.findViewById(R.id.cell_menu_item_img);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        // Any value other than CELL_2 and CELL_3 falls to the default and uses the first layout.
        switch (cellType) {
            case CELL_2:
                layout = R.layout.cell_menu_item_2;
                break;
            case CELL_3:
                layout = R.layout.cell_menu_item_3;
                break;
            default:
                layout = R.layout.cell_menu_item_1;
                break;
        }
        View v = LayoutInflater.from(context).inflate(layout, parent, false);
        ViewHolder holder = new ViewHolder(v);
        // The typeface is set at creation rather than on bind because it is the same for every
        // item and survives reuse.
        holder.txt.setTypeface(Pref.GetFontApp(context));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ObjSlideMenuItem item = items.get(position);
        holder.txt.setText(item.title);
        // Both branches set visibility because holders are reused: a cell that hid its image for
        // an item without a picture must show it again for one that has one. A null pic would
        // throw here.
        if (item.pic.isEmpty()) {
            holder.img.setVisibility(View.GONE);
        } else {
            holder.img.setVisibility(View.VISIBLE);
            Glide.with(context).load(item.pic).into(holder.img);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
