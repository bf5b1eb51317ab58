/*
 * Walks the forgotten-password path. A code is requested from Login, the SMS the service sends is
 * read, and a new password is set and then used to log in. Refusals are checked for an unknown
 * number, an empty password and a wrong code.
 */
package com.quavatro.hornplease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.quavatro.hornplease.forgetpassword.ForgetPassword;
import com.quavatro.hornplease.forgetpassword.ForgetPasswordOtp;

import org.junit.Test;

public class ForgetPasswordTest extends AppDriver {

    /**
     * Opens Login, follows its forgot-password link and submits the number; the caller decides
     * what to expect next.
     */
    private ForgetPassword askForCode(String number) {
        click(open(Login.class), R.id.textforgetpassword);
        ForgetPassword forget = next(ForgetPassword.class);
        type(forget, R.id.editTextchmono, number);
        click(forget, R.id.button1);
        return forget;
    }

    @Test
    public void codeChangesThePasswordAndTheNewOneLogsIn() {
        user("9876543210", "old", "Customer", "Ravi", "Yes");
        askForCode("9876543210");
        ForgetPasswordOtp reset = next(ForgetPasswordOtp.class);
        type(reset, R.id.editTextEnterpassword, code("9876543210"));
        type(reset, R.id.editTextnewpassword, "newer");
        click(reset, R.id.buttonchangepass);
        Login login = next(Login.class);
        // Login opens before the update is stored, so the wait polls the service until the
        // password reads "newer".
        waitFor(() -> service.users.get("9876543210").get("password").equals("newer"));
        type(login, R.id.cust_monumber, "9876543210");
        type(login, R.id.cust_password, "newer");
        click(login, R.id.add);
        next(HomeMainActivity.class);
    }

    @Test
    public void unknownNumberIsRefused() {
        askForCode("9876543210");
        // An unknown number gets a toast, no next screen and no SMS.
        waitForToast("Sorry....! Your mobile number is not Ragister");
        assertNull(started());
        assertNull(service.sms.get("9876543210"));
    }

    @Test
    public void emptyPasswordOrWrongCodeLeavesThePassword() {
        user("9876543210", "old", "Customer", "Ravi", "Yes");
        askForCode("9876543210");
        ForgetPasswordOtp reset = next(ForgetPasswordOtp.class);
        type(reset, R.id.editTextEnterpassword, code("9876543210"));
        click(reset, R.id.buttonchangepass);
        // An empty new password is flagged on its field and no reset request reaches the service.
        assertEquals("please Enter correct password", reset.<EditText>findViewById(R.id.editTextnewpassword).getError());
        assertFalse(service.calls.contains("TransporterOtpServlet"));

        // Any five-digit code other than the one sent works: 11111, or 22222 when 11111 was the
        // real code.
        type(reset, R.id.editTextEnterpassword, code("9876543210").equals("11111") ? "22222" : "11111");
        type(reset, R.id.editTextnewpassword, "newer");
        click(reset, R.id.buttonchangepass);
        // Waits for the progress dialog to close, so the refusal has been handled before checking
        // that the password is still "old".
        answered();
        assertNull(started());
        assertEquals("old", service.users.get("9876543210").get("password"));
    }
}
