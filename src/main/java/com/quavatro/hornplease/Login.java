/*
 * Signs a user in. The login button checks that the phone field holds exactly 10 characters and
 * that the password is not empty. When a network is available, MyTask then posts both values to
 * the CheckLogin web service off the UI thread. Its onPostExecute hands the reply to
 * checkPassword, which parses the JSON and maps the user record through Gson. A user whose status
 * is "No" is sent to OTP verification; any other user has their name and number saved in the
 * default SharedPreferences and the home screen is opened.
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
import android.text.Html;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quavatro.hornplease.Constant.Constant;
import com.quavatro.hornplease.Constant.RequestResposeClass;
import com.quavatro.hornplease.bean.LoginBean;
import com.quavatro.hornplease.forgetpassword.ForgetPassword;
import com.quavatro.hornplease.jsonservice.CheckInternetConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@SuppressLint("CommitPrefEdits")
public class Login extends Activity {
	Spinner whoru;
	private EditText phonenumber;
	private EditText password;
	TextView signup,forgetpassword;
	/**
	 * Filled from the default SharedPreferences in onCreate, with an empty string for any key that
	 * is not stored.
	 */
	String mobilenumber, sor,dest,ourprice,ecstexpectedpri;
	String date, goodType,aproxload, userType;

	/**
	 * phone and pasword hold the text captured on the last click of the login button; fromm and
	 * too come from the starting intent.
	 */
	String phone, pasword, fromm, too,rdiostring,name,cumonumber;
	SimpleCursorAdapter adapter;
	CheckBox show;
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transporter);
		getActionBar().setIcon(R.drawable.logofinal);
		ActionBar bar = getActionBar();
		bar.setDisplayShowTitleEnabled(false);
		bar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor(Constant.ACTION_BAR_COLOR)));
		getActionBar().setTitle(
				Html.fromHtml("<b><font color='#ffffff'>Login </font></b>"));

		Intent i = getIntent();
		// The "from" and "to" extras are null when the starting intent lacks them; here they are
		// only printed.
		fromm = i.getStringExtra("from");
		too = i.getStringExtra("to");
		System.out.println("from...>>" + fromm +"\t to...>>" + too);
		// Each key read here falls back to "" when absent; "loginMobileUsername" is the same key
		// that checkPassword writes after a successful login.
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		sor=sharedPref.getString("sourceforfindtransporter","");
		dest=sharedPref.getString("destinationforfindtransporter","");
		name=sharedPref.getString("loginMobileUsername","");
		cumonumber=sharedPref.getString("number","");
		ourprice=sharedPref.getString("ourprice","");
		ecstexpectedpri=sharedPref.getString("expectedprice","");
		aproxload=sharedPref.getString("aproxload","");
		date=sharedPref.getString("dateforpostgood","");
		goodType=sharedPref.getString("goodType","");
		System.out.println("mobile number=>"+sor+dest+name+cumonumber+ourprice+ecstexpectedpri+aproxload+date+goodType);
		forgetpassword = (TextView) findViewById(R.id.textforgetpassword);
		signup = (TextView) findViewById(R.id.txtsignup);
		phonenumber = (EditText) findViewById(R.id.cust_monumber);
		password = (EditText) findViewById(R.id.cust_password);
		show=(CheckBox)findViewById(R.id.showpassword);
		
		// When unchecked, the field masks each character; when checked,
		// HideReturnsTransformationMethod only hides line breaks, so the password shows as typed.
		show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked == false) {
					password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				} else {
					password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					
				}
				
			}
		});

		forgetpassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				startActivity(new Intent(Login.this,ForgetPassword.class));
			}
		});
		
		signup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(Login.this,Registration.class));
			}
		});

		// The add view acts as the login button.
		findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				phone = phonenumber.getText().toString();
				// Each check sets its own error, so an empty form marks both fields at once.
				if (!isValidPhone(phone))
					phonenumber.setError("Enter Correct Mobile Number");
				
				pasword = password.getText().toString();
				// isValidUser rejects an empty password.
				if (!isValidUser(pasword))
					password.setError("Please Enter Password Name");
				
				
				// The checks run again here so the request starts only when both pass; otherwise a
				// centred toast is shown and no request is made.
				if (isValidPhone(phone) && isValidUser(pasword)) {

					loginForm(phone, pasword);
				} else {

					Toast toast = Toast
							.makeText(
									Login.this,
									"Please Enter Valid Information",
									Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

				// Clearing happens right after MyTask is started, so the request still uses the
				// values captured in phone and pasword.
				password.setText("");
				phonenumber.setText("");

			}

		});

	}

	/**
	 * Starts MyTask only when CheckInternetConnection reports a network; otherwise a short toast
	 * appears and nothing is sent.
	 */
	private void loginForm(String mobile, String password) {

		CheckInternetConnection connection = new CheckInternetConnection();
		boolean flag = connection.isNetworkAvailable(this);

		if (flag) {
			MyTask mt = new MyTask(this, mobile, password);
			mt.execute();
		} else {
			Toast toast = Toast.makeText(this,
					"Check Internet Connection...", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

		}

	}

	/**
	 * Only the length is checked: any 10 characters pass, so "98765abcde" is accepted while
	 * "+919876543210", at 13 characters, is not.
	 */
	private boolean isValidPhone(String phone) {

		if (phone == null || phone.length() != 10) {
			return false;
		}

		return true;
	}

	/**
	 * A password made only of spaces, such as " ", has length 1 and passes.
	 */
	private boolean isValidUser(String password) {

		if (password == null || password.length() == 0) {
			return false;
		}
		return true;
	}

//=================WhoAreYou spinner================				

	public void setWhoAreYou() {
		// Spinner Drop down elements
		List<String> list = new ArrayList<String>();
		// Index 0 is a prompt entry, so a real choice sits at index 1 or 2.
		list.add("Who are You");
		list.add("Customer");
		list.add("Transporter");

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);

		// Drop down layout style - list view with radio button
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		whoru.setAdapter(dataAdapter);

	}
	@Override
	public void onBackPressed() {
		// Opens the launcher home screen rather than finishing, so this activity stays in its task
		// and the app moves to the background.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		
	}

	/**
	 * Called on the UI thread from MyTask.onPostExecute with the raw reply; a reply that is not a
	 * JSON object ends here with no message.
	 */
	private void checkPassword(String response) {
		JSONObject responseObj;

				try {
					responseObj = new JSONObject(response);

				} catch (Exception e) {
					return;
				}

		try {
			// A missing success field throws and is caught at the end; a false value shows
			// nothing.
			boolean success = responseObj.getBoolean("success");
			if (success) {

				Gson gson = new Gson();

				// getString returns the value's text whether it is a nested object or a string,
				// and Gson maps that text onto LoginBean.
				String loginInfo = responseObj.getString("loginpassword");

				// A JSON null reads back as the four-letter text "null", which is the case treated
				// as a wrong username or password.
				if (loginInfo.equals("null")) {
					Toast toast = Toast.makeText(this,
							"Incorrect Username password", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

				LoginBean lg = gson.fromJson(loginInfo, LoginBean.class);

				String mobilno = lg.getMobilenumber().toString();
				lg.getPassword().toString();

				String utyp = lg.getUserType().toString();
				String username=lg.getUser_name().toString();
				String status=lg.getStatus().toString();
				System.out.println("pass.in json..>"
						+ lg.getUserType());
				
				System.out.println("username=....>.>"+username);
				System.out.println("Status=....>.>"+status);
				// A status of "No" means the number is not yet verified, so the user goes to
				// OtpVeryfy with phone, user name and user type instead of being signed in.
				if (status.equals("No")) {

					Toast toast = Toast.makeText(this,"Verify your mobile number", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					
					Constant.otp = "";			//pass blank otp for default
					
					Intent intent = new Intent(this, OtpVeryfy.class);
					intent.putExtra("phone", lg.getMobilenumber());
					intent.putExtra("usname", username);
					intent.putExtra("whurtou", utyp);
					startActivity(intent);
				}
				else
				{
					SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
					SharedPreferences.Editor editor = sharedPref.edit();
					// The user name is stored under both loginMobileUsername and registeruname,
					// next to the mobile number.
					editor.putString("loginMobileUsername", lg.getUser_name().toString());
					editor.putString("registeruname", username.toString());
					editor.putString("loginMobileNumber", mobilno);
					
					// commit writes synchronously, so the values are stored before
					// HomeMainActivity starts.
					editor.commit();
					
					Intent i = new Intent(this, HomeMainActivity.class);
					startActivity(i);
				}

			}
		} catch (Exception e) {
		}
	}

	/**
	 * Runs one login request: the dialog is shown on the UI thread, the POST runs in the
	 * background, and the reply is handled back on the UI thread.
	 */
	public class MyTask extends AsyncTask<String, Void, String> {

		String mono;

		String password;
		private Activity context;
		private ProgressDialog dialog;

		public MyTask(Activity context, String mobile, String password) {

			this.mono = mobile;
			this.password = password;
			this.context = context;
			// The dialog is built with the Activity passed in, since a dialog is attached to an
			// activity window.
			dialog = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Login.....");
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			String url = Constant.WEB_SERVICES_URL + "CheckLogin";

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(6);
			// The service receives the fields phoneno and password as form parameters.
			nameValuePairs.add(new BasicNameValuePair("phoneno", mono));
			nameValuePairs.add(new BasicNameValuePair("password", password));

			RequestResposeClass rr = new RequestResposeClass();

			String response = rr.sendHttpRequest(url, nameValuePairs);
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// checkPassword runs first, so any screen it starts is launched while the dialog is
			// still up; the dialog is dismissed only afterwards.
			checkPassword(result);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}

	}

}
