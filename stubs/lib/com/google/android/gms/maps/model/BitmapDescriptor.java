// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Play services maps, not served by any registry);
// the look of a marker: here the hue of the default pin.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
