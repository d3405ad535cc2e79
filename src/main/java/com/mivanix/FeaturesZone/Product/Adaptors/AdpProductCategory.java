/*
 * Shows product categories from a list held by reference, in one cell layout. Each holder's
 * orientation, colours, font and direction are set once, from the adapter's state and the
 * settings. Binding fills the name and picture and sets a click that reports the holder's current
 * adapter position to the OnClickCallback, leaving what a touch does to the caller.
 */
package com.mivanix.FeaturesZone.Product.Adaptors;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Product.Objects.ObjProductCategory;
import com.mivanix.aftab8.R;

import java.util.List;

// Category cells: picture over name in the grid state (3001), a row of picture and name in the list states (3002, 3003).
public class AdpProductCategory extends RecyclerView.Adapter<AdpProductCategory.Holder> {
    /**
     * Only this state is tested; any other value, including 3002 and 3003, gives the horizontal
     * row.
     */
    public static final int STATE_GRID = 3001;

    private final Context context;
    private final int state;
    private final List<ObjProductCategory> list;
    /**
     * Called with a position rather than the item, so the caller looks the category up in its own
     * list.
     */
    private final OnClickCallback onClick;

    public interface OnClickCallback {
        void onClick(int position);
    }

    public AdpProductCategory(Context context, int state, List<ObjProductCategory> list, OnClickCallback onClick) {
        this.context = context;
        this.state = state;
        this.list = list;
        this.onClick = onClick;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.cell_product_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ObjProductCategory cat = list.get(position);
        holder.txtName.setText(cat.getName());
        Glide.with(context).load(cat.getImage()).into(holder.imgPic);
        // The position is read at click time, so it stays right after items move; it can be
        // RecyclerView.NO_POSITION (-1) while the adapter is updating.
        holder.itemView.setOnClickListener(v -> onClick.onClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Not static, because it reads the adapter's context and state.
     */
    class Holder extends RecyclerView.ViewHolder {
        final TextView txtName;
        final ImageView imgPic;

        Holder(View itemView) {
            super(itemView);
            App_Setting setting = new App_Setting(context);
            LinearLayout llMain = itemView.findViewById(R.id.cell_product_category_ll_main);
            llMain.setOrientation(state == STATE_GRID ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            // Colours are applied when a holder is created, so a settings change shows only in
            // cells created afterwards.
            llMain.setBackgroundColor(Color.parseColor("#" + setting.GetValue(App_Setting.COLOR_CELL_CAT_BG, App_Setting.COLOR_CELL_CAT_BG_DEFULT)));
            llMain.setLayoutDirection(new MyDirection(context).GetLayoutDirection());
            txtName = itemView.findViewById(R.id.cell_product_category_txt_name);
            txtName.setTypeface(Pref.GetFontApp(context));
            txtName.setTextColor(Color.parseColor("#" + setting.GetValue(App_Setting.COLOR_CELL_CAT_TXT, App_Setting.COLOR_CELL_CAT_TXT_DEFULT)));
            imgPic = itemView.findViewById(R.id.cell_product_category_img);
        }
    }
}
