/*
 * Stand-in for the Google Maps Android API, which no registry here serves: it keeps what the app
 * gives it and draws nothing of a real map.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(target, zoom);
    }
}
