/*
 * Shows the logged-in user's profile fetched from a web service and lets the user add or edit it
 * through dialogs. onCreate reads the mobile number and user name from default shared preferences
 * into mno and unm, and then runs MyTask, which posts get_personal_info. MyTask's onPostExecute
 * passes the reply to displayTransporterProfileInfo, which fills seven TextViews or opens an empty
 * add form when the server has no profile. Saving from either dialog posts through MyTaskAdd or
 * MyTaskUpdateprofile, which then restart the activity so the fetch runs again. mno and unm must
 * be set in onCreate before any of these calls.
 */
package com.quavatro.hornplease;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quavatro.hornplease.Constant.Constant;
import com.quavatro.hornplease.Constant.RequestResposeClass;
import com.quavatro.hornplease.bean.TransporterprofileDetailBean;
import com.quavatro.hornplease.jsonservice.CheckInternetConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UserProfile extends Activity {
	/**
	 * mno and unm are filled once in onCreate and reused by the fetch, add and update requests.
	 */
	String mobileNumber,unm,mno;
	Button acoount, conform, contact;
	ImageView edit;
	/**
	 * The seven views assigned in onCreate show the fetched fields, and their layout ids do not
	 * match the data they hold: txtCountry holds the mobile number, txtstate the user name, and so
	 * on.
	 */
	TextView mobileNumberView, userNameView, emailView, companyNameView, alternateNumberView, findFromView, addressView, statename ;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transportor_profile_detail);
		getActionBar().setIcon(R.drawable.logofinal);
		getActionBar().setTitle("User Profile");
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor(Constant.ACTION_BAR_COLOR)));
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(this);
		// get Share prefences data
		 mno = sharedPref.getString("loginMobileNumber", "");
         unm = sharedPref.getString("registeruname", "");
       
        
		System.out.println("mobile number=>" + mno);
		System.out.println("user Name=>" + unm);
		// find Ids
		mobileNumberView = (TextView) findViewById(R.id.txtCountry);
		userNameView = (TextView) findViewById(R.id.txtstate);
		emailView = (TextView) findViewById(R.id.txtcity);
		companyNameView = (TextView) findViewById(R.id.txtTahasil);
		alternateNumberView = (TextView) findViewById(R.id.txttahasil);
		findFromView = (TextView) findViewById(R.id.txtStreet);
		addressView = (TextView) findViewById(R.id.txtHouse_No);
		edit = (ImageView) findViewById(R.id.imageButton1);
		CheckInternetConnection internetConnection = new CheckInternetConnection();
		boolean internet = internetConnection.isNetworkAvailable(this);
		// The fetch starts only when a network is reported; otherwise a centered toast appears and
		// the views keep their layout text.
		if (internet == true) {
			MyTask mt = new MyTask(this, mno.trim());
			mt.execute();
			
		} else {
			Toast toast = Toast.makeText(this, "Check Internet Connection...",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0); // to show the toast center
													// of the page
			toast.show();
		}
		// The edit listener is attached whether or not the fetch started; the update path checks
		// the network again before sending.
		editprofile();
		
	}
	/**
	 * The parameters arrive in the dialog's field order: co_name is the email, cun_name the
	 * company name, zp_name the alternate number, adr_name the find-from text and ct_name the
	 * address.
	 */
	private void updateTransporterProfile(String co_name,String cun_name,String zp_name,String adr_name,String ct_name) {
		CheckInternetConnection internetConnection = new CheckInternetConnection();
		boolean internet = internetConnection.isNetworkAvailable(this);
		if (internet == true) {
			// The mobile number is trimmed here and in the fetch, but not in the add path.
			MyTaskUpdateprofile mt = new MyTaskUpdateprofile(
					this, mno.trim(),unm,co_name,cun_name,zp_name,adr_name,ct_name);
			mt.execute();
			
			
		} else {
			Toast toast = Toast.makeText(this, "Check Internet Connection...",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0); // to show the toast center
													// of the page
			toast.show();
		}
		
	}
   public void editprofile(){
	   // Each click inflates a fresh profilredit view and builds a new dialog, so nothing typed in
	   // an earlier, cancelled dialog carries over.
	   edit.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			LayoutInflater li = LayoutInflater.from(UserProfile.this);
			View promptView = li.inflate(R.layout.profilredit, null);
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(UserProfile.this);
			alertDialogBuilder.setView(promptView);
			//editText Of alertdialog is here
			final EditText edit_First_name = (EditText) promptView.findViewById(R.id.editCountry);
			final EditText edit_Last_name = (EditText) promptView.findViewById(R.id.editState);
			final EditText edit_email=(EditText) promptView.findViewById(R.id.editcity);
			final EditText edit_company_name=(EditText) promptView.findViewById(R.id.editTahasil);
			final EditText edit_alternate_number=(EditText) promptView.findViewById(R.id.editTown);
			final EditText edit_find_from=(EditText) promptView.findViewById(R.id.editStreet);
			final EditText edit_address=(EditText) promptView.findViewById(R.id.editHouse_no);
			// Only the five fields that Save reads are prefilled from the current views; the two
			// name fields start as the layout defines them.
			edit_email.setText(emailView.getText());
			edit_company_name.setText(companyNameView.getText());
			edit_alternate_number.setText(alternateNumberView.getText());
			edit_find_from.setText(findFromView.getText());
			edit_address.setText(addressView.getText());
			// set dailog message
			alertDialogBuilder
					.setCancelable(false)
					.setPositiveButton("Save",
							new DialogInterface.OnClickListener() {
								// The five values are passed by position, so their order here must
								// stay aligned with updateTransporterProfile's parameters and the
								// keys MyTaskUpdateprofile sends.
								public void onClick(DialogInterface dialog, int id) {
									String co_name = edit_email.getText().toString();
									String cun_name = edit_company_name.getText().toString();
									String zp_name = edit_alternate_number.getText().toString();
									String adr_name = edit_find_from.getText().toString();
									String ct_name = edit_address.getText().toString();
									updateTransporterProfile(co_name,cun_name,zp_name,adr_name,ct_name);
								}
							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
										// With setCancelable(false), Back or a tap outside cannot
										// close the dialog; only Save or Cancel does, and Cancel
										// sends nothing.
										dialog.cancel();
								}
							});

			AlertDialog alertD = alertDialogBuilder.create();

			alertD.show();
		}
	});
	   
   }
   
	/**
	 * Parses the fetch reply: when success is true the personalInfo text is mapped to a bean and
	 * shown, when it is false all views are cleared, and when parsing fails a retry toast appears.
	 */
	private void displayTransporterProfileInfo(String response) {
		System.out.println(response+"HI=================in display");

		try {

			JSONObject responseObj = new JSONObject(response);

			// getBoolean throws when the key is missing or not a boolean, which drops to the catch
			// block below.
			boolean success = responseObj.getBoolean("success");
			if (success == true) {
				Gson gson = new Gson();
				String personalInfo = responseObj.getString("personalInfo");
				TransporterprofileDetailBean profile = gson.fromJson(
						personalInfo, TransporterprofileDetailBean.class);
				
				System.out.println("personal info.................."+personalInfo);
				// A JSON null for personalInfo comes back from getString as the four-character
				// text "null", and Gson turns that into a null bean. The check therefore returns
				// before profile is used and opens the add form instead; for example,
				// {"success":true,"personalInfo":null} leads to addProfileDetail.
				if (personalInfo.equals("null")) {
					
					addProfileDetail();
					return;
				}
				mobileNumberView.setText(profile.getMobileNumber());
				userNameView.setText(profile.getUserName());
				emailView.setText(profile.getEmailid());
				companyNameView.setText(profile.getCompanyName());
				alternateNumberView.setText(profile.getAlternetMobileNumber());
				findFromView.setText(profile.getFindFrom());
				addressView.setText(profile.getAdress());
				System.out.println("mobile number..............................**==>>"
					+ profile.getMobileNumber());
			} else {
				// A reply with success false blanks all seven fields, including any text shown
				// before.
				mobileNumberView.setText("");
				userNameView.setText("");
				emailView.setText("");
				companyNameView.setText("");
				alternateNumberView.setText("");
				findFromView.setText("");
				addressView.setText("");
			}

		} catch (Exception e) {
			// Parse errors and missing keys end here; the views keep whatever text they had
			// before.
			e.printStackTrace();
			Toast.makeText(this, "Sorry...! Please try again", Toast.LENGTH_SHORT).show();
		}
	}
	//This method is for if user profile is not present in database then when user click to profile activity at that time 
		//user will have a form with some blank filed in which user can add his profile info.
		private void addProfileDetail() {
			// The form uses the same field ids as the edit dialog but from a different layout, and
			// it starts empty because no profile exists yet.
			Toast.makeText(this, "\n Insert your profile info.................!", Toast.LENGTH_LONG).show();
			LayoutInflater li = LayoutInflater.from(this);
			View promptView = li.inflate(R.layout.addtransporterprofiledetail, null);
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setView(promptView);
			//editText Of alertdialog is here
			final EditText edit_First_name = (EditText) promptView.findViewById(R.id.editCountry);
			final EditText edit_Last_name = (EditText) promptView.findViewById(R.id.editState);
			final EditText edit_email=(EditText) promptView.findViewById(R.id.editcity);
			final EditText edit_company_name=(EditText) promptView.findViewById(R.id.editTahasil);
			final EditText edit_alternate_number=(EditText) promptView.findViewById(R.id.editTown);
			final EditText edit_find_from=(EditText) promptView.findViewById(R.id.editStreet);
			final EditText edit_address=(EditText) promptView.findViewById(R.id.editHouse_no);
			// set dailog message
			alertDialogBuilder
					.setCancelable(false)
					.setPositiveButton("Save",
							new DialogInterface.OnClickListener() {
								// Same positional order as the edit dialog's Save, so both
								// requests carry identical field meanings.
								public void onClick(DialogInterface dialog, int id) {
									String co_name = edit_email.getText().toString();
									String cun_name = edit_company_name.getText().toString();
									String zp_name = edit_alternate_number.getText().toString();
									String adr_name = edit_find_from.getText().toString();
									String ct_name = edit_address.getText().toString();
									addTransporterProfile(co_name,cun_name,zp_name,adr_name,ct_name);
								}
							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
								}
							});

			AlertDialog alertD = alertDialogBuilder.create();

			alertD.show();
		}

		/**
		 * Mirrors updateTransporterProfile but passes mno untrimmed and runs MyTaskAdd.
		 */
		private void addTransporterProfile(String co_name,String cun_name,String zp_name,String adr_name,String ct_name) {
			
			CheckInternetConnection internetConnection = new CheckInternetConnection();
			boolean internet = internetConnection.isNetworkAvailable(this);
			if (internet == true) {
				MyTaskAdd mt = new MyTaskAdd(
						this, mno,unm,co_name,cun_name,zp_name,adr_name,ct_name);
				mt.execute();
				
				
			} else {
				Toast toast = Toast.makeText(this, "Check Internet Connection...",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			
		}

		/**
		 * Fetches the profile for one mobile number; the ProgressDialog is built in the
		 * constructor, so the task must be created on the UI thread with a live Activity.
		 */
		public class MyTask extends AsyncTask<String, Void, String> {
			private Activity context;
			String mono;
			String password;
			private ProgressDialog dialog;
			public MyTask(Activity context, String mobile) {
				this.mono = mobile;
				this.context = context;
				dialog = new ProgressDialog(context);
			}

			// show Progress Dialog
			@Override
			protected void onPreExecute() {
				dialog.setMessage("Loading.....");
				dialog.show();
				
			}

			// request profile data from the server
			@Override
			protected String doInBackground(String... params) {
				// All three tasks post to this same servlet path and are told apart only by the
				// value of the opeation key.
				String url = Constant.WEB_SERVICES_URL+"TransporterProfileDetailservlet";

				// Add your data
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
				// The key is spelled opeation in all three tasks, so any change must be made in
				// every one of them.
				nameValuePairs.add(new BasicNameValuePair("opeation",
						"get_personal_info"));
				nameValuePairs.add(new BasicNameValuePair("mobile",
						this.mono));
				System.out.println("in json get method id==>" + mono);
				// Execute HTTP request
				RequestResposeClass rr = new RequestResposeClass();

				// Runs on the background thread; whatever sendHttpRequest returns, including a
				// null or error text, goes unchanged to onPostExecute.
				String response = rr.sendHttpRequest(url, nameValuePairs);

				System.out.println("response is........>>" + response);
				return response;
			}

			// on post execute on UI thread
			@Override
			protected void onPostExecute(String result) {

				super.onPostExecute(result);
				System.out.println("result.............>>" + result);
				// The reply is displayed before the progress dialog closes, so when the add form
				// opens it briefly appears above the progress dialog until dismiss runs.
				displayTransporterProfileInfo(result);
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		}
		
		/**
		 * Sends a new profile built from the stored mobile number, the stored user name and the
		 * five dialog values.
		 */
		public class MyTaskAdd extends AsyncTask<String, Void, String> {
			private Activity context;
			String mono;
			String unm;
			String coname;
			String cuname;
			String zpname;
			String adrname;
			String ctname;
			
			private ProgressDialog dialog;
			public MyTaskAdd(Activity context, String mno, String unm, String co_name,
					String cun_name, String zp_name, String adr_name,
					String ct_name) {
				this.mono = mno;
				this.unm=unm;
				this.coname=co_name;
				this.cuname=cun_name;
				this.zpname=zp_name;
				this.adrname=adr_name;
				this.ctname=ct_name;
				this.context = context;
				dialog = new ProgressDialog(context);
			}

			// show Progress Dialog
			@Override
			protected void onPreExecute() {
				dialog.setMessage("Verify otp.....");
				dialog.show();
			}

			// post data to Server
			@Override
			protected String doInBackground(String... params) {
				String url = Constant.WEB_SERVICES_URL+"TransporterProfileDetailservlet";

				// Add your data
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(6);
				nameValuePairs.add(new BasicNameValuePair("opeation",
				"add_personal_info"));
				// f_name carries the mobile number and l_name the stored user name, not names
				// typed in the dialog.
				nameValuePairs.add(new BasicNameValuePair("f_name",
						this.mono));
				nameValuePairs.add(new BasicNameValuePair("l_name",
						this.unm));
				nameValuePairs.add(new BasicNameValuePair("co_name",
						this.coname));
				nameValuePairs.add(new BasicNameValuePair("cun_name",
						this.cuname));
				nameValuePairs.add(new BasicNameValuePair("zp_name",
						this.zpname));
				nameValuePairs.add(new BasicNameValuePair("adr_name",
						this.adrname));
				nameValuePairs.add(new BasicNameValuePair("ct_name",
						this.ctname));
				
				// Execute HTTP request
				RequestResposeClass rr = new RequestResposeClass();
				String response = rr.sendHttpRequest(url, nameValuePairs);

				System.out.println("response is........>>" + response);
				return response;
			}

			// on post execute on UI thread
			@Override
			protected void onPostExecute(String result) {

				super.onPostExecute(result);
				System.out.println("result.............>>" + result);
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				// Restarting with the activity's own intent creates a new instance whose onCreate
				// fetches the profile again. The reply is not checked, so the reload happens
				// whether or not the server accepted the data.
				Intent intent=getIntent();
				finish();
				startActivity(intent);// to refresh the activity
			}
		}
		/**
		 * Same fields and keys as MyTaskAdd except the operation value, so the two request
		 * builders must be kept in step.
		 */
		public class MyTaskUpdateprofile extends AsyncTask<String, Void, String> {
			private Activity context;
			String mono;
			String unm;
			String coname;
			String cuname;
			String zpname;
			String adrname;
			String ctname;
			private ProgressDialog dialog;
			public MyTaskUpdateprofile(Activity context, String mobile, String unm, String coname, String cuname, String zpname, String adrname, String ctname) {
				this.mono = mobile;
				this.unm= unm;
				this.coname=coname;
				this.cuname=cuname;
				this.zpname=zpname;
				this.adrname=adrname;
				this.ctname=ctname;
				
				this.context = context;
				dialog = new ProgressDialog(context);
			}

			// show Progress Dialog
			@Override
			protected void onPreExecute() {
				dialog.setMessage("Loading.....");
				dialog.show();
				
			}

			// post data to Server
			@Override
			protected String doInBackground(String... params) {
				// Posts the update with the trimmed mobile number in f_name.
				String url = Constant.WEB_SERVICES_URL+"TransporterProfileDetailservlet";

				// Add your data
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(6);
				nameValuePairs.add(new BasicNameValuePair("opeation",
				"update_personal_info"));
			nameValuePairs.add(new BasicNameValuePair("f_name",
					this.mono));
			nameValuePairs.add(new BasicNameValuePair("l_name",
					this.unm));
			nameValuePairs.add(new BasicNameValuePair("co_name",
					this.coname));
			nameValuePairs.add(new BasicNameValuePair("cun_name",
					this.cuname));
			nameValuePairs.add(new BasicNameValuePair("zp_name",
					this.zpname));
			nameValuePairs.add(new BasicNameValuePair("adr_name",
					this.adrname));
			nameValuePairs.add(new BasicNameValuePair("ct_name",
					this.ctname));
			

			System.out.println("in json get str_nationality Mobile number==>" + this.mono+"name==>"+this.unm);
			// Execute HTTP request
			RequestResposeClass rr = new RequestResposeClass();
			String response = rr.sendHttpRequest(url, nameValuePairs);

				System.out.println("response is........>>" + response);
				return response;
			}

			// on post execute on UI thread
			@Override
			protected void onPostExecute(String result) {

				super.onPostExecute(result);
				System.out.println("result.............>>" + result);
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				// As in MyTaskAdd, the activity is recreated so the edited values are shown from a
				// fresh fetch instead of being copied into the views.
				Intent intent=getIntent();
				finish();
				startActivity(intent);// to refresh the activity
			}
		}

}
