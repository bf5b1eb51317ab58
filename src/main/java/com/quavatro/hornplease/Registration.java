/*
 * Runs the sign-up screen: a tap on the sign-up button reads the chosen user type, checks the user
 * name, phone and password, and then starts MyTask to ask the server whether the phone number is
 * already registered. The server's reply reaches checkMobilno on the UI thread. When the number is
 * unknown, checkMobilno starts MyTaskReg to send the registration, stores the details in default
 * shared preferences and opens the OTP screen. When the number is known, it marks the phone field
 * instead. The view fields and rdiostring are shared state that checkMobilno reads again when the
 * reply arrives, not at the moment of the tap.
 */
package com.quavatro.hornplease;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quavatro.hornplease.Constant.Constant;
import com.quavatro.hornplease.Constant.RequestResposeClass;
import com.quavatro.hornplease.bean.TransporterOtpBean;
import com.quavatro.hornplease.jsonservice.CheckInternetConnection;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Registration extends Activity {

	/**
	 * These views are read once on the tap and again in checkMobilno, so the values registered are
	 * whatever is on screen when the server replies.
	 */
	private EditText emailEditText, passEditText, phonenumber, username;
	CheckBox show;
	Button signup;
	Intent perInfoIntent;
	private RadioGroup radioUserTypeGroup;
	private RadioButton radioUserTypeButton;
	/**
	 * Text of the selected radio button, set on each sign-up tap. It is sent as the user type,
	 * stored under "userType" and passed to OTP as "who".
	 */
	String rdiostring;
	/**
	 * Mobile number taken from the server's record for an existing user; it is compared with the
	 * phone field.
	 */
	String omn;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// hide the action bar title
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration);
		getActionBar().setDisplayShowTitleEnabled(false);
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor(Constant.ACTION_BAR_COLOR)));
		getActionBar().setIcon(R.drawable.logofinal);

		emailEditText = (EditText) findViewById(R.id.editText_email);
		passEditText = (EditText) findViewById(R.id.editText_password);
		phonenumber = (EditText) findViewById(R.id.phone);
		username = (EditText) findViewById(R.id.uname);

		signup = (Button) findViewById(R.id.btn_signup);
		show = (CheckBox) findViewById(R.id.showpassword);

		// When checked, the password is shown as plain text (HideReturnsTransformationMethod only
		// hides line breaks). When unchecked, it is masked again.
		show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (!isChecked) {
					passEditText
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
				} else {
					passEditText
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
				}

			}
		});

		signup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The checked id is read on every tap, so the latest selection wins. The id is
				// used directly to look up the button, so one button must be checked.
				radioUserTypeGroup = (RadioGroup) findViewById(R.id.radioGroup);
				int selectedId = radioUserTypeGroup.getCheckedRadioButtonId();
				radioUserTypeButton = (RadioButton) findViewById(selectedId);
				// text of the selected user type
				rdiostring = radioUserTypeButton.getText().toString();
				Toast.makeText(Registration.this, rdiostring,
						Toast.LENGTH_SHORT).show();

				String email = emailEditText.getText().toString();
				String usname = username.getText().toString();
				// All three checks run and each one marks its own field, so every invalid field
				// shows an error at once, not only the first.
				if (!isValidUser(usname)) {
					username.setError("Please Enter User Name");
				}
				String phone = phonenumber.getText().toString();
				if (!isValidPhone(phone)) {
					phonenumber.setError("Enter Correct Mobile Number");
				}

				String pass = passEditText.getText().toString();
				if (!isValidPassword(pass)) {
					passEditText.setError("Please Enter Password");
				}

				// check the mobile number and save the details if data is valid
				if (isValidPassword(pass) && isValidPhone(phone) && isValidUser(usname)) {
					
					// This only starts an asynchronous request and returns. The preferences below
					// are written before the server answers, and registration itself continues in
					// checkMobilno.
					checkMobileNumber(phonenumber.getText().toString());

					// commit() writes synchronously. The same three keys are written again in
					// checkMobilno once the number is found to be free.
					SharedPreferences sharedPref = PreferenceManager
							.getDefaultSharedPreferences(Registration.this);
					SharedPreferences.Editor editor = sharedPref.edit();
					editor.putString("loginMobileNumberr", phone);
					editor.putString("registerunamee", usname);
					editor.putString("userType", rdiostring);
					editor.commit();



				} else {
					Toast toast = Toast.makeText(Registration.this,
							"Please Enter Valid Information", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				}
			}

		});
		
		
		
		passEditText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				String phone = phonenumber.getText().toString();
			}
		});
		
	}

	// check whether the mobile number is already registered
	private void checkMobileNumber(String checkmono) {
		// Without a network, only a toast is shown and no request is made, so the sign-up flow
		// stops here.
		CheckInternetConnection internetConnection = new CheckInternetConnection();
		boolean internet = internetConnection.isNetworkAvailable(this);

		if (internet) {

			MyTask mt = new MyTask(this, checkmono);
			mt.execute();

		} else {
			Toast toast = Toast.makeText(this, "Check internet connection",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

		}

	}

	
	/**
	 * Reached only from checkMobilno after the number is reported free. The parameter names shadow
	 * the view fields, so inside this method they are plain strings.
	 */
	private void setRegistration(String username, String emailEditText,
			String phonenumber, String passEditText,String rdiostring) {
		CheckInternetConnection internetConnection = new CheckInternetConnection();
		boolean internet = internetConnection.isNetworkAvailable(this);

		if (internet) {
			Constant.otp="";

			MyTaskReg mt = new MyTaskReg(this,username, emailEditText,
					phonenumber, passEditText,rdiostring);
			mt.execute();

		} else {
			Toast toast = Toast.makeText(this, "Check internet connection",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

		}

	}

	
	// validating email id
	private boolean isValidEmail(String email) {
		String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	// validation of password
	private boolean isValidPassword(String p) {
		// At least two characters are required: "" and "a" fail, while "ab" passes.
		return p != null && p.length() > 1;
	}

	// validating the phone number
	private boolean isValidPhone(String phone2) {
		// Only the length is checked, not the digits. "9876543210" passes, "987654321" fails, and
		// "+919876543210" (13 characters) fails.
		return phone2 != null && phone2.length() == 10;
	}

	// validating User Name

	private boolean isValidUser(String p) {
		// Same rule as the password: two or more characters of any kind.
		return p != null && p.length() > 1;

	}

	public class MyTask extends AsyncTask<String, Void, String> {
		private ProgressDialog dialog;

		private Activity context;
		String mono;

		public MyTask(Activity C, String mobilenumber) {
			context = C;

			mono = mobilenumber;

			// The dialog is shown in onPreExecute and dismissed in onPostExecute after the reply
			// has been handled.
			dialog = new ProgressDialog(C);
		}

		protected void onPreExecute() {
			// Things to be done before execution of long running operation.
			// For
			// example showing ProgessDialog
			dialog.setMessage("Registration.....");
			dialog.show();

		}

		protected String doInBackground(String... args) {
			// The endpoint is WEB_SERVICES_URL with "CheckMobileNumber" appended, and the only
			// parameter is "number". The list capacity of 6 is just an initial size.
			final String url = Constant.WEB_SERVICES_URL + "CheckMobileNumber";
			final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(6);

			nameValuePairs.add(new BasicNameValuePair("number", mono));
			System.out.println("in json  cust phoneno..>>" + mono);
			String response;

			RequestResposeClass rr = new RequestResposeClass();
			response = rr.sendHttpRequest(url, nameValuePairs);
			System.out.println("response is........>>" + response);

			return response;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			System.out.println("result.............>>" + result);
			// The reply is handled before the dialog is dismissed. checkMobilno may start
			// MyTaskReg and the OTP activity from here.
			checkMobilno(result);

			// Dismiss ProgessDialog
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * Sends the registration fields to "RegistrationServlet". Its reply is only logged and is
	 * never parsed.
	 */
	public class MyTaskReg extends AsyncTask<String, Void, String> {
		private ProgressDialog dialog;

		private Activity context;
		String username;
		String mono;
		String email, password;String usertype;

		public MyTaskReg(Activity C,String username, String emailEditText,
			String phonenumber, String passEditText,String rdiostring) {
			context = C;

			this.username = username;
			mono = phonenumber;
			this.email = emailEditText;
			this.password = passEditText;
			this.usertype=rdiostring;

			dialog = new ProgressDialog(C);
		}

		protected void onPreExecute() {
			// Things to be done before execution of long running operation.
			// For
			// example showing ProgessDialog
			dialog.setMessage("Registration.....");
			dialog.show();

		}

		protected String doInBackground(String... args) {
			final String url = Constant.WEB_SERVICES_URL + "RegistrationServlet";
			final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(6);

			nameValuePairs.add(new BasicNameValuePair("user_name", username));
			nameValuePairs.add(new BasicNameValuePair("phoneno", mono));
			nameValuePairs.add(new BasicNameValuePair("email", email));
			nameValuePairs.add(new BasicNameValuePair("password", password));
			// The user type is sent under the literal key "rdiostring".
			nameValuePairs.add(new BasicNameValuePair("rdiostring",
					usertype));
			
			
			String response;

			RequestResposeClass rr = new RequestResposeClass();
			response = rr.sendHttpRequest(url, nameValuePairs);
			System.out.println("response is........>>" + response);

			return response;
		}

		/**
		 * Moving to OTP does not wait for this result, because checkMobilno starts OTP right after
		 * launching this task.
		 */
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			System.out.println("result.............>>" + result);

			// Dismiss ProgessDialog
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	private void checkMobilno(String response) {
		// The reply must be a JSON object with a boolean "success" and a "checkMobileNumber"
		// value. When "success" is false, nothing happens. Any exception, such as malformed JSON
		// or a missing key, is caught and ignored, so the user sees no message.
		try {

			JSONObject responseObj = new JSONObject(response);

			boolean success = responseObj.getBoolean("success");
			if (success) {

				Gson gson = new Gson();

				String numberInfo = responseObj
						.getString("checkMobileNumber");
				System.out.println("personal info.................."
						+ numberInfo);

				// org.json returns the text "null" for a JSON null value, which here means no user
				// has this number.
				if (numberInfo.equals("null")) {
					setRegistration(username.getText().toString(), emailEditText.getText().toString(), phonenumber.getText().toString(), passEditText.getText().toString(),rdiostring);
					
					SharedPreferences sharedPref = PreferenceManager
							.getDefaultSharedPreferences(Registration.this);
					SharedPreferences.Editor editor = sharedPref.edit();
					editor.putString("loginMobileNumberr", phonenumber.getText().toString());
					editor.putString("registerunamee", username.getText().toString());
					editor.putString("userType", rdiostring);
					editor.commit();
					

					// OTP gets the user type, phone and user name as extras. It is started as soon
					// as the registration request is launched.
					Intent intent = new Intent(Registration.this, OTP.class);
					intent.putExtra("who", rdiostring);
					intent.putExtra("phone", phonenumber.getText().toString());
					intent.putExtra("usname", username.getText().toString());
					startActivity(intent);

				}

				// For a registered number the value is a JSON object, which is mapped to
				// TransporterOtpBean.
				TransporterOtpBean otpBean = gson.fromJson(numberInfo,
						TransporterOtpBean.class);

				omn = otpBean.getMobileno().toString();
				System.out.println("mobilenumber for verification...>"
						+ otpBean.getMobileno());
				// The field is flagged only on an exact text match. For example, "9876543210" from
				// the server matches the field only if the field holds exactly "9876543210".
				if (omn.equals(phonenumber.getText().toString())) {
					phonenumber.setError("Mobile Number Allready Exist");
					phonenumber.setText("");
					Toast toast = Toast.makeText(Registration.this,
							"Mobile Number Aready exist", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				}

			}
		} catch (Exception ex) {

		}

	}

}
