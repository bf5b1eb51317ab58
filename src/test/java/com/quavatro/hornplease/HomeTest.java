/*
 * Checks the home screen. It covers the menu's targets, place suggestions, the date picker, the
 * search form's checks and the data handed to Map. It also covers the text on About us and the
 * single request sent by the demo screen. Searches are built with AppDriver's searchForm, and
 * results are read from started intents, saved preferences and toasts.
 */
package com.quavatro.hornplease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.Spinner;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppDriver {

    @Test
    public void homeShowsTheSearchAndItsMenuOpensEachScreen() {
        HomeMainActivity home = open(HomeMainActivity.class);
        assertNotNull(home.findViewById(R.id.buttonsearch));
        Menu menu = new RoboMenu(home);
        // The menu is inflated into a RoboMenu so its entries can be counted and clicked in order
        // against the expected screens.
        home.onCreateOptionsMenu(menu);
        Class<?>[] screens = {CustomerListActivity.class, UserProfile.class, FeedbackActivity.class, AboutusActivity.class};
        assertEquals(screens.length, menu.size());
        for (int i = 0; i < menu.size(); i++) {
            // clickMenuItem goes through onOptionsItemSelected; the started intent shows which
            // screen each entry opened.
            assertTrue(shadowOf(home).clickMenuItem(menu.getItem(i).getItemId()));
            assertEquals(screens[i].getName(), started().getComponent().getClassName());
        }
    }

    @Test
    public void placesAreSuggestedWhileTyping() {
        HomeMainActivity home = open(HomeMainActivity.class);
        AutoCompleteTextView pickup = home.findViewById(R.id.editTextsource);
        // Two letters are enough to fetch suggestions; "Na" yields two Maharashtra places from the
        // service.
        type(home, R.id.editTextsource, "Na");
        ListAdapter suggestions = pickup.getAdapter();
        // Suggestions arrive asynchronously, so the count is polled until both are in the adapter.
        waitFor(() -> suggestions.getCount() == 2);
        assertEquals(Arrays.asList("Nagpur, Maharashtra, India", "Nashik, Maharashtra, India"),
                Arrays.asList(suggestions.getItem(0), suggestions.getItem(1)));
    }

    /**
     * Opens the picker from the calendar icon, sets a date and confirms it, returning what the
     * date field then shows.
     */
    private static String pickDate(HomeMainActivity home, int year, int month, int day) {
        click(home, R.id.imageView1);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return text(home, R.id.editdt);
    }

    @Test
    public void searchOpensTheMapWithTheFormAndSavesTheRoute() {
        HomeMainActivity home = searchForm("Pune, Maharashtra, India", "Mumbai, Maharashtra, India");
        // The picker's month is zero-based and the field shows MM/dd/yyyy: month 10 becomes
        // "11/23/2026" and month 0 becomes "01/05/2027".
        assertEquals("11/23/2026", pickDate(home, 2026, 10, 23));
        assertEquals("01/05/2027", pickDate(home, 2027, 0, 5));
        ((Spinner) home.findViewById(R.id.Spinner01)).setSelection(1);
        click(home, R.id.buttonsearch);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent map = started();
        assertEquals(Map.class.getName(), map.getComponent().getClassName());
        assertEquals("Pune, Maharashtra, India", map.getStringExtra("source"));
        assertEquals("Mumbai, Maharashtra, India", map.getStringExtra("desti"));
        // A second pick replaces the first, so Map receives only the later date.
        assertEquals("01/05/2027", map.getStringExtra("date"));
        assertEquals("Tempo   (E.g.- TATA  407)", map.getStringExtra("truckType"));
        assertEquals("Building Materials", map.getStringExtra("goodtype"));
        assertEquals("10MT", map.getStringExtra("aproxload"));
        // Only the text before the first comma is saved for the transporter search: "Pune,
        // Maharashtra, India" becomes "Pune".
        assertEquals("Pune", pref("sourceforfindtransporter"));
        assertEquals("Mumbai", pref("destinationforfindtransporter"));
    }

    @Test
    public void datePickerOutlivesTheScreenBeingMadeAgain() {
        ActivityController<HomeMainActivity> home = Robolectric.buildActivity(HomeMainActivity.class).setup();
        click(home.get(), R.id.imageView1);
        // The dialog is confirmed after the activity is rebuilt, and the date must still land in
        // the new instance's field.
        home.recreate();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2027, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("01/05/2027", text(home.get(), R.id.editdt));
    }

    @Test
    public void unchosenTruckTypeIsRefused() {
        HomeMainActivity home = searchForm("Pune, Maharashtra, India", "Mumbai, Maharashtra, India");
        ((Spinner) home.findViewById(R.id.truckT)).setSelection(0);
        click(home, R.id.buttonsearch);
        assertEquals("Sorry..! select correct truck type and good type", ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }

    @Test
    public void shortPlacesAreMarkedAndNothingIsSearched() {
        HomeMainActivity home = open(HomeMainActivity.class);
        // "Pu" is too short and the drop place is empty, so both fields get errors and neither a
        // screen nor a saved route follows.
        type(home, R.id.editTextsource, "Pu");
        click(home, R.id.buttonsearch);
        assertEquals("Please Enter Pickup Location", ((AutoCompleteTextView) home.findViewById(R.id.editTextsource)).getError());
        assertEquals("Please Enter Your Drop Location", ((AutoCompleteTextView) home.findViewById(R.id.editTextdest)).getError());
        assertEquals("No Search Item.......", ShadowToast.getTextOfLatestToast());
        assertNull(started());
        assertNull(pref("sourceforfindtransporter"));
    }

    @Test
    public void aboutUsShowsTheCompanyText() {
        shadowOf(open(HomeMainActivity.class)).clickMenuItem(R.id.actionaboutus);
        AboutusActivity about = next(AboutusActivity.class);
        // Only the start and one later phrase are checked, so the rest of the text can change.
        assertTrue(text(about, R.id.textView2).startsWith("LoadLink.example being a unique cooperative gateway"));
        assertTrue(text(about, R.id.textView2).contains("and that’s promising."));
    }

    @Test
    public void demoSendsOneTransporterListRequest() {
        open(DemoAsynkTaskMainActivity.class);
        // The wait ends at the first recorded call; the list then must hold exactly one
        // TransporterList request.
        waitFor(() -> !service.calls.isEmpty());
        assertEquals(Arrays.asList("TransporterList"), service.calls);
    }
}
