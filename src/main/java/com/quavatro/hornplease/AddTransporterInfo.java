/*
 * Collects a transporter's name, phone number, address, pin and city, and posts them to the
 * AddTransporterAdress web service. The saved login number prefills the phone field. On tap, the
 * listener checks address, pin and city, and only when all three pass does it start MyTask through
 * sendToAddTransInfo and open HomeMainActivity. MyTask shows a progress dialog, sends the form
 * pairs off the UI thread and only logs the reply, so navigation never waits for the server.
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
import android.widget.Toast;

import com.quavatro.hornplease.Constant.Constant;
import com.quavatro.hornplease.Constant.RequestResposeClass;
import com.quavatro.hornplease.jsonservice.CheckInternetConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddTransporterInfo extends Activity {
	
	EditText name,number,adress,pin,city;
	Button add;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_transporter_info);
		getActionBar().setIcon(R.drawable.logofinal);
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(Constant.ACTION_BAR_COLOR)));
		getActionBar().setDisplayShowTitleEnabled(false);
		// Both keys fall back to an empty string when absent, so a user with no saved login sees
		// an empty phone field.
		final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		String mno = sharedPref.getString("loginMobileNumber", "");
		String unm = sharedPref.getString("registeruname", "");
		System.out.println(" mobile number at home page through share prefrences=>"+ mno);
		System.out.println("user Name at home page through share prefrences=>"+ unm);
		
		name = (EditText)findViewById(R.id.editTextAddTransportername);
		number = (EditText)findViewById(R.id.editTextAddphonenumber);
		adress = (EditText)findViewById(R.id.editTextAddAdress);
		pin = (EditText)findViewById(R.id.editTextAddPin);
		city = (EditText)findViewById(R.id.editTextAddcity);
		
		
		
		// This is only a prefill; the user can overwrite the number before submitting, and the
		// edited text is what gets sent.
		number.setText(mno);
		

		add = (Button)findViewById(R.id.buttonAddTransporterAdress);
		add.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				final String addr = adress.getText().toString();
				// Each of the three checks sets its own field error rather than returning early,
				// so one tap marks every invalid field. The checks run again below to decide
				// whether to send.
				if(!isValidAdd(addr))
				{
					adress.setError("Please enter Correct Address");
					
				}
				final String pn = pin.getText().toString();
				if(!isValidPin(pn))
				{
					pin.setError("Please enter Correct Pin");
					
				}
				final String ct = city.getText().toString();
				if(!isValidCity(ct))
				{
					city.setError("Please enter Correct City");
					
				}
				if(isValidAdd(addr) &&(isValidPin(pn)&&(isValidCity(ct))))
				{
					// Packs address, pin and city into one address value: "12 Main Road", "411001"
					// and "Pune" give "12 Main Road,411001-Pune". City is still passed separately
					// as the fourth argument.
					String pincityaddress = addr + "," +pn + "-"+ ct;
				
				Toast.makeText(AddTransporterInfo.this, "... Ok"+
							name.getText().toString()+" number..>"+number.getText().toString(), Toast.LENGTH_LONG).show();
				
					sendToAddTransInfo(name.getText().toString(),
										number.getText().toString(),
									     pincityaddress,
										city.getText().toString());
					// Started right after sendToAddTransInfo returns, so the next screen opens
					// whether or not the request was queued or succeeds.
					startActivity(new Intent(AddTransporterInfo.this, HomeMainActivity.class));
				}
				else
				{
					Toast.makeText(AddTransporterInfo.this, "Please Enter Valid Infformation", 
							Toast.LENGTH_LONG).show();
				}
			}
		});
	
	}
		
	/**
	 * When no network is reported, nothing is sent and the user only gets a centred toast.
	 */
	private void sendToAddTransInfo(String name,String number,String adresstoadd,String city){
		CheckInternetConnection internetConnection = new CheckInternetConnection();
		boolean internet = internetConnection.isNetworkAvailable(this);
		if(internet){
			MyTask mt = new MyTask(this, name,number,adresstoadd,city);
			mt.execute();
	    }else{
	    	Toast toast =	Toast.makeText(this, "Check internet connection",
								Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
	    	}
		}
	
/**
 * Returns true for any non-null text, including an empty string.
 */
private boolean isValidAdd(String addr) {
		return addr==null ? false :true;
	}
/**
 * Accepts more than two characters of any kind: "Goa" passes and "AB" fails.
 */
private boolean isValidCity(String ct) {
	return ct==null?false
				   :(ct.length()>2?true:false);
}


/**
 * Accepts exactly six characters without checking that they are digits: "411001" passes and
 * "41100" fails.
 */
private boolean isValidPin(final String pn) {
	return pn==null?false
			   : (pn.length()==6?true:false);
}

/**
 * An inner task that holds the form values passed to its constructor. execute is called with no
 * arguments, so the params array in doInBackground goes unused.
 */
public class MyTask extends AsyncTask<String, Void, String> {
private Activity context;
	String username,number,aderss,city;
	private ProgressDialog dialog ;
	
	public MyTask(Activity context,String username,String number,
							String aderss,String city) {
		this.context = context;
	 this.username = username;
	 this.number = number;
	 this.aderss = aderss;
	 this.city = city;
		// Created on the thread that builds the task, which is the UI thread here, so onPreExecute
		// can show it and onPostExecute can dismiss it on that same thread.
		dialog=new ProgressDialog(context); 
	}

	 protected void onPreExecute() { 
		 dialog.setMessage("Registration.....");  dialog.show();  
		 }

	 protected String doInBackground(String... params) {
		 String   url = Constant.WEB_SERVICES_URL+"AddTransporterAdress";
		 
		 // The capacity of 6 is only an initial size; four pairs are added, and user_name carries
		 // the name typed in the form.
		 List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(6);
		 
		 nameValuePairs.add(new BasicNameValuePair("user_name", username));
		 nameValuePairs.add(new BasicNameValuePair("phoneno", number));
		 nameValuePairs.add(new BasicNameValuePair("address", aderss));
		 nameValuePairs.add(new BasicNameValuePair("city", city));
		
		 RequestResposeClass rr= new RequestResposeClass();
		 // Runs on the background thread; the string returned by sendHttpRequest becomes the
		 // result handed to onPostExecute.
		 String response = rr.sendHttpRequest(url, nameValuePairs);
		 System.out.println("response is........>>"+ response); 

		 return response;
	 }

	 // The String parameter in onPostExecute is the String return type from doInBackground();
	 protected void onPostExecute(String result) {
	super.onPostExecute(result);
		 System.out.println("result.............>>"+ result);
	 // Checked before dismissing, so a dialog that is already closed is left alone.
	 if(dialog.isShowing()){
		 dialog.dismiss();
		}
	 }
	 }
}
