/*
 * Dialog that takes a coupon code and sends it, together with the current basket items, to the
 * apply-coupon endpoint. checkCoupon shows a loading dialog for the request and passes the reply
 * to parseResult. On failure parseResult toasts the server's message; on success it saves the
 * coupon on the basket order, calls onDone and closes. onDone must be assigned before a successful
 * reply arrives.
 */
package com.mivanix.FeaturesZone.Order.Views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.MainPage.Views.DialogLoading;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrder;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderCoupon;
import com.mivanix.aftab8.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Dialog_DiscountCopon extends Dialog {

    private final Context myContext;

    private EditText edt_copon;
    private DialogLoading loading;
    /**
     * Receives the applied coupon after it has already been stored on the basket order.
     */
    public interface OnDone{
        void onDone(ObjOrderCoupon ordc);
    }
    public Dialog_DiscountCopon(Context context) {
        super(context);
        myContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_discount_copon);

        edt_copon = findViewById(R.id.dlg_discount_edt_code);
        Button btn = findViewById(R.id.dlg_discount_btn_submit);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkCoupon(edt_copon.getText().toString());
            }
        });
        Typeface f  = Pref.GetFontApp(myContext);
        edt_copon.setTypeface(f);
        btn.setTypeface(f);
        loading = new DialogLoading(myContext);
    }

    /**
     * Sends the code exactly as typed, empty text included, and lets the server judge it. The
     * loading dialog is hidden on both the success and the error path.
     */
    void checkCoupon(String code){
        loading.show();
        FetchData fetchData = new FetchData(myContext);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String value) {
                loading.hide();
                parseResult(value);
            }

            @Override
            public void onError(Exception e) {
                loading.hide();
                ToastAlert.makeText(myContext, myContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        });
        String apiURL = LinkMaker.getApplyCouponURL(myContext);
        BasketManager b = new BasketManager(myContext);
        // The coupon is checked against the items currently in the stored basket order.
        fetchData.excute(apiURL, LinkMaker.getApplyCouponParms(myContext,code,"","", b.getOrder().items));
    }
    private void parseResult(String jsonValue) {
        JSONObject ob;
        try {
            ob = new JSONObject(jsonValue);
            // The expected reply is {"success":bool,"data":...}. On failure, data.error holds the
            // message that is shown to the user.
            Boolean isError = !ob.getBoolean("success");
            if (isError) {
                ob = ob.getJSONObject("data");
                String message = ob.getString("error");
                ToastAlert.makeText(myContext, message, Toast.LENGTH_SHORT).show();
            }else{
                // The data value is read as text and handed to ObjOrderCoupon for parsing.
                ObjOrderCoupon oc = ObjOrderCoupon.initFromJson(ob.getString("data"));
                BasketManager bm = new BasketManager(myContext);
                // The order is re-read, changed and written back so the coupon is persisted before
                // the caller is notified.
                ObjOrder o = bm.getOrder();
                o.coupon = oc;
                bm.updateOrder(o);
                onDone.onDone(oc);

                dismiss();
            }

        } catch (JSONException e) {
            // A malformed reply shows the server-error toast and leaves the dialog open for
            // another try.
            e.printStackTrace();
            ToastAlert.makeText(myContext, myContext.getResources().getString(R.string.error_on_server), Toast.LENGTH_SHORT).show();
        }
    }

    public OnDone onDone;


}
