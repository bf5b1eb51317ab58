/*
 * The first step of password recovery: the user types a mobile number, which is checked locally to
 * be exactly 10 characters and then sent by MyTaskGetOtp to VeryfyMobilenumberServlet off the UI
 * thread. onPostExecute passes the reply to veryfymono, which parses the JSON and, when the
 * returned number equals the typed one, opens ForgetPasswordOtp with that number as the
 * mobilenumber extra. mono is an activity field written by the click handler and read by
 * veryfymono, so it holds the last number tapped.
 */
package com.quavatro.hornplease.forgetpassword;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quavatro.hornplease.Constant.Constant;
import com.quavatro.hornplease.Constant.RequestResposeClass;
import com.quavatro.hornplease.R;
import com.quavatro.hornplease.jsonservice.CheckInternetConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ForgetPassword extends Activity {
 EditText monumber;
 Button veryfy;
 String mono;
 String omn;
 String response=null;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		getActionBar().setIcon(R.drawable.logofinal);
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(Constant.ACTION_BAR_COLOR)));
		bar.setDisplayShowTitleEnabled(false);
		
		monumber=(EditText)findViewById(R.id.editTextchmono);
		veryfy =(Button)findViewById(R.id.button1);
		
		veryfy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mono= monumber.getText().toString();
				boolean m = isValidMoNumber(mono);
				// An invalid entry gets an error mark and sends no request; the field is cleared
				// afterwards in every case.
				if(!m){
					monumber.setError("enter valid mobile number");
				}
				if(isValidMoNumber(mono)){
					sendToVeryfy(mono);
					
				}
				monumber.setText("");
				
			}
			
			private void sendToVeryfy(String mono) {
				CheckInternetConnection internetcon = new CheckInternetConnection();
				boolean internet = internetcon.isNetworkAvailable(ForgetPassword.this);
				// Without a network the request is skipped and only a centred toast is shown.
				if (internet) {
					MyTaskGetOtp mt=new MyTaskGetOtp(ForgetPassword.this,mono);
					mt.execute();
				} else {
					Toast tostMsg = Toast.makeText(ForgetPassword.this,
							"Check internet connection", Toast.LENGTH_LONG);
					tostMsg.setGravity(Gravity.CENTER, 0, 0);
					tostMsg.show();
				}
				

			}
			
		});

	}
	private boolean isValidMoNumber(String mono2) {
		
		// Only the length is checked: any 10 characters pass, e.g. "1234567890", while 9 or 11
		// characters, or null, fail.
		if (mono2 != null && mono2.length() == 10) {
		 return true;
		}

		return false;
	}
	
	
	
	/*
	 * this is method is use to creating the jsoanobject and convert json data
	 * to Java bean class
	 */
	@SuppressWarnings("unused")
	private void veryfymono(
			String response)
			throws Exception {

		// Throws on a reply that is not JSON or lacks success; MyTaskGetOtp catches that and shows
		// a retry toast.
		JSONObject responseObj = new JSONObject(response);

		boolean success = responseObj.getBoolean("success");
		if (success) {

			Gson gson = new Gson();
			String numberInfo = responseObj.getString("veryfyotp");
			System.out.println("personal info.................."+numberInfo);
			if(numberInfo=="null"){
				Toast tostMsg = Toast.makeText(this,
		                  "Sorry....! Your mobile number is not Ragister", Toast.LENGTH_LONG);
		          tostMsg.setGravity(Gravity.CENTER, 0, 0);
		          tostMsg.show();
		          return;
			}
			// Gson turns the veryfyotp text into the String that is compared with the typed
			// number.
			String number = gson.fromJson(numberInfo, String.class);

		  omn =number.toString();
		 System.out.println("your mobile number is..."+omn.trim()+"orignal string"+mono.trim());
		// Only an exact match, with no trimming, opens the next screen; any other number leaves
		// the user here with no message.
		if(mono.equals(omn)){
			Toast.makeText(this, "ok", Toast.LENGTH_LONG).show();
			Intent i = new Intent(ForgetPassword.this,ForgetPasswordOtp.class);
			i.putExtra("mobilenumber", omn);
			startActivity(i);
			
		}
		 
		}
	}

	public class MyTaskGetOtp extends AsyncTask<String, Void, String> {
		private ProgressDialog dialog;
		private Activity context;
		/**
		 * The task's own copy of the number given at creation, so a later tap that reassigns the
		 * activity's mono does not change this request.
		 */
		String mono;

		public MyTaskGetOtp(Activity context,String mono) {
			this.context = context;
			this.mono=mono;
			dialog = new ProgressDialog(context);
		}

		protected void onPreExecute() {
			this.dialog.setMessage("Verify mobile number.....");
			this.dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			final String url = Constant.WEB_SERVICES_URL + "VeryfyMobilenumberServlet";

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(6);

			nameValuePairs.add(new BasicNameValuePair("number", mono));
			

			RequestResposeClass rr = new RequestResposeClass();

			// Runs on the background thread so the HTTP call stays off the UI thread; its return
			// value is handed unchanged to onPostExecute.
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

				veryfymono(result);

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "Sorry...! Please try again", Toast.LENGTH_SHORT).show();
			}

			// Dismissed after veryfymono on both the success and the failure path, so the dialog
			// stays up while the next screen is started.
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}

		}

	}

   
}
