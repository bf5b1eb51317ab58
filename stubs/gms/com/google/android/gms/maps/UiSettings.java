/*
 * Stand-in for the Google Maps Android API, which no registry here serves: it keeps what the app
 * gives it and draws nothing of a real map.
 */
package com.google.android.gms.maps;

public class UiSettings {
    /**
     * False by default here. Real zoom gestures default to on.
     */
    public boolean zoomGesturesEnabled;

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }
}
