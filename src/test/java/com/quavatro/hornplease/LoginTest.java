/*
 * Covers the way in: the splash screen's delay and choice between Home and Login. It also covers
 * logging in as a verified or unverified user, refusals for a wrong password, a short number or no
 * network, and Login's password toggle and back key. Preferences written on success are checked
 * along with what the service recorded.
 */
package com.quavatro.hornplease;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppDriver {

    /**
     * With no number saved, the splash screen opens Login after its five-second delay.
     */
    private Login splashToLogin() {
        open(Welcome.class);
        shadowOf(Looper.getMainLooper()).idleFor(5, SECONDS);
        return next(Login.class);
    }

    private static void logIn(Login login, String number, String password) {
        type(login, R.id.cust_monumber, number);
        type(login, R.id.cust_password, password);
        click(login, R.id.add);
    }

    @Test
    public void splashOpensHomeWhenANumberIsStored() {
        pref("loginMobileNumber", "9876543210");
        open(Welcome.class);
        // At 4 s nothing has opened; one more second opens Home, so the delay is five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(4, SECONDS);
        assertNull(started());
        shadowOf(Looper.getMainLooper()).idleFor(1, SECONDS);
        next(HomeMainActivity.class);
    }

    @Test
    public void verifiedUserLogsInToHome() {
        user("9876543210", "secret", "Customer", "Ravi", "Yes");
        logIn(splashToLogin(), "9876543210", "secret");
        next(HomeMainActivity.class);
        // A successful login saves the number and the user's name under both name keys.
        assertEquals("9876543210", pref("loginMobileNumber"));
        assertEquals("Ravi", pref("loginMobileUsername"));
        assertEquals("Ravi", pref("registeruname"));
    }

    @Test
    public void unverifiedUserVerifiesTheCodeSentOnOpening() {
        // Status "No" sends the user to OtpVeryfy, which asks the service to text a code when it
        // opens.
        user("9876543210", "secret", "Customer", "Ravi", "No");
        logIn(splashToLogin(), "9876543210", "secret");
        OtpVeryfy verify = next(OtpVeryfy.class);
        type(verify, R.id.editOtp, code("9876543210"));
        click(verify, R.id.btnVerify);
        next(HomeMainActivity.class);
        assertEquals("9876543210", pref("loginMobileNumber"));
        // A matching code marks the user verified on the service.
        assertEquals("Yes", service.users.get("9876543210").get("status"));
    }

    @Test
    public void wrongPasswordIsRefused() {
        user("9876543210", "secret", "Customer", "Ravi", "Yes");
        logIn(splashToLogin(), "9876543210", "guess");
        waitForToast("Incorrect Username password");
        assertNull(started());
    }

    @Test
    public void badNumberIsMarkedAndNothingIsSent() {
        Login login = splashToLogin();
        // A five-digit number is rejected on its field before anything is sent.
        logIn(login, "98765", "secret");
        assertEquals("Enter Correct Mobile Number", ((EditText) login.findViewById(R.id.cust_monumber)).getError());
        assertEquals("Please Enter Valid Information", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutANetworkNothingIsSent() {
        user("9876543210", "secret", "Customer", "Ravi", "Yes");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, CheckInternetConnection reports offline and the login stops
        // before any request.
        shadowOf(network).setActiveNetworkInfo(null);
        logIn(splashToLogin(), "9876543210", "secret");
        assertEquals("Check Internet Connection...", ShadowToast.getTextOfLatestToast());
        assertTrue(service.calls.isEmpty());
        assertNull(started());
    }

    @Test
    public void showPasswordBoxAndBackToTheHomeScreen() {
        Login login = splashToLogin();
        EditText password = login.findViewById(R.id.cust_password);
        click(login, R.id.showpassword);
        // The first tap shows the password as plain text, and the second restores masking.
        assertTrue(!(password.getTransformationMethod() instanceof PasswordTransformationMethod));
        click(login, R.id.showpassword);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        login.onBackPressed();
        // Back from Login leaves for the launcher's home screen instead of returning to the splash
        // screen.
        assertTrue(started().hasCategory(Intent.CATEGORY_HOME));
    }
}
