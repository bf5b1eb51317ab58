/*
 * Code-entry screen that requests a code as soon as it opens and verifies against the phone from
 * the launching intent. onCreate reads phone, name and user type from extras, shows the resend
 * link at once with no countdown, and calls resendOtp immediately. It also starts the same polling
 * thread as OTP, which fills the field once Constant.otp is non-empty. Verify and resend both
 * check the network and toast if it is missing; MyTask posts the phone and typed code and hands
 * the response to checkOtp, which routes by user type after a match.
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
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quavatro.hornplease.Constant.Constant;
import com.quavatro.hornplease.Constant.RequestResposeClass;
import com.quavatro.hornplease.bean.TransporterOtpBean;
import com.quavatro.hornplease.jsonservice.CheckInternetConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class OtpVeryfy extends Activity {

	Button send;
	EditText editot;
	/**
	 * onetimepass is the entry captured on the verify click and compared in checkOtp; userType
	 * comes from the "whurtou" extra, and ph and nm are saved to preferences after a customer
	 * match.
	 */
	String ph, nm, onetimepass, userType, omn;
	TextView resendotp, timer;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transporter_otp);
		getActionBar().setIcon(R.drawable.logofinal);
		ActionBar bar = getActionBar();
		bar.setDisplayShowTitleEnabled(false);
		bar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor(Constant.ACTION_BAR_COLOR)));

		Intent i = getIntent();
		ph = i.getStringExtra("phone");
		nm = i.getStringExtra("usname");
		userType = i.getStringExtra("whurtou");

		System.out.println("Phonr number...>>" + ph + "\n Name...>>>>" + nm
				+ "\n userType...>>" + userType);

		resendotp = (TextView) findViewById(R.id.textViewresendotp);
		// No countdown here: the link works from the start and the timer view stays hidden, so
		// each tap sends a new request.
		resendotp.setVisibility(View.VISIBLE);
		resendotp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				resendOtp(ph);
			}
		});
		timer = (TextView) findViewById(R.id.textViewtimer);
		timer.setVisibility(View.GONE);

		// A code is requested as soon as the screen opens, before the input views are looked up,
		// and the progress dialog appears over the screen during the request.
		resendOtp(ph);

		editot = (EditText) findViewById(R.id.editOtp);
		send = (Button) findViewById(R.id.btnVerify);

		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onetimepass = editot.getText().toString();

				if (!isValidOtp(onetimepass)) {
					editot.setError("Please...Enter Otp...!");
				}
				// isValidOtp is evaluated twice, so an invalid entry gets both the field error and
				// a toast.
				if (isValidOtp(onetimepass)) {

					// Verification uses ph, the same number the code was requested for.
					sendOtptoCheck(ph, onetimepass);

				} else {
					Toast.makeText(OtpVeryfy.this, "Please Enter Valid OTP",
							Toast.LENGTH_SHORT).show();
				}
			}

			// Valid means exactly five characters: "12345" passes, "1234" fails; the characters
			// themselves are not checked.
			private boolean isValidOtp(String onetimepass) {
				if (onetimepass != null && onetimepass.length() == 5) {
					return true;
				}
				return false;
			}

		});

		// Poll until the OTP has been received, then fill it in; the polling ends with the screen
		if (Constant.otp.equals("")) {
			// Polls off the UI thread every 2 seconds until a code arrives or the activity is
			// destroyed; the isDestroyed check after the loop keeps a destroyed screen from being
			// updated.
			new Thread() {
				public void run() {
					while (Constant.otp.equals("") && !isDestroyed()) {
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					if (isDestroyed()) {
						return;
					}
					// Toasts and setText must run on the main thread.
					OtpVeryfy.this.runOnUiThread(new Runnable() {
						public void run() {
							System.out
									.println("otp msage on activity.........>>");
							int duration = Toast.LENGTH_LONG;
							Toast toast = Toast.makeText(OtpVeryfy.this,
									Constant.otp, duration);
							toast.show();
							editot.setText(Constant.otp);

						}
					});
				}
			}.start();
		}
	}

	private void resendOtp(String ph2) {

		CheckInternetConnection internetConnection = new CheckInternetConnection();
		boolean internet = internetConnection.isNetworkAvailable(OtpVeryfy.this);
		if (internet) {
			MyTaskResendOtp mt = new MyTaskResendOtp(OtpVeryfy.this, ph2);
			mt.execute();
		} else {
			Toast toast = Toast.makeText(OtpVeryfy.this,
					"Check internet connection", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

	}

	/**
	 * A missing connection is reported with a centred toast; otherwise MyTask performs the POST.
	 */
	private void sendOtptoCheck(String ph2, String onetimepass2) {
		CheckInternetConnection internetConnection = new CheckInternetConnection();
		boolean internet = internetConnection.isNetworkAvailable(OtpVeryfy.this);
		if (internet) {
			MyTask mt = new MyTask(OtpVeryfy.this, ph2, onetimepass2);
			mt.execute();
		} else {
			Toast toast = Toast.makeText(OtpVeryfy.this,
					"Check internet connection", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**
	 * One verification request: the dialog shows on the UI thread, the POST runs in the
	 * background, and the response goes to checkOtp.
	 */
	public class MyTask extends AsyncTask<String, Void, String> {
		private Activity context;
		private ProgressDialog dialog;
		String mono, otp;

		public MyTask(Activity context, String mono2, String onetimepass) {
			mono = mono2;
			otp = onetimepass;
			this.context = context;
			dialog = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Verify otp.....");
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String url = Constant.WEB_SERVICES_URL + "TransporterOtpServlet";

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(6);

			nameValuePairs.add(new BasicNameValuePair("mono", mono));
			nameValuePairs.add(new BasicNameValuePair("otp", otp));
			System.out
					.println("in json get str_nationality Mobile number==>"
							+ mono);

			RequestResposeClass rr = new RequestResposeClass();
			String response = rr.sendHttpRequest(url, nameValuePairs);
			System.out.println("response is........>>" + response);
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			System.out.println("result.............>>" + result);
			// checkOtp runs on the UI thread before the dialog is dismissed.
			checkOtp(result);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * Expects a boolean "success" and a string "Otp" that is either the text "null" or JSON for
	 * TransporterOtpBean; a false success shows nothing, and any exception, including equals on a
	 * null userType after a match, ends in the retry toast.
	 */
	private void checkOtp(String result) {
		TextView mnumber = (TextView) findViewById(R.id.mobilenumber);
		TextView otpview = (TextView) findViewById(R.id.otp);
		JSONObject responseObj;
		try {
			responseObj = new JSONObject(result);
			boolean success = responseObj.getBoolean("success");
			if (success == true) {
				Gson gson = new Gson();
				String otpInfo = responseObj.getString("Otp");
				System.out.println("personal info.................."
						+ otpInfo);
				if (otpInfo.equals("null")) {
					Toast toast = Toast.makeText(OtpVeryfy.this,
							"Incorrect Otp..Please enter correct otp",
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}

				TransporterOtpBean otpBean = gson.fromJson(otpInfo,
						TransporterOtpBean.class);
				mnumber.setText(otpBean.getMobileno());
				otpview.setText(otpBean.getOtpnu());

				omn = otpBean.getOtpnu().toString();
				System.out.println("mobile...>" + otpBean.getMobileno());

				// userType is compared with literal strings; a value other than these two opens
				// nothing even on a match.
				if (omn.equals(onetimepass) && userType.equals("Transporter")) {

					Toast.makeText(this,
							" Mobile Number Verify ..successfully ..Thank you..!!",
							Toast.LENGTH_SHORT).show();
					Intent ti = new Intent(OtpVeryfy.this,
							AddTransporterInfo.class);
					startActivity(ti);
				}

				// Example: typed "54321", server code "54321", userType "Customer" opens
				// HomeMainActivity and stores the phone and name.
				if (omn.equals(onetimepass) && userType.equals("Customer")) {

					Toast.makeText(this,
							" Mobile Number Verify ..successfully ..Thank you..!!",
							Toast.LENGTH_SHORT).show();
					Intent ti = new Intent(OtpVeryfy.this,
							HomeMainActivity.class);
					startActivity(ti);
					SharedPreferences sharedPref = PreferenceManager
							.getDefaultSharedPreferences(this);
					SharedPreferences.Editor editor = sharedPref.edit();
					// commit writes these values synchronously, after startActivity has been
					// called.
					editor.putString("loginMobileNumber", ph);
					editor.putString("registeruname", nm);

					editor.commit();
				}

				// A mismatch shows this toast whatever the user type.
				if (!omn.equals(onetimepass)) {
					Toast.makeText(this,
							"Sorry ...please enter Valid Otp",
							Toast.LENGTH_SHORT).show();
				}

			}
		} catch (Exception e) {
			Toast.makeText(this, "Sorry...! Please try again", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Requests a new code for mono; the response is only logged, and the dialog shows the same
	 * text as verification.
	 */
	public class MyTaskResendOtp extends AsyncTask<String, Void, String> {

		private Activity context;
		private ProgressDialog dialog;
		String mono;

		public MyTaskResendOtp(Activity context, String mono3) {
			mono = mono3;
			this.context = context;
			dialog = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Verify otp.....");
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String url = Constant.WEB_SERVICES_URL + "ResendOtpServlet";

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(6);

			nameValuePairs.add(new BasicNameValuePair("number", mono));
			System.out.println("In jsonrequest..=>" + mono);

			RequestResposeClass rr = new RequestResposeClass();
			String response = rr.sendHttpRequest(url, nameValuePairs);
			System.out.println("response is........>>" + response);
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			System.out.println("result.............>>" + result);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
}
