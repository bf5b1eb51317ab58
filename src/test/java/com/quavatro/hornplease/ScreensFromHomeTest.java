/*
 * Robolectric tests that open the customer enquiry list, the user profile and the feedback screen
 * from the home screen's options menu, then check what each shows and what reaches the web service
 * object `service`. Data is seeded straight into that service's lists, or into preferences, before
 * a screen opens, and the assertions read both the views and the service's recorded state. Where a
 * screen's background work must be stepped by hand, the tests swap the AsyncTask executor for a
 * PausedExecutorService and call runAll at chosen points.
 */
package com.quavatro.hornplease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class ScreensFromHomeTest extends AppDriver {

    /**
     * Opens the home screen, clicks the menu item and fails the test if the click was not handled,
     * then hands the started screen's class to next to get that activity.
     */
    private static <T extends android.app.Activity> T fromHome(int menuItem, Class<T> screen) {
        assertTrue(shadowOf(open(HomeMainActivity.class)).clickMenuItem(menuItem));
        return next(screen);
    }

    private void enquiry(String name, String number, String from, String to) {
        // The Map.of result cannot be changed, so it is copied into a HashMap. The fixed goods
        // type, date, load type and weight are the values the detail dialog assertions below
        // expect.
        service.enquiries.add(new HashMap<>(java.util.Map.of("custName", name, "phoneNumber", number,
                "pickuplocation", from, "droplocation", to, "typeofgood", "Spices", "date", "01/05/2027",
                "loadtype", "Partial_Load", "weight", "10MT")));
    }

    @Test
    public void customerEnquiriesAreListedWithDetailsAndACallButton() {
        enquiry("Ravi", "9876543210", "Pune", "Mumbai");
        enquiry("Asha", "9876543219", "Nagpur", "Nashik");
        CustomerListActivity customers = fromHome(R.id.actioncustomerlist, CustomerListActivity.class);
        ListView rows = customers.findViewById(R.id.listViewcustomer);
        // The list is filled only after the screen's request returns, so the adapter can still be
        // null right after the screen opens.
        waitFor(() -> rows.getAdapter());
        assertEquals(2, rows.getAdapter().getCount());
        // Row 1 is the second enquiry seeded, so its route reads pickup and drop joined by "-->",
        // here "Nagpur-->Nashik".
        TextView route = rows.getAdapter().getView(1, null, rows).findViewById(R.id.textfromto);
        assertEquals("Nagpur-->Nashik", route.getText().toString());

        // Clicking row 0, Ravi's enquiry, opens a dialog whose fields put a fixed label before
        // each seeded value.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        AlertDialog detail = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("9876543210", ((TextView) detail.findViewById(R.id.textViewContactNumber)).getText().toString());
        assertEquals("Material Type-Spices", ((TextView) detail.findViewById(R.id.vrut)).getText().toString());
        assertEquals("Date-01/05/2027", ((TextView) detail.findViewById(R.id.vwidth)).getText().toString());
        assertEquals("Load Type-Partial_Load", ((TextView) detail.findViewById(R.id.vnumber)).getText().toString());
        assertEquals("Goods Wt-10MT", ((TextView) detail.findViewById(R.id.vdname)).getText().toString());
        detail.findViewById(R.id.imageViewcallimage).performClick();
        assertCalled("9876543210");
        // Going back must return to the home screen, which next checks.
        customers.onBackPressed();
        next(HomeMainActivity.class);
    }

    @Test
    public void leavingTheEnquiryListDropsItsRequest() {
        PausedExecutorService tasks = new PausedExecutorService();
        // The paused executor keeps the list request queued, so the screen can be torn down before
        // that request finishes.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        enquiry("Ravi", "9876543210", "Pune", "Mumbai");
        ActivityController<CustomerListActivity> screen = Robolectric.buildActivity(CustomerListActivity.class).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        screen.pause().stop().destroy();
        // The loading dialog taken at setup must be gone once the screen is destroyed.
        assertFalse(loading.isShowing());
        // Running the queued request only now must leave the destroyed screen's list without an
        // adapter.
        tasks.runAll();
        idle();
        assertNull(screen.get().<ListView>findViewById(R.id.listViewcustomer).getAdapter());
    }

    @Test
    public void noEnquiryIsSaid() {
        // With no enquiry seeded, the screen must say so in a toast.
        fromHome(R.id.actioncustomerlist, CustomerListActivity.class);
        waitForToast("No Goods Found");
    }

    /**
     * Each value goes into the dialog field that the profile screen later shows it from: the email
     * in editcity, the company in editTahasil, the phone in editTown, the source in editStreet and
     * the address in editHouse_no. The positive button submits them.
     */
    private static void fill(AlertDialog dialog, String email, String company, String phone, String from, String address) {
        ((EditText) dialog.findViewById(R.id.editcity)).setText(email);
        ((EditText) dialog.findViewById(R.id.editTahasil)).setText(company);
        ((EditText) dialog.findViewById(R.id.editTown)).setText(phone);
        ((EditText) dialog.findViewById(R.id.editStreet)).setText(from);
        ((EditText) dialog.findViewById(R.id.editHouse_no)).setText(address);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void profileIsAddedWhenThereIsNoneThenUpdated() {
        // The mobile number and name come from these preferences, not from the dialog, and the
        // screen shows them in txtCountry and txtstate.
        pref("loginMobileNumber", "9876543210");
        pref("registeruname", "Ravi");
        UserProfile empty = fromHome(R.id.actionuserprofile, UserProfile.class);
        // No profile is stored for this number, so the screen opens the add dialog by itself.
        AlertDialog add = waitFor(() -> ShadowAlertDialog.getLatestAlertDialog());
        // The executor is swapped only after the dialog appears, so the first lookup has already
        // run and only the save task is held.
        PausedExecutorService tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        fill(add, "ravi@mail.example", "Ravi Movers", "9876500000", "A friend", "1 Main Road, Pune");
        idle();
        // The screen must not finish while the save task is still queued.
        assertFalse(empty.isFinishing());
        // The first runAll runs the save task, which starts a new UserProfile. The second runs
        // that new screen's lookup, which fills the fields.
        tasks.runAll();
        UserProfile profile = next(UserProfile.class);
        tasks.runAll();
        waitFor(() -> text(profile, R.id.txtcity).equals("ravi@mail.example"));
        assertEquals("9876543210", text(profile, R.id.txtCountry));
        assertEquals("Ravi", text(profile, R.id.txtstate));
        assertEquals("Ravi Movers", text(profile, R.id.txtTahasil));
        assertEquals("9876500000", text(profile, R.id.txttahasil));
        assertEquals("A friend", text(profile, R.id.txtStreet));
        assertEquals("1 Main Road, Pune", text(profile, R.id.txtHouse_No));

        // The edit button opens a dialog filled from the stored profile. Only the company is
        // changed, and it goes through the same save, restart and reload steps.
        click(profile, R.id.imageButton1);
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ravi Movers", ((EditText) edit.findViewById(R.id.editTahasil)).getText().toString());
        fill(edit, "ravi@mail.example", "Ravi Logistics", "9876500000", "A friend", "1 Main Road, Pune");
        idle();
        assertFalse(profile.isFinishing());
        tasks.runAll();
        UserProfile updated = next(UserProfile.class);
        tasks.runAll();
        waitFor(() -> text(updated, R.id.txtTahasil).equals("Ravi Logistics"));
        // The service stores profiles by mobile number, so the new company is read back under that
        // key.
        assertEquals("Ravi Logistics", service.profiles.get("9876543210").get("companyName"));
    }

    private static FeedbackActivity sendFeedback(String name, String email, String text) {
        FeedbackActivity feedback = fromHome(R.id.actionfeedback, FeedbackActivity.class);
        type(feedback, R.id.txtname, name);
        type(feedback, R.id.txtemail, email);
        type(feedback, R.id.txtfeedback, text);
        click(feedback, R.id.send);
        return feedback;
    }

    @Test
    public void feedbackIsSentAndThanked() {
        FeedbackActivity feedback = sendFeedback("Ravi Kumar", "ravi@mail.example", "Quick and helpful");
        waitForToast("Thank you..feedback send sucessfully....");
        assertEquals("Quick and helpful", service.feedback.get(0).get("trfeedback"));
        assertEquals("Ravi Kumar", service.feedback.get(0).get("user_name"));
        // After a successful send, the feedback field is cleared.
        assertEquals("", text(feedback, R.id.txtfeedback));
    }

    @Test
    public void feedbackThatIsNotSentIsSaidAndKept() {
        // With the service stopped, the request fails, the error toast is shown and the typed
        // feedback stays in its field.
        service.stop();
        FeedbackActivity feedback = sendFeedback("Ravi Kumar", "ravi@mail.example", "Quick and helpful");
        waitForToast("Sorry...! Please try again");
        assertEquals("Quick and helpful", text(feedback, R.id.txtfeedback));
    }

    @Test
    public void feedbackWithShortFieldsIsMarkedAndNotSent() {
        // Each short value sets its field's error and a toast. No request reaches the service and
        // no screen is started.
        FeedbackActivity feedback = sendFeedback("Ram", "ravi@mail", "Quick");
        assertEquals("Please Enter Valid Name", feedback.name.getError());
        assertEquals("Please Enter Valid Email", feedback.email.getError());
        assertEquals("Please Enter Valid Source", feedback.feedback.getError());
        assertEquals("Please Enter Valid Information", ShadowToast.getTextOfLatestToast());
        assertTrue(service.calls.isEmpty());
        assertNull(started());
    }
}
