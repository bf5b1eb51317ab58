/*
 * Drives the booking path through Robolectric. Home's search opens Map, and Map turns the route
 * into a distance, two markers and a line. Its next action opens CustomerBook with the kilometres
 * and a fare. An enquiry sent from there is stored, texted to transporters in the drop city and
 * followed by their list. Each test starts as a logged-in customer through saved preferences. The
 * enquiries, texts and transporters recorded by the web service are checked alongside the screens.
 */
package com.quavatro.hornplease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class BookingTest extends AppDriver {

    @Before
    public void loggedInCustomer() {
        pref("loginMobileNumber", "9876543210");
        pref("loginMobileUsername", "Ravi");
        pref("registeruname", "Ravi");
    }

    /**
     * The address is built as "1 Main Road," plus the city, and the separate city field is what
     * the route filter in this class is shown matching on.
     */
    private void transporter(String name, String number, String city) {
        service.transporters.add(new HashMap<>(java.util.Map.of("transporterName", name,
                "transporterContact", number, "transporterAdress", "1 Main Road," + city, "city", city)));
    }

    /** Home's search from Pune to New Delhi with a Tempo; the Map screen it opens. */
    private static Map search() {
        // searchForm already picks Tempo, Building Materials and a load of 10, so only the two
        // places are given here.
        click(searchForm("Pune, Maharashtra, India", "New Delhi, Delhi, India"), R.id.buttonsearch);
        return next(Map.class);
    }

    private static CustomerBook book() {
        Map map = search();
        // Next is pressed only once the distance label ends in " km"; pressing earlier just toasts
        // a wait message.
        waitFor(() -> text(map, R.id.textView1).endsWith(" km"));
        click(map, R.id.button1);
        return next(CustomerBook.class);
    }

    @Test
    public void mapShowsTheRoadDistanceAndNextBooksWithTheKilometres() {
        // Holding AsyncTasks in a paused executor keeps Map's route work from running until
        // runAll, so the screen can be checked in its loading state.
        PausedExecutorService tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        Map map = search();
        GoogleMap google = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        // Before the route work runs no marker exists and the next button only toasts, opening
        // nothing.
        assertTrue(google.markers.isEmpty());
        click(map, R.id.button1);
        assertEquals("Wait For Loading Map....", ShadowToast.getTextOfLatestToast());
        assertNull(started());
        tasks.runAll();
        // runAll does the background part; idling the looper then delivers the results to the UI
        // thread.
        idle();
        // The label groups thousands as "1,173 km", while CustomerBook receives it as 1173.0.
        assertEquals("1,173 km", text(map, R.id.textView1));
        assertEquals(2, google.markers.size());
        // One coordinate of each marker is checked, in order, so both ends of the route must have
        // been placed.
        assertEquals(18.5204, google.markers.get(0).options.position.latitude, 1e-9);
        assertEquals(77.2090, google.markers.get(1).options.position.longitude, 1e-9);
        assertEquals(1, google.polylines.size());
        assertTrue(shadowOf(map).clickMenuItem(R.id.actionnext));
        CustomerBook booking = next(CustomerBook.class);
        assertEquals("1173.0\t -Km", text(booking, R.id.editTextKm));
        // The fare is 1173 × 35 = 41055, a Tempo's rate per kilometre.
        assertEquals("41055.0\t -Rs", text(booking, R.id.editTextAproximetRs));
    }

    @Test
    public void aRouteUnderAKilometreIsBookedInKilometres() {
        // The intent has no component because buildActivity supplies the screen; Map reads the
        // places under source and desti.
        Map map = open(Map.class, new Intent().putExtra("source", "Pune").putExtra("desti", "Shaniwar Wada, Pune")
                .putExtra("truckType", "EECO"));
        waitFor(() -> text(map, R.id.textView1).endsWith(" m"));
        assertEquals("178 m", text(map, R.id.textView1));
        click(map, R.id.button1);
        // A distance in metres is turned into kilometres for booking: 178 m gives 0.178.
        assertEquals("0.178\t -Km", text(next(CustomerBook.class), R.id.editTextKm));
    }

    @Test
    public void withoutADistanceNextKeepsWaiting() {
        // With the service stopped, no distance ever arrives, so the label stays empty and every
        // press of next is refused.
        service.stop();
        Map map = open(Map.class, new Intent().putExtra("source", "Pune").putExtra("desti", "Mumbai"));
        waitFor(() -> text(map, R.id.textView1).isEmpty());
        click(map, R.id.button1);
        click(map, R.id.button1);
        assertEquals("Wait For Loading Map....", ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }

    @Test
    public void smallVehicleFareIsTwentyAKilometre() {
        // CustomerBook takes its drop place under the key destii and the distance under kilometer
        // as a plain number string.
        Intent fromMap = new Intent().putExtra("source", "Pune, Maharashtra, India").putExtra("destii", "Mumbai, Maharashtra, India")
                .putExtra("truckType", "EECO").putExtra("kilometer", "120");
        CustomerBook booking = open(CustomerBook.class, fromMap);
        // EECO at 20 per kilometre: 120 × 20 = 2400.
        assertEquals("2400.0\t -Rs", text(booking, R.id.editTextAproximetRs));
    }

    @Test
    public void enquiryIsStoredAndTextedAndTheRouteTransportersCanBeCalled() {
        // Only the New Delhi transporter lies on a route ending in New Delhi, so it alone should
        // be listed and texted.
        transporter("Sharma Roadways", "9000000001", "New Delhi");
        transporter("Nagpur Carriers", "9000000002", "Nagpur");
        CustomerBook booking = book();
        type(booking, R.id.editTextEnterExpectedFright, "40000");
        click(booking, R.id.buttonEnquiry);
        // The progress dialog is already closed once the click's looper work has run.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        TransporterListtActivity list = next(TransporterListtActivity.class);
        ListView rows = list.findViewById(R.id.listViewcustomer);
        // The list's adapter appears only after its request is answered, so the wait returns it
        // once set.
        waitFor(() -> rows.getAdapter());
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Sharma Roadways", ((android.widget.TextView) rows.getAdapter().getView(0, null, rows)
                .findViewById(R.id.texttransportername)).getText().toString());

        // The enquiry is stored asynchronously, so the wait polls until the first one is recorded.
        java.util.Map<String, String> enquiry = waitFor(() -> service.enquiries.isEmpty() ? null : service.enquiries.get(0));
        assertEquals("Pune, Maharashtra, India", enquiry.get("pickuplocation"));
        assertEquals("New Delhi, Delhi, India", enquiry.get("droplocation"));
        assertEquals("9876543210", enquiry.get("phoneNumber"));
        assertEquals("Ravi", enquiry.get("custName"));
        assertEquals("Building Materials", enquiry.get("typeofgood"));
        // The search's load of 10 reaches the enquiry as 10KG because no unit was chosen on Home.
        assertEquals("10KG", enquiry.get("weight"));
        List<String> texts = service.sms.get("9000000001");
        // The text itself is the failure message, so a mismatch shows what was sent.
        assertTrue(texts.get(0), texts.get(0).contains("Pune to New Delhi") && texts.get(0).contains("expected 40000"));
        assertNull(service.sms.get("9000000002"));

        // Pressing a row starts a call to that transporter's contact number.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        assertCalled("9000000001");
        // Back from the list returns to Home rather than to the booking screen.
        list.onBackPressed();
        next(HomeMainActivity.class);
    }

    @Test
    public void noTransporterOnTheRouteIsSaid() {
        // The route is written straight into preferences as plain city names, the form the search
        // saves, without passing through Home.
        transporter("Nagpur Carriers", "9000000002", "Nagpur");
        pref("sourceforfindtransporter", "Pune");
        pref("destinationforfindtransporter", "New Delhi");
        open(TransporterListtActivity.class);
        waitForToast("No transporter available on this route");
    }
}
