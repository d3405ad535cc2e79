/*
 * Shows vendor stores as magenta markers on a Google map embedded in a scrolling page element,
 * with the map's height set to half the screen width. The constructor starts the asynchronous map
 * load, while Setup, which the host calls with its scroll view, starts the vendor download. The
 * two results can arrive in either order, so the markers are drawn by whichever callback finishes
 * second, because addVendorsToMap draws nothing until the map exists. Once the map is ready, a
 * location client is connected, and its onConnected callback moves the camera to the device's last
 * known position or to a fixed fallback view. Tapping a marker's info window opens that vendor's
 * profile through the marker-to-vendor map.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.CustomViewes.MapRelativeLayout;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Dokan.Objects.ObjVendor;
import com.mivanix.FeaturesZone.PageBuilder.PBUtilities;
import com.mivanix.Helper.PermissionManager.PermissionManager_;
import com.mivanix.aftab8.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PBE_DokanMap extends RelativeLayout implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private final Context context;
    private final Activity activity;

    private SupportMapFragment mFragment;
    private MapRelativeLayout rl_map;

    private GoogleMap mGoogleMap;
    private GoogleApiClient mGoogleApiClient;
    private NestedScrollView scrollView;
    private List<ObjVendor> lst_vendors;

    public PBE_DokanMap(Context context, Activity activity) {
        super(context);

        this.activity = activity;
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pbe_dokan_map, this, true);

        findViews();
        prepare();
        setListeners();
    }

    private void findViews() {
        // Casts the activity to FragmentActivity, so the host must be one. The map fragment is
        // found through the activity's fragment manager by its id, not through this view.
        mFragment = (SupportMapFragment) ((FragmentActivity)activity).getSupportFragmentManager().findFragmentById(R.id.dokan_map);
        rl_map = (MapRelativeLayout) findViewById(R.id.act_main_ln_map);
    }

    private void prepare() {
        mFragment.getMapAsync(this);

        // The map's height is half the screen width as returned by PBUtilities, e.g. a
        // 1080-pixel-wide screen gives a 540-pixel-high map.
        rl_map.getLayoutParams().height = new PBUtilities().GetwidthScreen(activity) / 2;
        PermissionManager_ permissionManager_ = new PermissionManager_(activity);
        // If the location permission is not granted by the time the client connects,
        // getLastLocation in onConnected throws SecurityException and the fallback view is used.
        permissionManager_.requestPermission(10);
    }

    private void setListeners() {
        rl_map.ondo = new MapRelativeLayout.ondotoch() {
            @Override
            public void ondo() {
                // Stops the enclosing scroll view from taking over touch gestures, so drags pan
                // the map instead of scrolling the page. scrollView is set only by Setup, so Setup
                // must run before the map is touched.
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
        };
    }

    /**
     * The host calls this after construction: it keeps the scroll view for the touch callback and
     * starts the vendor download.
     */
    public void Setup(NestedScrollView scrollView){
        this.scrollView = scrollView;
        getVendorsList();
    }

    private void getVendorsList() {
        new FetchData(context, LinkMaker.getVendor(context), new FetchData.onComplete() {

            @Override
            public void onError(Exception ex) {
                // A failed download hides the whole element rather than showing an empty map.
                setVisibility(GONE);
            }

            @Override
            public void onDone(String result) {
                lst_vendors = ObjVendor.GetList(result);
                // If the map is not ready yet, this call draws nothing and onMapReady draws the
                // stored list later.
                addVendorsToMap();
            }
        });
    }

    /**
     * Maps each Marker returned by addMarker to its vendor, so the info-window click can find the
     * vendor from the Marker instance it is handed.
     */
    private final Map<Marker, ObjVendor> allMarkersMap = new HashMap<Marker, ObjVendor>();

    private void addVendorsToMap() {
        // With no map yet, the list stays in lst_vendors for onMapReady to draw.
        if (mGoogleMap == null){
            return;
        }

        for (final ObjVendor vendor : lst_vendors) {
            Double latitude = vendor.get_lat();
            Double longitude = vendor.get_lng();
            LatLng latLng = new LatLng(latitude, longitude);

            MarkerOptions markerOptions= new MarkerOptions();
            markerOptions.position(latLng);
            // The info-window title is the store name, a line break, then the localized string
            // resource named view.
            markerOptions.title(String.format("%s\n%s", vendor.get_store_name(), getResources().getString(R.string.view)));
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA));

            Marker currentMarker = mGoogleMap.addMarker(markerOptions);
            allMarkersMap.put(currentMarker, vendor);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {

        Location mLastLocation = null;
        try {
            // Returns the fused provider's last known location, which can be null when no position
            // is known.
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(
                    mGoogleApiClient);
        } catch (SecurityException ignored) { // no location permission (yet): the default view below
        }

        // mGoogleMap is already set here because the client is only connected from onMapReady, so
        // in practice the else branch covers a missing last location or a denied permission.
        if (mGoogleMap != null && mLastLocation != null) {

            // Zooms to level 12 around the device; the fallback below uses the much wider level 4.
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()), 12));
        } else {
            // With no known position, a fixed point at zoom 4 gives a wide overview instead.
            Location mLocation = new Location("");
            mLocation.setLatitude(32.4279);
            mLocation.setLongitude(53.6880);

            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(mLocation.getLatitude(), mLocation.getLongitude()), 4));
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        ToastAlert.makeText(context, "onConnectionSuspended", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        ToastAlert.makeText(context, "onConnectionFailed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLocationChanged(Location location) {
        ToastAlert.makeText(context, "onLocationChanged", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // Hides the map's own my-location layer; the camera is positioned from the fused client
        // instead.
        mGoogleMap.setMyLocationEnabled(false);

        // The location client is built only here, so onConnected can rely on the map being set.
        buildGoogleApiClient();
        mGoogleApiClient.connect();
        mGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Looks up the vendor by the exact Marker instance stored in addVendorsToMap.
                ObjVendor vendor = allMarkersMap.get(marker);
                new ActionManager(context).goDokanVendorProfile(vendor);
            }
        });

        mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning false keeps the map's default marker-click behavior, which centers the
                // marker and opens its info window.
                return false;
            }
        });
        if (lst_vendors != null) addVendorsToMap(); // vendors that came before the map
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check covers a detach that happens before onMapReady ever built the client.
        if (mGoogleApiClient != null) mGoogleApiClient.disconnect();
    }

    private synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }
}
