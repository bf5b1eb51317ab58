/*
 * Shows the transporters available for a route and lets the user call one of them. onCreate reads
 * the route and price values from default shared preferences and, when online, MyTask posts them
 * to the TransporterList service. displayTransporterList parses the "transpoterList" array into
 * beans, copies the name, address and contact of each into three static parallel arrays and hands
 * them to the list adapter. Tapping a row registers the call-state listener and dials that row's
 * number. onDestroy cancels the request and unregisters the listener, and Back always returns to
 * HomeMainActivity.
 */
package com.quavatro.hornplease;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quavatro.hornplease.Constant.Constant;
import com.quavatro.hornplease.Constant.RequestResposeClass;
import com.quavatro.hornplease.adapter.DisplayTransporterlistviewAdapter;
import com.quavatro.hornplease.bean.TranspoterListBean;
import com.quavatro.hornplease.jsonservice.CheckInternetConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class TransporterListtActivity extends Activity {

	ListView list;
	/**
	 * These are parallel arrays: index i holds the name, address and contact of the same
	 * transporter. The click handler indexes contactNumber by list position, so their order must
	 * match the adapter's rows.
	 */
	static String[] transporteName;
	static String[] transadress;
	static String[] contactNumber;
	Intent perInfoIntent;
	String sor, dest;
	
	String cumonumber;
	String name, ourprice, ecstexpectedpri;

	String msgpostload = "Post Your Good";
	/**
	 * Kept in a field so that onDestroy can cancel the request and close its dialog.
	 */
	MyTask mt;
	MyPhoneListener phoneListener = new MyPhoneListener();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_enquiry);
		getActionBar().setIcon(R.drawable.logofinal);
		getActionBar().setTitle("Transporter List");
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor(Constant.ACTION_BAR_COLOR)));

		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(this);
		// A missing key yields "", and empty strings are still sent to the server.
		sor = sharedPref.getString("sourceforfindtransporter", "");
		dest = sharedPref.getString("destinationforfindtransporter", "");
		name = sharedPref.getString("loginMobileUsername", "");
		cumonumber = sharedPref.getString("number", "");
		ourprice = sharedPref.getString("ourprice", "");
		ecstexpectedpri = sharedPref.getString("expectedprice", "");
		
		System.out.println("mobile number=>" + sor+dest+name+cumonumber+ourprice+ecstexpectedpri);

		// The request is issued each time onCreate runs.
		sendValuesToSearch(sor, dest, name, cumonumber, ourprice,
				ecstexpectedpri);

	}

	// load the transporters for the route when online
	private void sendValuesToSearch(String source, String destination,
			String name, String cumonumber, String ourprice,
			String ecstexpectedpri) {

		CheckInternetConnection internetConnection = new CheckInternetConnection();
		boolean internet = internetConnection.isNetworkAvailable(this);
		// Offline, nothing is shown and the list stays empty.
		if (internet) {
			mt = new MyTask(this, source, destination, name, cumonumber,
					ourprice, ecstexpectedpri);
			mt.execute();
		}

	}

	// display Transporter List
	private void displayTransporterList(String response) {

		try {

			System.out.println("in DisplayQuestionmethod  method...........");
			JSONObject responseObj = new JSONObject(response);
			boolean success = responseObj.getBoolean("success");
			if (success) {

				Gson gson = new Gson();
				JSONArray jsonArrayTransporterList = responseObj
						.getJSONArray("transpoterList");
				System.out
						.println("after create jsonarray responce in display..........."
								+ jsonArrayTransporterList);

				// isNull(0) is also true for an empty array. In that case the toast appears, the
				// loops below run zero times and an empty adapter is set.
				if (jsonArrayTransporterList.isNull(0)) {

					Toast toast = Toast.makeText(this,
							"No transporter available on this route",
							Toast.LENGTH_LONG);
					toast.show();
				}

				ArrayList<TranspoterListBean> transporterArrayList = new ArrayList<TranspoterListBean>();
				for (int i = 0; i < jsonArrayTransporterList.length(); i++) {
					// Each element is re-serialized and mapped by Gson, so the bean's fields must
					// match the JSON keys.
					String transporter = jsonArrayTransporterList.getJSONObject(i)
							.toString();
					TranspoterListBean transporterBean = gson.fromJson(transporter,
							TranspoterListBean.class);

					transporterArrayList.add(transporterBean);
				}

				// Each reply replaces the static arrays with new ones sized to the number of
				// transporters returned.
				transporteName = new String[transporterArrayList.size()];
				transadress = new String[transporterArrayList.size()];
				contactNumber = new String[transporterArrayList.size()];
				System.out
						.println("after create Dispalying size..........."
								+ transporterArrayList.size());

				int i = 0;
				for (TranspoterListBean e : transporterArrayList) {
					transporteName[i] = e.getTransporterName();
					transadress[i] = e.getTransporterAdress();
					contactNumber[i] = e.getTransporterContact();
					
					
					System.out.println("customer name====>"+e.getTransporterName());
					i++;
				}
				
				
				

				list = (ListView) findViewById(R.id.listViewcustomer);
				DisplayTransporterlistviewAdapter adapter = new DisplayTransporterlistviewAdapter(
						TransporterListtActivity.this, transporteName, transadress,
						contactNumber);
				list.setTextFilterEnabled(true);
			
					list.setAdapter(adapter);
					list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int position, long arg3) {

							TelephonyManager telephonyManager = (TelephonyManager) TransporterListtActivity.this
									.getSystemService(Context.TELEPHONY_SERVICE);
							// The screen's one listener is registered on a tap and unregistered in
							// onDestroy; it only records the off-hook state.
							telephonyManager.listen(phoneListener,
									PhoneStateListener.LISTEN_CALL_STATE);
							
							Toast.makeText(TransporterListtActivity.this, "call Making"+contactNumber[position], Toast.LENGTH_LONG).show();
							try {
								// ACTION_CALL places the call directly. If startActivity throws,
								// for example a SecurityException when call permission is not
								// granted, the catch below shows a failure toast.
								String uri = "tel:"
										+ contactNumber[position];
								Intent callIntent = new Intent(
										Intent.ACTION_CALL,
										Uri.parse(uri));
								startActivity(callIntent);
							} catch (Exception e) {
								Toast.makeText(TransporterListtActivity.this, "Your call has failed...",
										Toast.LENGTH_LONG).show();
								e.printStackTrace();
							}

						}
					});
					
				
				

			}
		} catch (Exception e) {

			// Any failure while parsing or building the list, such as a malformed or null reply,
			// ends here with a "try again" toast.
			e.printStackTrace();
			Toast.makeText(this, "Sorry...! Please try again", Toast.LENGTH_LONG).show();
		}

	}

	private class MyPhoneListener extends PhoneStateListener {
		private boolean onCall = false;

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// The states are TelephonyManager constants. No case sets onCall back to false, so
			// once set it stays true for the listener's lifetime.
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:

				break;

			case TelephonyManager.CALL_STATE_OFFHOOK:
				onCall = true;
				break;

			case TelephonyManager.CALL_STATE_IDLE:

				break;
			}
		}
	}

	public class MyTask extends AsyncTask<String, Void, String> {
		private ProgressDialog dialog;

		private Activity context;
		/**
		 * Copies of the six values passed in, so that doInBackground works on fixed strings.
		 */
		String source, destination, name, cumonumber, ourprise;
		String ecstexpectedpri;

		public MyTask(Activity c, String source, String destination,
				String name, String cumonumber, String ourprice,
				String expectedPrice) {

			context = c;
			this.source = source;
			this.destination = destination;
			this.name = name;
			this.cumonumber = cumonumber;
			this.ourprise = ourprice;
			this.ecstexpectedpri = expectedPrice;

			dialog = new ProgressDialog(c);
		}

		protected void onPreExecute() {

			dialog.setMessage("Loading Transporters List.....");
			dialog.show();

		}

		protected String doInBackground(String... args) {

			final String url = Constant.WEB_SERVICES_URL + "TransporterList";
			final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
					6);

			// These key spellings ("sorce", "destin", "expcetrs", and so on) are the names the
			// request sends, so they must be kept exactly as they are.
			nameValuePairs.add(new BasicNameValuePair("sorce", source));
			nameValuePairs.add(new BasicNameValuePair("destin", destination));
			nameValuePairs.add(new BasicNameValuePair("custname", name));
			nameValuePairs.add(new BasicNameValuePair("monumber", cumonumber));
			nameValuePairs.add(new BasicNameValuePair("rate", ourprise));
			nameValuePairs.add(new BasicNameValuePair("expcetrs",
					ecstexpectedpri));

			System.out.println("In jsonrequest..=>" + source + destination
					+ name + cumonumber + ourprise + ecstexpectedpri);

			String response;

			RequestResposeClass rr = new RequestResposeClass();
			response = rr.sendHttpRequest(url, nameValuePairs);
			System.out.println("response is........>>" + response);

			return response;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			System.out.println("result.............>>" + result);
			// displayTransporterList catches all of its own exceptions, so the dismissal below
			// still runs after a bad reply.
			displayTransporterList(result);
			// Dismiss ProgessDialog
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}

	}

	/**
	 * The request of a screen that is gone is dropped with its progress dialog, and the call-state
	 * listener is unregistered.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mt != null) {
			mt.cancel(true);
			// dialog is private to MyTask but reachable here because MyTask is nested in this
			// class.
			mt.dialog.dismiss();
		}
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// HomeMainActivity is started explicitly and this screen finishes, so Back lands there
		// whatever screen opened this one.
		startActivity(new Intent(TransporterListtActivity.this,
				HomeMainActivity.class));
		finish();
	}

}
