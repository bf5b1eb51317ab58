/*
 * Stand-in for the Google Maps Android API, which no registry here serves: it keeps what the app
 * gives it and draws nothing of a real map.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {
    public final LatLng target;
    public final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
