/*
 * Lets the shopper pick a point on a map and returns it, with its street address, to the screen
 * that opened this one. onCreate styles the screen and, in PrePare, takes an optional starting
 * point from the extras before asking the map fragment for its map. Once the map is ready, each
 * tap calls setPoint, which moves the single marker, zooms in and looks up the address. Submit
 * returns result code 2 only when a point exists; the lat, lng and name_meta extras carry the
 * point and the field name back to the caller.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SubmitButton;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.aftab8.R;

import java.util.List;
import java.util.Locale;

// Picks a point on the map for a form field (extras lat, lng, name_meta); answers result code 2 with
// name_meta, name_street (the point's address), lat and lng.
public class Act_Map extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * The caller tests for this same code, 2, as its request and result code, so the two values
     * must stay equal.
     */
    private static final int RESULT_MAP = 2;
    private Context context;
    private Pref pref;
    private GoogleMap map;
    private LatLng point;
    private TextView txt_address;
    private SubmitButton btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection dir = new MyDirection(getBaseContext());
        context = dir.Init();
        pref = new Pref(getBaseContext());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        setContentView(R.layout.act_map);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        FindView();
        Listener();
        PrePare();
    }

    private void FindView() {
        // The two icon views get the icon font; the text views get the app font.
        Typeface TF = Pref.GetFontApp(this), Iconfont = Pref.GetFontAwesome(this);
        String barText = "#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff");
        findViewById(R.id.bar).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        for (int id : new int[]{R.id.bar_back_txt, R.id.bar_back_ic, R.id.bar_title_txt, R.id.bar_title_ic}) {
            TextView txt = findViewById(id);
            txt.setTypeface(id == R.id.bar_back_ic || id == R.id.bar_title_ic ? Iconfont : TF);
            txt.setTextColor(Color.parseColor(barText));
        }
        ((TextView) findViewById(R.id.bar_title_txt)).setText(R.string.order_choose_location);
        ((TextView) findViewById(R.id.bar_title_ic)).setText(R.string.order_ic_map);
        txt_address = findViewById(R.id.act_map_txt_address);
        txt_address.setTypeface(TF);
        btn_submit = findViewById(R.id.act_map_btn_submit);
        btn_submit.setFontColors(TF, Color.parseColor("#" + pref.GetValue("COLOR_SUBMITORDER_TEXT", "ffffff")), Color.parseColor("#" + pref.GetValue("COLOR_SUBTMIORDER_BG", "1aac1a")), Color.parseColor("#" + pref.GetValue("COLOR_SUBTMIORDER_BG", "1aac1a")), Color.RED, Paint.Style.FILL);
    }

    private void Listener() {
        findViewById(R.id.bar_ll_back).setOnClickListener(view -> onBackPressed());
        btn_submit.setOnClickListener(view -> {
            // The button is reset at once because no network call follows; it serves only as a
            // confirm tap.
            btn_submit.reset();
            if (point == null) {
                ToastAlert.makeText(context, getString(R.string.order_choose_location), Toast.LENGTH_SHORT).show();
                return;
            }
            // name_meta is passed back unchanged so the caller knows which field the point belongs
            // to; name_street is whatever address text is currently shown.
            setResult(RESULT_MAP, new Intent()
                    .putExtra("name_meta", getIntent().getStringExtra("name_meta"))
                    .putExtra("name_street", txt_address.getText().toString())
                    .putExtra("lat", point.latitude)
                    .putExtra("lng", point.longitude));
            finish();
        });
    }

    private void PrePare() {
        double lat = getIntent().getDoubleExtra("lat", 0), lng = getIntent().getDoubleExtra("lng", 0);
        // A start of exactly 0,0 means "no point", so the caller can pass zeros when the field has
        // no location yet.
        if (lat != 0 || lng != 0)
            point = new LatLng(lat, lng);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.act_map_fragment)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setOnMapClickListener(this::setPoint);
        // A point from the extras is drawn only here, because setPoint needs the map, which is
        // null before this callback.
        if (point != null)
            setPoint(point);
    }

    private void setPoint(LatLng latLng) {
        point = latLng;
        // Clearing first keeps only one marker on the map; zoom 15 shows the area around the
        // point.
        map.clear();
        map.addMarker(new MarkerOptions().position(latLng));
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        txt_address.setText(getAddress(context, latLng.latitude, latLng.longitude));
    }

    // The address at the point, or the point itself when the geocoder knows none.
    public static String getAddress(Context context, double lat, double lng) {
        try {
            List<Address> found = new Geocoder(context, Locale.getDefault()).getFromLocation(lat, lng, 1);
            if (found != null && !found.isEmpty()) {
                Address address = found.get(0);
                StringBuilder text = new StringBuilder();
                // The address lines run from 0 through getMaxAddressLineIndex inclusive and are
                // joined with ", "; an address with lines "12 Main St" and "Springfield" gives "12
                // Main St, Springfield".
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++)
                    text.append(i > 0 ? ", " : "").append(address.getAddressLine(i));
                if (text.length() > 0)
                    return text.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, no result or an empty address ends here. Locale.US keeps the decimal point
        // fixed, giving text such as "35.700000 , 51.400000".
        return String.format(Locale.US, "%.6f , %.6f", lat, lng);
    }
}
