/*
 * Builds a vertical stack of rows from a ButtonList. setup walks the buttons in order, starts a
 * new row whenever the current one holds the column count, and fills each row with a cell inflated
 * from the button layout. Colours come from Pref with fallbacks, and pictures pass through
 * ObjMainPage.Convert_pic before loading. Each cell hands its action code and value to
 * MenuActionManager. A second call to setup appends further rows.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.ButtonsList;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.PageBuilder.Menu.MenuActionManager;
import com.mivanix.FeaturesZone.PageBuilder.ObjMainPage;
import com.mivanix.FeaturesZone.PageBuilder.PBObject;
import com.mivanix.aftab8.R;

/** Types 4001-4004: buttons (icon and title) in rows of 1 to 4; a touch runs the button's action. */
public class PBEButtonsList extends LinearLayout {
    private final Activity activity;

    public PBEButtonsList(Activity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);
    }

    public void setup(PBObject.ButtonList list) {
        Pref pref = new Pref(activity);
        // Settings store colours as hex without '#', so "1aac1a" becomes "#1aac1a"; a stored value
        // Color.parseColor cannot read throws here.
        int bg = Color.parseColor("#" + pref.GetValue("COLOR_CATLISTBUTTON_BG", "1aac1a"));
        int txt = Color.parseColor("#" + pref.GetValue("COLOR_CATLISTBUTTON_TEXT", "ffffff"));
        LayoutInflater inflater = LayoutInflater.from(activity);
        LinearLayout row = null;
        for (final PBObject.Banner button : list.buttons) {
            // Math.max makes a columns value of 0 or less count as 1; otherwise the child count
            // would never match and every button would land in one row. With columns 3 and 7
            // buttons, the rows hold 3, 3 and 1.
            if (row == null || row.getChildCount() == Math.max(list.columns, 1)) {
                row = new LinearLayout(activity);
                // Each row's weight sum is the column count, the total that the cells' layout
                // weights are measured against.
                row.setWeightSum(Math.max(list.columns, 1));
                addView(row);
            }
            // attachToRoot is false, so the row supplies the layout params while row.addView below
            // does the attaching.
            View cell = inflater.inflate(R.layout.cell_pbe_button, row, false);
            ((CardView) cell.findViewById(R.id.cell_pbe_button_cv)).setCardBackgroundColor(bg);
            TextView title = cell.findViewById(R.id.cell_pbe_button_txt);
            title.setText(button.title);
            title.setTextColor(txt);
            title.setTypeface(Pref.GetFontApp(activity));
            ImageView img = cell.findViewById(R.id.cell_pbe_button_img);
            // An empty pic hides only the image; the title is still shown.
            if (button.pic.isEmpty()) img.setVisibility(GONE);
            else Glide.with(activity).load(ObjMainPage.Convert_pic(activity, button.pic)).into(img);
            // Each cell captures its own button; an action code outside MenuActionManager's cases
            // does nothing.
            cell.setOnClickListener(v -> new MenuActionManager(activity).action(button.action, button.value));
            row.addView(cell);
        }
    }
}
