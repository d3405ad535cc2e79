/*
 * A dialog fragment that shows one product in one of two ways, chosen by the type argument: its
 * HTML description in a web view, or a plain-text list of its attributes. The two-argument
 * constructor writes the product into the fragment arguments as JSON text, and onCreateView parses
 * it back. Because the product lives in the arguments bundle, a fragment that the framework
 * re-creates through the empty constructor still finds it. onStart then makes the window as wide
 * as its parent.
 */
package com.mivanix.FeaturesZone.Product.Views;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjProductAttributes;
import com.mivanix.Helper.HTMLBuilder;
import com.mivanix.aftab8.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

// The product's full description (type 0) or its attributes with their options (type 1).
public class Dialog_description_product extends DialogFragment {
    private static final String ARG_PRODUCT = "product";
    private static final String ARG_TYPE = "type";

    /**
     * The framework calls this constructor when it re-creates the fragment, and the arguments
     * bundle comes back with it, so the dialog keeps no state in fields.
     */
    public Dialog_description_product() {
    }

    public Dialog_description_product(ObjProduct product, int type) {
        Bundle args = new Bundle();
        try {
            // If toJson fails, the product key is never put into the bundle, and parsing in
            // onCreateView then fails into its dismiss branch.
            args.putString(ARG_PRODUCT, product.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        args.putInt(ARG_TYPE, type);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dlg_description_product, container, false);
        // The title feature has to be removed before the dialog's content is set, so this call
        // sits here and not in onStart.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        MyDirection dir = new MyDirection(getContext());
        v.setLayoutDirection(dir.GetLayoutDirection());
        ObjProduct product;
        try {
            // Missing arguments, a missing product string or bad JSON all dismiss the dialog and
            // return the inflated view unfilled.
            product = ObjProduct.GetProduct(new JSONObject(getArguments().getString(ARG_PRODUCT)));
        } catch (JSONException | NullPointerException e) {
            dismiss();
            return v;
        }
        TextView title = v.findViewById(R.id.dlg_desc_title);
        TextView body = v.findViewById(R.id.dlg_desc_body);
        WebView web = v.findViewById(R.id.dlg_desc_web);
        title.setTypeface(Pref.GetFontApp(getContext()));
        body.setTypeface(Pref.GetFontApp(getContext()));
        // Only type 0 shows the description; any other value, not just 1, falls through to the
        // attributes branch.
        if (getArguments().getInt(ARG_TYPE) == 0) {
            title.setText(R.string.pview_description);
            body.setVisibility(View.GONE);
            // The description is wrapped by HTMLBuilder with the app's layout direction, font name
            // and a size of "15", so the web view text follows the same direction and font as the
            // rest of the app.
            web.loadDataWithBaseURL("", HTMLBuilder.SetFontHtml(dir.GetLayoutDirection(),
                    Pref.GetNameFontApp(getContext()), product.getDescription(), "15"), "text/html", "utf-8", "");
        } else {
            title.setText(R.string.pview_attributes);
            web.setVisibility(View.GONE);
            StringBuilder lines = new StringBuilder();
            for (ObjProductAttributes att : product.getAttributes(product.Attributes)) {
                List<String> names = new ArrayList<>();
                // An option may be a JSON object or plain text. {"name":"Red"} contributes Red, a
                // JSON option without a name key contributes an empty string, and the text Large
                // fails to parse and is used as is, giving lines such as "Color: Red, Blue".
                for (String option : att.Get_AttOptions()) {
                    try {
                        names.add(new JSONObject(option).optString("name"));
                    } catch (JSONException e) {
                        names.add(option);
                    }
                }
                lines.append(att.Get_AttName()).append(": ").append(TextUtils.join(", ", names)).append('\n');
            }
            // An empty builder means the product has no attributes, so the placeholder string is
            // shown; otherwise trim drops the newline left after the last line.
            body.setText(lines.length() == 0 ? getString(R.string.pview_no_attributes) : lines.toString().trim());
        }
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() can return null, hence the check; the size is set here, once the window
        // exists, to span the width and wrap the content height.
        if (getDialog() != null)
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
