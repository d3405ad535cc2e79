/*
 * Shows a bottom sheet where the user picks one option for each variation attribute of a product
 * and then adds the matching variation to the basket. showSelectDialog builds one row per
 * variation attribute, each backed by an Adp_Variation adapter kept in lst_adp_variation. Tapping
 * an option stores its slug in that adapter's selected value. Once every row has a choice, the
 * variation list is searched with Compare_Attribute, the match is kept in Obj_vproduct, and its
 * price is shown. The add-to-cart listener reads these same fields, so it acts on whatever the
 * last tap found.
 */
package com.mivanix.FeaturesZone.Order.Objects;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.MyBottomSheetDialog;
import com.mivanix.CustomViewes.RecyclerItemClickListener_Variation;
import com.mivanix.CustomViewes.SubmitButton;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Product.Adaptors.Adp_Variation;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjProductAttributes;
import com.mivanix.FeaturesZone.Product.Objects.ObjVProduct;
import com.mivanix.aftab8.R;
import com.rey.material.drawable.ThemeDrawable;
import com.rey.material.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectVariable {

    ObjProduct product;
    Context ctx;
    Pref pref;
    MyDirection dir;
    App_Setting setting;
    Typeface TF, Iconfont;
    /**
     * Variation products of the product being shown; replaced on every showSelectDialog call.
     */
    List<ObjVProduct> LstVproduct = new ArrayList<>();
    SubmitButton btnAddtoCart;
    TextView txt_price;
    List<Adp_Variation> lst_adp_variation = new ArrayList<>();
    /**
     * Variation matched by the latest complete selection; cleared each time a dialog opens.
     */
    ObjVProduct Obj_vproduct = null;
    /**
     * True only if the last complete selection matched a variation; the add button does nothing
     * while it is false.
     */
    Boolean foundVariable = false;

    public SelectVariable(Context context) {
        super();
        this.ctx = context;
        this.pref = new Pref(ctx);
        this.dir = new MyDirection(ctx);
        this.setting = new App_Setting(ctx);
        this.TF = Pref.GetFontApp(ctx);
        this.Iconfont = Pref.GetFontAwesome(ctx);
    }

    /**
     * Returns true when every entry of a variation's attribute array fits the current choices. An
     * entry fits when its option, trimmed and upper-cased, equals some row's selected value, or
     * when it is blank and so matches anything. Any row may supply the match, not just the row for
     * the same attribute. Example: options Red and blank with choices red and xl give true; an
     * option Blue gives false.
     */
    private Boolean Compare_Attribute(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            Boolean found_this_attribute = false;
            try {
                for (Adp_Variation variation : lst_adp_variation) {
                    if (array.getJSONObject(i).getString("option").trim().toUpperCase().equals(variation.selected.trim().toUpperCase())
                            || array.getJSONObject(i).getString("option").trim().equals("")) {
                        found_this_attribute = true;
                    }
                }
                if (!found_this_attribute) {
                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }
        return true;
    }

    public void showSelectDialog(ObjProduct prod) {
        product = prod;
        Obj_vproduct = null;
        final List<ObjProductAttributes> LstAtt = product.getAttributes(product.Attributes);
        try {
            // If parsing the variations fails, an empty list is used, so no choice can match and
            // the price shows the not-exist text.
            LstVproduct = product.GetVProducts();
        } catch (JSONException e) {
            e.printStackTrace();
            LstVproduct = new ArrayList<>();
        }
        // Colours are stored as hex without the leading #, and the given defaults apply when
        // unset.
        MyBottomSheetDialog dialog = new MyBottomSheetDialog(ctx, R.style.Material_App_BottomSheetDialog, Color.parseColor("#"+pref.GetValue("COLOR_GENERAL_STATUSBAR_BG","f53600")));

        View sheet = LayoutInflater.from(ctx).inflate(R.layout.view_dialog_sheet, null);
        TextView txt = (TextView) sheet.findViewById(R.id.dialog_sheet_txtproduct);
        txt.setTypeface(TF);
        txt.setText(prod.getTitle());
        txt.setLayoutDirection(dir.GetLayoutDirection());
        txt.setTextDirection(dir.GetTextDirection());
        txt_price = (TextView) sheet.findViewById(R.id.dialog_sheet_txt_price);
        txt_price.setTypeface(TF);
        btnAddtoCart = (SubmitButton) sheet.findViewById(R.id.dialog_sheet_btn_add2cart_bottom);
        btnAddtoCart.setFontColors(TF, Color.parseColor("#"+pref.GetValue("COLOR_ADDCARD_TEXT","ffffff")), Color.parseColor("#"+pref.GetValue("COLOR_ADDCARD_BG","1aac1a")), Color.parseColor("#"+pref.GetValue("COLOR_ADDCARD_BG","1aac1a")), Color.RED, Paint.Style.FILL);
        ViewUtil.setBackground(sheet, new ThemeDrawable(R.array.bg_window));
        final LinearLayout ln = (LinearLayout) sheet.findViewById(R.id.dialog_sheet_ln);

        // The listener reads the fields at click time, so it sees the list reassigned below and
        // the results of later taps.
        btnAddtoCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnAddtoCart.reset();
                // A click is ignored unless the last full selection matched. It then also checks
                // that a variation is set and every row has a choice, and dismisses only after
                // those checks pass.
                if (!foundVariable) {
                    return;
                }
                if (Obj_vproduct == null) {
                    ToastAlert.makeText(ctx, ctx.getString(R.string.select_variable), Toast.LENGTH_SHORT).show();
                    return;
                }
                for (Adp_Variation variation : lst_adp_variation) {
                    if (variation.selected.equals("-2")) {
                        ToastAlert.makeText(ctx, ctx.getString(R.string.select_variable), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                dialog.dismiss();
                BasketManager manager = new BasketManager(ctx);
                manager.addOneUnitBasket(product, Obj_vproduct.getProductId());
            }
        });
        lst_adp_variation = new ArrayList<>();
        // The button stays disabled unless at least one attribute is flagged as a variation (value
        // 1); only such attributes get a row.
        btnAddtoCart.setEnabled(false);
        for (ObjProductAttributes att : LstAtt) {
            if (att.Get_AttVariation() == 1) {
                btnAddtoCart.setEnabled(true);
                LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.view_child_sheet, null);

                TextView txt2 = (TextView) view.findViewById(R.id.view_child_sheet_txt);
                txt2.setTypeface(TF);
                txt2.setText(att.Get_AttName());
                txt2.setTextDirection(dir.GetTextDirection());

                RecyclerView rec = (RecyclerView) view.findViewById(R.id.view_child_sheet_reclist);
                FlexboxLayoutManager manager = new FlexboxLayoutManager(ctx);
                manager.setFlexDirection(FlexDirection.ROW);
                manager.setJustifyContent(JustifyContent.FLEX_START);
                rec.setLayoutManager(manager);
                rec.setNestedScrollingEnabled(true);

                Adp_Variation adapter = new Adp_Variation(ctx, R.layout.cell_adp_variation, att.Get_AttOptions());
                rec.setAdapter(adapter);
                // add to list
                lst_adp_variation.add(adapter);
                rec.addOnItemTouchListener(new RecyclerItemClickListener_Variation(ctx, new RecyclerItemClickListener_Variation.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, List<String> entryValues, Adp_Variation adapter) {
                        try {
                            // The tapped entry is a JSON string whose slug becomes the row's
                            // choice; if it cannot be parsed, the previous choice stays.
                            adapter.selected = new JSONObject(entryValues.get(position)).getString("slug");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        adapter.notifyDataSetChanged();
                        // Until every row has moved off the -2 value, stop here without searching
                        // or touching the price.
                        for (Adp_Variation variation : lst_adp_variation) {
                            if (variation.selected.equals("-2")) {
                                return;
                            }
                        }
                        foundVariable = false;
                        // The first variation whose attributes fit wins, and the loop breaks after
                        // setting the price text.
                        for (ObjVProduct vp : LstVproduct) {
                            if (Compare_Attribute(vp.getAttributes())) {
                                foundVariable = true;
                                Obj_vproduct = vp;
                                // A price equal to the calltoprice_price setting shows the call-us
                                // text. Otherwise a non-purchasable variation shows not-for-sale,
                                // and any other shows the formatted price.
                                if(setting.GetValue("calltoprice_price","").equals(Obj_vproduct.getPrice().trim()))
                                    txt_price.setText(ctx.getResources().getString(R.string.call_us));
                                else{
                                    if(! Obj_vproduct.getPurchaseable())
                                        txt_price.setText(ctx.getResources().getString(R.string.not_for_sale));
                                    else
                                        txt_price.setText(ObjProduct.getFormatedAmount(vp.getPrice(),ctx));
                                }
                                break;
                            }
                        }
                        // With no match, foundVariable stays false, so even an Obj_vproduct stored
                        // earlier cannot be added.
                        if (!foundVariable)
                            txt_price.setText(ctx.getResources().getString(R.string.notexist_variable));
                    }

                    @Override
                    public void onItemClick(View view, int position) {

                    }
                }, att.Get_AttOptions(), adapter));

                ln.addView(view);
            }
        }


        dialog.contentView(sheet).show();
    }

    /**
     * Scans the whole list and returns the last entry whose product id equals id, or null if none.
     * id goes through Integer.parseInt, so non-numeric text throws NumberFormatException.
     */
    public static ObjVProduct Get_VProduct(List<ObjVProduct> list, String id) {
        ObjVProduct vProduct = null;
        for (ObjVProduct p : list) {
            if (p.getProductId() == Integer.parseInt(id)) {
                vProduct = p;
            }
        }
        return vProduct;
    }
}
