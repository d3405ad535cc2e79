/*
 * Lists the options of one product attribute as chips and highlights the one whose slug equals the
 * public selected field. Each option is JSON text such as {"name","slug"}; the name is shown and
 * the slug is compared. The adapter never assigns selected itself, so whatever code sets it must
 * also rebind the rows before the highlight moves. The colours come from Pref keys and are built
 * fresh as a rounded GradientDrawable on each bind.
 */
package com.mivanix.FeaturesZone.Product.Adaptors;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.aftab8.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

// The options of one variation attribute ({"name","slug"} JSON texts); the chosen option's slug is "selected" ("-2" = none).
public class Adp_Variation extends RecyclerView.Adapter<Adp_Variation.Holder> {
    /**
     * Compared with slug.equals, so any slug that never occurs, such as the default, leaves every
     * chip unhighlighted.
     */
    public String selected = "-2";
    private final Context context;
    private final int layout;
    private final List<String> options;
    private final Pref pref;

    public Adp_Variation(Context context, @LayoutRes int layout, List<String> options) {
        this.context = context;
        this.layout = layout;
        this.options = options;
        this.pref = new Pref(context);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Both start as the raw text, so a non-JSON option shows and matches its raw text; if
        // "slug" is missing, the name is parsed but the slug stays the raw text.
        String name = options.get(position), slug = name;
        try {
            JSONObject option = new JSONObject(options.get(position));
            name = option.getString("name");
            slug = option.getString("slug");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        boolean chosen = slug.equals(selected);
        // The pref holds hex without '#', with default "1aac1a"; it colours the border of every
        // chip and also fills the chosen one.
        int color = Color.parseColor("#" + pref.GetValue("COLOR_ADDCARD_BG", "1aac1a"));
        GradientDrawable bg = new GradientDrawable();
        // GradientDrawable takes these sizes in pixels, so a radius of 12 and a stroke of 2 do not
        // scale with screen density.
        bg.setCornerRadius(12);
        bg.setStroke(2, color);
        // Chosen chip: filled with the colour and given COLOR_ADDCARD_TEXT text; the others are
        // white with black text and a coloured border.
        bg.setColor(chosen ? color : Color.WHITE);
        holder.txt.setBackground(bg);
        holder.txt.setTextColor(chosen ? Color.parseColor("#" + pref.GetValue("COLOR_ADDCARD_TEXT", "ffffff")) : Color.BLACK);
        holder.txt.setTypeface(Pref.GetFontApp(context));
        holder.txt.setText(name);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView txt;

        Holder(View view) {
            super(view);
            txt = view.findViewById(R.id.cell_adp_variation_txt);
        }
    }
}
