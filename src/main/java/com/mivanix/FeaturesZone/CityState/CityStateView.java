package com.mivanix.FeaturesZone.CityState;

import android.content.Context;
import android.widget.LinearLayout;

// The city and state the shopper chose (the order form reads both when it has such a view).
public class CityStateView extends LinearLayout {
    private ObjCity selectedCity;
    private ObjState selectedState;

    public CityStateView(Context context) {
        super(context);
    }

    public ObjCity getSelectedCity() {
        return selectedCity;
    }

    public ObjState getSelectedState() {
        return selectedState;
    }
}
