/*
 * Lists the signed-in customer's orders in a RecyclerView. onCreate prepares the direction-aware
 * context and preferences. FindView attaches an adapter that reads lstOrder, and PrePare requests
 * the orders for the stored customer id with an empty order key. When out.error equals 1, the
 * parsed orders are appended to lstOrder, the adapter is refreshed, and the empty message is shown
 * if none came back. Other values, bad JSON and network errors each show a toast. Tapping a row
 * passes its order key to ActionManager to open the detail screen.
 */
package com.mivanix.FeaturesZone.Order.Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.API.Parse;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Objects.ObjOrder_2Remove;
import com.mivanix.FeaturesZone.UserAccount.Objects.ObjCustomer;
import com.mivanix.aftab8.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// The logged-in customer's orders (GET_order); an order opens in ActOrderDetail.
public class ActOrderList extends AppCompatActivity {
    Context context;
    MyDirection dir;
    Pref pref;
    Typeface TF;
    TextView txt_back, txt_title, txt_empty;
    ProgressBar pbar;
    RecyclerView recy;
    /**
     * Written only by the fetch callback and read by the adapter. Being final, the adapter always
     * sees this same list instance.
     */
    final List<ObjOrder_2Remove> lstOrder = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dir = new MyDirection(this);
        context = dir.Init();
        pref = new Pref(context);
        setContentView(R.layout.act_order_list);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        FindView();
        Listener();
        SetSetting();
        PrePare();
    }

    private void FindView() {
        TF = Pref.GetFontApp(context);
        txt_back = findViewById(R.id.bar_txt_back);
        txt_back.setTypeface(Pref.GetFontAwesome(context));
        txt_title = findViewById(R.id.bar_txt_title);
        txt_title.setTypeface(TF);
        txt_empty = findViewById(R.id.act_order_txt_empty);
        txt_empty.setTypeface(TF);
        pbar = findViewById(R.id.act_order_pbar);
        recy = findViewById(R.id.act_order_recy);
        recy.setLayoutManager(new LinearLayoutManager(context));
        // Attached while lstOrder is empty, so it shows nothing until the fetch fills the list.
        recy.setAdapter(new Adp_Order());
    }

    private void Listener() {
        txt_back.setOnClickListener(v -> onBackPressed());
    }

    private void SetSetting() {
        int TXT = Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
        findViewById(R.id.bar).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        getWindow().setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        txt_back.setTextColor(TXT);
        txt_title.setTextColor(TXT);
        txt_title.setText(R.string.account_my_orders);
    }

    private void PrePare() {
        // The customer is read from the stored login JSON without checking pref_islogin2. Its id
        // is then sent with an empty order key.
        ObjCustomer customer = ObjCustomer.GetCustomer(pref.GetValue("pref_infologin2", ""));
        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                pbar.setVisibility(View.GONE);
                try {
                    JSONObject out = new JSONObject(result).getJSONObject("out");
                    // Any value other than 1 leaves the list untouched and the empty message
                    // hidden, showing only the invalid-customer toast.
                    if (out.getInt("error") != 1) {
                        ToastAlert.makeText(context, getString(R.string.customer_id_invalid), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // addAll appends to the list, which is still empty here because PrePare runs
                    // once per onCreate.
                    lstOrder.addAll(Parse.getOrder(out.getJSONArray("orders")));
                    recy.getAdapter().notifyDataSetChanged();
                    // The empty message is shown only after a successful response that had zero
                    // orders.
                    txt_empty.setVisibility(lstOrder.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (JSONException e) {
                    ToastAlert.makeText(context, getString(R.string.error_on_server), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception e) {
                pbar.setVisibility(View.GONE);
                ToastAlert.makeText(context, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        });
        fetchData.excute(LinkMaker.Link_GET_order(context), LinkMaker.ValuePair_GetOrder(String.valueOf(customer.GetId()), ""));
    }

    class Adp_Order extends RecyclerView.Adapter<Adp_Order.Holder> {
        class Holder extends RecyclerView.ViewHolder {
            final TextView title, detail;

            Holder(View v) {
                super(v);
                title = v.findViewById(R.id.cell_order_title);
                detail = v.findViewById(R.id.cell_order_detail);
                title.setTypeface(TF);
                detail.setTypeface(TF);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.cell_order, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final ObjOrder_2Remove order = lstOrder.get(position);
            // Title reads like "Order #id  total", and the detail line below it shows the
            // converted date followed by the status.
            holder.title.setText(String.format("%s #%s  %s", getString(R.string.account_order), order.Get_Id(), order.Get_Total()));
            holder.detail.setText(String.format("%s  %s", ObjOrder_2Remove.getGregorainDate_AD(order.Get_DateCreated()), order.Get_Status()));
            // The lambda captures the order bound at this position. Rebinding the holder replaces
            // the listener, so a recycled row opens its current order.
            holder.itemView.setOnClickListener(v -> new ActionManager(ActOrderList.this).goOrderDetailWithToken(order.Get_OrderKey()));
        }

        @Override
        public int getItemCount() {
            return lstOrder.size();
        }
    }
}
