/*
 * Holds the name of the app's MAP_RECEIVE permission as a constant string.
 */
package com.quavatro.hornplease;

public final class Manifest {
    public static final class permission {
        public static final String MAP_RECEIVE="com.quavatro.hornplease.permission.MAP_RECEIVE";
    }
}
