/*
 * Stand-in for the device's geocoder, a host service that Robolectric lacks (its own blocks and
 * then fails): a shadow of android.location.Geocoder that answers from the places that
 * WebServiceStandIn knows.
 */
package standin;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class GeocoderStandIn {

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        List<Address> found = new ArrayList<>();
        double[] at = WebServiceStandIn.place(locationName);
        if (at != null && maxResults > 0) {
            Address address = new Address(Locale.getDefault());
            address.setLatitude(at[0]);
            address.setLongitude(at[1]);
            found.add(address);
        }
        return found;
    }
}
