/*
 * The second step of password recovery: the user enters a 5-character code and a new password for
 * the number passed in the mobilenumber extra, while a background thread polls Constant.otp every
 * two seconds and fills the code field once it is set. On submit, MyTaskGetOtp posts the number
 * and code to TransporterOtpServlet; updatePassword reads the returned code and, when it equals
 * the typed one, starts MyTask. MyTask posts number, new password and code to
 * UpdateNewPasswordServlet and opens Login on success. getotp and getnewpass are written by the
 * click handler and read later by updatePassword and MyTask.
 */
package com.quavatro.hornplease.forgetpassword;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quavatro.hornplease.Constant.Constant;
import com.quavatro.hornplease.Constant.RequestResposeClass;
import com.quavatro.hornplease.Login;
import com.quavatro.hornplease.R;
import com.quavatro.hornplease.bean.TransporterOtpBean;
import com.quavatro.hornplease.jsonservice.CheckInternetConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ForgetPasswordOtp extends Activity {
EditText otp,password;
Button changepass;
CheckBox show;
/**
 * Keeps the typed code after getOtp clears the input; updatePassword reads it, and MyTask reads it
 * on its background thread.
 */
String getotp;
String getnewpass;
String mono;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password_otp);
		getActionBar().setIcon(R.drawable.logofinal);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Constant.ACTION_BAR_COLOR)));
		// Set once here from ForgetPassword's extra and used by both requests.
		mono=getIntent().getStringExtra("mobilenumber");
		System.out.println("mobile number.."+mono);
		otp =(EditText)findViewById(R.id.editTextEnterpassword);
		password = (EditText)findViewById(R.id.editTextnewpassword);
		changepass = (Button)findViewById(R.id.buttonchangepass);
		show =(CheckBox)findViewById(R.id.showpassword);
		show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecked masks the new password with dots; checked shows it as plain text.
				if(!isChecked){
			        password.setTransformationMethod(PasswordTransformationMethod.getInstance());
			        }
			        else{
			        password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			        
			        }
			}
		});
		changepass.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			 getotp=otp.getText().toString();
			 boolean ot = validOtp(getotp);
			 if(!ot){
				 otp.setError("please Enter correct password");
			 }
			 getnewpass=password.getText().toString();
		boolean pass = validpassword(getnewpass);
		  if(!pass){
			  password.setError("please Enter correct password");
		  }
		  // Errors are set on each bad field first, so one tap marks both; the request starts only
		  // when both pass.
		  if(validOtp(getotp)&&validpassword(getnewpass)){
			  Toast.makeText(getApplicationContext(), "0k", Toast.LENGTH_LONG).show();
		   getOtp(getotp);
		  }	  
		
			}
		});
		
		// Polling starts only if no code is stored yet; if one already is, nothing fills the
		// field.
		if (Constant.otp.equals("")) {
			// Poll until the received OTP is stored, then fill it in on the UI thread; the polling
			// ends with the screen
			Thread myThread = new Thread() {
				public void run() {
					while (Constant.otp.equals("") && !isDestroyed()) {
						try {
							Thread.sleep(1000*2);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// Checked again after the loop so a screen closed during the last sleep is
					// left untouched.
					if (isDestroyed()) {
						return;
					}
					// The field can only be changed on the UI thread, so the fill is posted there
					// through runOnUiThread.
					runOnUiThread(new Runnable() {

						public void run() {
							System.out.println("otp msage on activity.........>>"
									+ Constant.otp);
						
							
							Toast toast = Toast.makeText(ForgetPasswordOtp.this,
									Constant.otp, Toast.LENGTH_LONG);
							toast.show();

							otp.setText(Constant.otp);
						}
					});
				}

			};
			myThread.start();

		}
	}
	/**
	 * Starts the code check when a network is present; the inputs are cleared right away either
	 * way, while getotp and getnewpass keep the typed values for the later steps.
	 */
	private void getOtp(String getotp2) {
		
		CheckInternetConnection internetcon = new CheckInternetConnection();
		boolean internet = internetcon.isNetworkAvailable(ForgetPasswordOtp.this);
		if (internet) {
			MyTaskGetOtp mt=new MyTaskGetOtp(ForgetPasswordOtp.this,getotp2,mono);
			mt.execute();
		} else {
			Toast tostMsg = Toast.makeText(ForgetPasswordOtp.this,
					"Check internet connection", Toast.LENGTH_LONG);
			tostMsg.setGravity(Gravity.CENTER, 0, 0);
			tostMsg.show();
		}
		
otp.setText("");
password.setText("");
	}
	private boolean validpassword(String getnewpass2) {
	// Any non-empty password passes; there is no length or character rule.
	if(getnewpass2!=null&&getnewpass2.length()>0)	{
		return true;
	}
		return false;
	}

	private boolean validOtp(String getotp2) {
		// Only the length is checked: "12345" passes, while "1234" or "123456" fail.
		if(getotp2!=null&&getotp2.length()==5){
			return true;
		}
		return false;
	}
	
	
	/*
	 * this is method is use to creating the jsoanobject and convert json data
	 * to Java bean class
	 */
	@SuppressWarnings("unused")
	private void updatePassword(
			String response)
			 {
		TextView mnumber =(TextView)findViewById(R.id.mobilenumber);
		TextView otpview =(TextView)findViewById(R.id.otp);
		JSONObject responseObj;
		try {
			responseObj = new JSONObject(response);
			boolean success = responseObj.getBoolean("success");
			if (success) {

				Gson gson = new Gson();
				String otpInfo = responseObj.getString("Otp");
				System.out.println("personal info.................."+otpInfo);
				
			// The Otp value is itself a JSON object, which Gson maps onto TransporterOtpBean's
			// otpnu and mobileno fields.
			TransporterOtpBean otpBean = gson.fromJson(otpInfo, TransporterOtpBean.class);

			String omn =otpBean.getOtpnu().toString();
			 String mono = otpBean.getMobileno().toString();
			 System.out.println("mobile...>"+mono+"otp is....."+omn);
			   
				  // The password update starts only when the returned code equals the typed
				  // getotp; a mismatch or success false ends silently, while bad JSON or a missing
				  // field lands in the catch and shows the retry toast.
				  if(omn.equals(getotp)){
					 updateNewPassword(getnewpass);
				}
			}

		} catch (Exception e) {
			Toast.makeText(this, "Sorry...! Please try again", Toast.LENGTH_SHORT).show();
		}

	}
	private void updateNewPassword(String getnewpass2) {
		CheckInternetConnection internetcon = new CheckInternetConnection();
		boolean internet = internetcon.isNetworkAvailable(ForgetPasswordOtp.this);
		if (internet) {
			// Passes the activity's mono, not the number parsed from the reply.
			MyTask mt=new MyTask(ForgetPasswordOtp.this,getnewpass2,mono);
			mt.execute();
			
		} else {
			Toast.makeText(getApplicationContext(),
					"Sorry..! No Internet Connetion", Toast.LENGTH_LONG).show();
		}
		
	}
	public class MyTask extends AsyncTask<String, Void, String> {
		private ProgressDialog dialog;
		private Activity context;
		String newpass;
		String mono;

		public MyTask(Activity context, String newpass, String mono) {
			this.context = context;
			this.newpass=newpass;
			this.mono=mono;
			// The dialog uses the given activity; it is shown in onPreExecute and dismissed in
			// onPostExecute, both on the UI thread.
			dialog = new ProgressDialog(context);
		}

		protected void onPreExecute() {
			this.dialog.setMessage("Chenging password.....");
			this.dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			// Same base address as the other requests, with the servlet name appended.
			final String url = Constant.WEB_SERVICES_URL + "UpdateNewPasswordServlet";

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(6);

			nameValuePairs.add(new BasicNameValuePair("mono", mono));
			nameValuePairs.add(new BasicNameValuePair("getnewpass",newpass)); 
			// the service changes the password only with the code that it sent to this number
			nameValuePairs.add(new BasicNameValuePair("otp", getotp));
				
			
			System.out.println("in json get str_nationality "+"Mobile number==>"+mono);

			RequestResposeClass rr = new RequestResposeClass();

			String response = rr.sendHttpRequest(url, nameValuePairs);

			System.out
					.println("in json getmobilenumber method response is..>"
							+ response);
			return response;

		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			System.out.println("result.............>>" + result);
			try {

				// Only success true confirms the change and opens Login; false, non-JSON or a
				// missing flag all show the retry toast.
				if (new JSONObject(result).getBoolean("success")) {
					Toast.makeText(context, " password change sucessfully..",
							Toast.LENGTH_SHORT).show();
					startActivity(new Intent(context, Login.class));
				} else {
					Toast.makeText(context, "Sorry...! Please try again", Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "Sorry...! Please try again", Toast.LENGTH_SHORT).show();
			}

			// Reached on every path, since exceptions are caught above, so the dialog never stays
			// open.
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}

		}

	}

	
        public class MyTaskGetOtp extends AsyncTask<String, Void, String> {
		private ProgressDialog dialog;
		private Activity context;
		 /**
		  * This is the task's own copy; MyTask has no such field and sends the activity's getotp
		  * instead.
		  */
		 String getotp;
		 String mono;
		public MyTaskGetOtp(Activity context,String getotp,String mono) {
			this.context = context;
			this.getotp=getotp;
			this.mono=mono;
			dialog = new ProgressDialog(context);
		}

		protected void onPreExecute() {
			this.dialog.setMessage("verifying........");
			this.dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			final String url = Constant.WEB_SERVICES_URL + "TransporterOtpServlet";

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(6);

			nameValuePairs.add(new BasicNameValuePair("mono",mono));
			nameValuePairs.add(new BasicNameValuePair("otp", getotp)); 
				
			
			System.out.println("in json get str_nationality "+"Mobile number==>"+mono+"name==>"+otp);

			RequestResposeClass rr = new RequestResposeClass();

			// Runs on the background thread; the reply goes unchanged to onPostExecute on the UI
			// thread.
			String response = rr.sendHttpRequest(url, nameValuePairs);

			System.out
					.println("in json getmobilenumber method response is..>"
							+ response);
			return response;

		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			System.out.println("result.............>>" + result);
			try {

				updatePassword(result);

			} catch (Exception e) {
				e.printStackTrace();
			}

			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}

		}

	}
		

	
}
