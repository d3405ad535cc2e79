package com.mivanix.AppSetting.AppSchema;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.aftab8.R;

public class ActHandleScheme extends AppCompatActivity {
    private static final String CALL_TYPE_OPEN_LAST_ORDER = "last-order";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent callIntent = getIntent();
        Uri uri = callIntent.getData();
        String call = uri.toString();
        handleData(call);
    }

    /**
     * The two prefix checks are independent, and each handler calls finish() itself.
     */
    private void handleData(String data) {
        if (!FeatureValidation.isValid("F-deep-link")) {
            finish();
            return;
        }
        if (data.startsWith("app://")) {
            dataWithPackageName(data);
        }
        if (data.startsWith("http://") || data.startsWith("https://")) {
            dataWithURL(data);
        }
    }

    private void dataWithURL(String data) {
        // A link ending "?id=42" with no other "=" splits into two parts, the second being "42",
        // so product 42 opens. A link with two "=" signs, or a non-numeric value, goes to the
        // browser instead.
        String[] split = data.split("=");
        if (split.length == 2 && split[1].matches("\\d+")) {
            String pid = split[1];
            ActionManager am = new ActionManager(ActHandleScheme.this);
            am.goProductPageWithPID(Integer.parseInt(pid));
        } else {
            ActionManager am = new ActionManager(ActHandleScheme.this);
            am.goExternalBrowserWithUrl(data);
        }
        finish();
    }

    private void dataWithPackageName(String data) {
        String packageName = "app://" + getApplicationContext().getPackageName() + "/";
        String header = data.replace(packageName, "");
        String CallType = "";
        String MetaValue = "";
        // For header "last-order/7", the first "/" splits it into CallType "last-order" and
        // MetaValue "7". Without a "/", the whole header becomes the call type and MetaValue stays
        // empty.
        if (header.contains("/")) {
            int split_location = header.indexOf("/");
            CallType = header.substring(0, split_location);
            MetaValue = header.replace(CallType + "/", "");
        } else {
            CallType = header;
        }
        Log.i("SchemaWoo2app", "CallType=" + CallType + " MetaValue=" + MetaValue);
        if (CALL_TYPE_OPEN_LAST_ORDER.equals(CallType)) {
            Log.i("SchemaWoo2app", "OpenLastOrder");
            Pref pref = new Pref(ActHandleScheme.this);
            String token_order = pref.GetValue("LastOrderToken", "");
            // An empty token means no order has been stored, so the user gets a toast instead of
            // an order screen.
            if (token_order.equals("")) {
                ToastAlert.makeText(ActHandleScheme.this, ActHandleScheme.this.getString(R.string.order_not_found), Toast.LENGTH_LONG).show();
            } else {
                ActionManager am = new ActionManager(ActHandleScheme.this);
                am.goOrderDetailWithToken(token_order);
            }
        }
        // Reached for every call type, so unknown call types simply close the activity.
        finish();
    }

}
