/*
 * Covers sign-up as a customer or transporter and the code check that follows. It also covers
 * adding a transporter's address, resending a code after the countdown and reading a code from an
 * incoming SMS, plus refusals for a wrong code, a bad address and a known number. Users, texts,
 * codes and transporters recorded by the service are checked with the screens and preferences.
 */
package com.quavatro.hornplease;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.view.View;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RegistrationTest extends AppDriver {

    /** Login's sign-up text, the form filled in and sent. */
    private Registration signUp(String number, int userType) {
        click(open(Login.class), R.id.txtsignup);
        Registration registration = next(Registration.class);
        type(registration, R.id.uname, "Ravi");
        type(registration, R.id.editText_email, "ravi@mail.example");
        type(registration, R.id.phone, number);
        type(registration, R.id.editText_password, "secret");
        click(registration, userType);
        click(registration, R.id.btn_signup);
        return registration;
    }

    private OTP registered(String number, int userType) {
        signUp(number, userType);
        OTP otp = next(OTP.class);
        // Waits until the service has texted the new number, so the code can be read.
        waitFor(() -> service.sms.get(number));
        return otp;
    }

    @Test
    public void newCustomerIsStoredAndVerifiesToHome() {
        OTP otp = registered("9876543210", R.id.radioCustomer);
        // A new account stays unverified, with status "No", until its code is checked.
        assertEquals("No", service.users.get("9876543210").get("status"));
        assertEquals("Customer", service.users.get("9876543210").get("userType"));
        type(otp, R.id.editOtp, code("9876543210"));
        click(otp, R.id.btnVerify);
        next(HomeMainActivity.class);
        assertEquals("9876543210", pref("loginMobileNumber"));
        assertEquals("Ravi", pref("registeruname"));
    }

    @Test
    public void newTransporterVerifiesAndAddsTheAddress() {
        // A transporter goes on to AddTransporterInfo after verifying, instead of going to Home.
        OTP otp = registered("9876543211", R.id.radioTransporter);
        type(otp, R.id.editOtp, code("9876543211"));
        click(otp, R.id.btnVerify);
        AddTransporterInfo info = next(AddTransporterInfo.class);
        assertEquals("Yes", service.users.get("9876543211").get("status"));
        type(info, R.id.editTextAddTransportername, "Sharma Roadways");
        type(info, R.id.editTextAddphonenumber, "9876543211");
        type(info, R.id.editTextAddAdress, "12 Main St");
        type(info, R.id.editTextAddPin, "411001");
        type(info, R.id.editTextAddcity, "Pune");
        click(info, R.id.buttonAddTransporterAdress);
        next(HomeMainActivity.class);
        java.util.Map<String, String> stored = waitFor(() -> service.transporters.isEmpty() ? null : service.transporters.get(0));
        assertEquals("Sharma Roadways", stored.get("transporterName"));
        assertEquals("9876543211", stored.get("transporterContact"));
        // The stored address joins address, pin and city as "address,pin-city".
        assertEquals("12 Main St,411001-Pune", stored.get("transporterAdress"));
        assertEquals("Pune", stored.get("city"));
    }

    @Test
    public void badTransporterAddressIsMarkedAndNotSent() {
        AddTransporterInfo info = open(AddTransporterInfo.class);
        // A five-digit pin and a two-letter city are each flagged, and nothing is sent or opened.
        type(info, R.id.editTextAddPin, "41100");
        type(info, R.id.editTextAddcity, "Pu");
        click(info, R.id.buttonAddTransporterAdress);
        assertEquals("Please enter Correct Pin", ((EditText) info.findViewById(R.id.editTextAddPin)).getError());
        assertEquals("Please enter Correct City", ((EditText) info.findViewById(R.id.editTextAddcity)).getError());
        assertNull(started());
        assertTrue(service.calls.isEmpty());
    }

    @Test
    public void wrongCodeIsRefused() {
        OTP otp = registered("9876543210", R.id.radioCustomer);
        // Picks a five-digit code that differs from the one sent.
        String wrong = code("9876543210").equals("11111") ? "22222" : "11111";
        type(otp, R.id.editOtp, wrong);
        click(otp, R.id.btnVerify);
        waitForToast("Incorrect Otp..Please enter correct otp");
        assertNull(started());
        assertEquals("No", service.users.get("9876543210").get("status"));
    }

    @Test
    public void resendAfterTheCountdownSendsANewCode() {
        OTP otp = registered("9876543210", R.id.radioCustomer);
        View resend = otp.findViewById(R.id.textViewresendotp);
        // The resend link stays hidden through 179 s and appears at 180 s.
        shadowOf(Looper.getMainLooper()).idleFor(179, SECONDS);
        assertEquals(View.GONE, resend.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(1, SECONDS);
        assertEquals(View.VISIBLE, resend.getVisibility());
        click(otp, R.id.textViewresendotp);
        // A second text proves a new code was sent; code() reads the latest one.
        waitFor(() -> service.sms.get("9876543210").size() == 2);
        type(otp, R.id.editOtp, code("9876543210"));
        click(otp, R.id.btnVerify);
        next(HomeMainActivity.class);
    }

    /** An SMS-DELIVER PDU from the service's sender, its text in UCS-2, as the phone network sends it. */
    private static void smsArrives(String text) {
        // The text goes in as UTF-16BE bytes, and its byte count is the last header byte.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.writeBytes(new byte[] {0x00, 0x04, 0x0A, (byte) 0x81, 0x10, 0x32, 0x54, 0x76, (byte) 0x98, 0x00, 0x08,
                0x62, 0x21, 0x21, 0x21, 0x00, 0x00, 0x00, (byte) body.length});
        pdu.writeBytes(body);
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        // getMessagesFromIntent reads the messages from the pdus and format extras.
        sms.putExtra("pdus", new Object[] {pdu.toByteArray()});
        sms.putExtra("format", "3gpp");
        // The broadcast reaches SmsReceiver, which takes any standalone five-digit number into
        // Constant.otp.
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
    }

    @Test
    public void codeArrivingBySmsFillsTheField() throws Exception {
        OTP otp = registered("9876543210", R.id.radioCustomer);
        // A text with no five-digit number leaves Constant.otp empty, which AppDriver resets
        // before each test, so the field stays blank.
        smsArrives("Welcome to HornPlease");
        // The OTP screen polls for the code on its own timer, so real time must pass before the
        // field is checked.
        Thread.sleep(2500);
        idle();
        assertEquals("", text(otp, R.id.editOtp));
        smsArrives(service.sms.get("9876543210").get(0));
        // The field fills with the code the service generated for this number once the forwarded
        // text is read.
        waitFor(() -> text(otp, R.id.editOtp).equals(service.codes.get("9876543210")));
        click(otp, R.id.btnVerify);
        next(HomeMainActivity.class);
    }

    @Test
    public void knownNumberIsRefused() {
        // Signing up an existing number is refused on the phone field, with no next screen and no
        // SMS.
        user("9876543210", "secret", "Customer", "Ravi", "Yes");
        Registration registration = signUp("9876543210", R.id.radioCustomer);
        EditText phone = registration.findViewById(R.id.phone);
        waitFor(() -> phone.getError());
        assertEquals("Mobile Number Allready Exist", phone.getError());
        assertNull(started());
        assertNull(service.sms.get("9876543210"));
    }
}
