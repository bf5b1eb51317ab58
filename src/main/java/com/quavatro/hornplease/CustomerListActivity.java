/*
 * Loads the customer goods enquiries that match a search saved in default shared preferences
 * (source, destination, date and load type), fetches them from a web service and lists them.
 * onCreate reads the four values and, when a network is available, starts MyTask. MyTask shows a
 * progress dialog, posts the values and hands the response to displayCustomerenquiryDetail on the
 * UI thread. That method parses the JSON into parallel arrays indexed by list position, which both
 * the adapter and the item click dialog read. Tapping the call icon in the dialog registers the
 * call-state listener and dials the customer; onDestroy cancels the task and unregisters the
 * listener.
 */
package com.quavatro.hornplease;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quavatro.hornplease.Constant.Constant;
import com.quavatro.hornplease.Constant.RequestResposeClass;
import com.quavatro.hornplease.adapter.TransporterViewCustomerEnquiryDetailListView;
import com.quavatro.hornplease.bean.Transporterviewcustomerenquirydetail;
import com.quavatro.hornplease.jsonservice.CheckInternetConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerListActivity extends Activity {
	/**
	 * Search criteria read from preferences in onCreate. Each falls back to an empty string when
	 * its key is absent, and empty values are still sent to the service.
	 */
	String sr,dest,dt,lodtyp;
	ListView list;
	Intent questionListIntent;
	Button home;
	/**
	 * Kept so onDestroy can cancel the request. It stays null when no network was found, which is
	 * why onDestroy checks it.
	 */
	MyTask mt;
	MyPhoneListener phoneListener = new MyPhoneListener();
	/**
	 * Static, so these arrays are shared by every instance of the screen and replaced on each
	 * successful response. Entry i of each array belongs to list row i.
	 */
	static String[] name, mobilenumber,pickiplocation,droplocation;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_suggestion);
		getActionBar().setIcon(R.drawable.logofinal);
		getActionBar().setTitle("Customer List");
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Constant.ACTION_BAR_COLOR)));
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(CustomerListActivity.this);
		sr = sharedPref.getString("sorforfindcustomer", "");
		dest = sharedPref.getString("destinaforfindcustomer", "");
		dt = sharedPref.getString("dateforfindcustomer", "");
		lodtyp = sharedPref.getString("loadtypeforfindcustomer", "");
		System.out.println("loadtype=>"+lodtyp+dt+dest+sr);
		getcustomerEnquirydetail(sr,dest,dt,lodtyp);
	}

	/**
	 * Without a network a centred toast is shown and nothing is fetched, so the list stays empty
	 * and mt stays null.
	 */
	private void getcustomerEnquirydetail(String soru,String dest,String date,String Loadtype) {
		CheckInternetConnection con = new CheckInternetConnection();
		System.out.println("in getattemptedtestlist method...........");
		boolean internet = con.isNetworkAvailable(CustomerListActivity.this);
		if (internet == true) {
			mt = new MyTask(CustomerListActivity.this,soru,dest,date,Loadtype);
			mt.execute();

		} else {
			Toast toast = Toast.makeText(CustomerListActivity.this, "Check Internet Connection...", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

	}

	/**
	 * Shows the customer enquiries from the server response in the list.
	 * 
	 * @param response
	 */
	public void displayCustomerenquiryDetail(String response) {

		try {
			System.out.println("in DisplayQuestionmethod  method...........");
			// Any failure below ends in the catch with a retry toast: a response that is not a
			// JSON object, a missing key, or a row Gson cannot map. A response with success false
			// shows nothing at all.
			JSONObject responseObj = new JSONObject(response);
			if (responseObj.getBoolean("success")) {
				ArrayList<Transporterviewcustomerenquirydetail> enquiryArrayList = new ArrayList<Transporterviewcustomerenquirydetail>();
				Gson gson = new Gson();
				JSONArray jsonArrayEnquiryList = responseObj.getJSONArray("customerEnquiryDetail");
				System.out.println("after create jsonarray responce in display...........");
				// isNull(0) is also true for an empty array, because an index past the end counts
				// as null. An empty result therefore gives this toast and then an empty list.
				if (jsonArrayEnquiryList.isNull(0)) {
					Toast.makeText(CustomerListActivity.this, "No Goods Found", Toast.LENGTH_LONG).show();
				}
				for (int i = 0; i < jsonArrayEnquiryList.length(); i++) {

					String enquiry = jsonArrayEnquiryList.getJSONObject(i).toString();
					Transporterviewcustomerenquirydetail enquiryBean = gson.fromJson(enquiry, Transporterviewcustomerenquirydetail.class);
					enquiryArrayList.add(enquiryBean);
				}
				// Parallel arrays, all sized to the row count and filled in list order, so one
				// position picks one enquiry. The last four are locals captured by the click
				// listener below.
				name = new String[enquiryArrayList.size()];
				mobilenumber = new String[enquiryArrayList.size()];
				pickiplocation = new String[enquiryArrayList.size()];
				droplocation = new String[enquiryArrayList.size()];
				String mttypee[] = new String[enquiryArrayList.size()];
				String date[] = new String[enquiryArrayList.size()];
				String lodetype[] = new String[enquiryArrayList.size()];
				String aproxload[] = new String[enquiryArrayList.size()];
				
				System.out.println("after create Dispalying size..........." + enquiryArrayList.size());
				int i = 0;
				for (Transporterviewcustomerenquirydetail e : enquiryArrayList) {
					name[i] = e.getCustName();
					mobilenumber[i] = e.getPhoneNumber();
					// Pickup and drop are joined into one route line; for example, Pune and Mumbai
					// give Pune-->Mumbai.
					pickiplocation[i] = e.getPickuplocation()+"-->"+e.getDroplocation();
					mttypee[i]=e.getTypeofgood();
					date[i]=e.getDate();
					lodetype[i]=e.getLoadtype();				
					aproxload[i]=e.getWeight();
					System.out.println("customer name====>" + e.getPhoneNumber());
					i++;
				}
				list = (ListView) findViewById(R.id.listViewcustomer);
				// The adapter gets the name, phone and route arrays. The other fields appear only
				// in the detail dialog.
				TransporterViewCustomerEnquiryDetailListView adapter = new TransporterViewCustomerEnquiryDetailListView(CustomerListActivity.this, name, mobilenumber,pickiplocation);
				list.setTextFilterEnabled(true);
				list.setAdapter(adapter);
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
						
							// Each tap inflates a fresh detail view and dialog, filled from the
							// arrays at the tapped position.
							LayoutInflater li = LayoutInflater.from(CustomerListActivity.this);
							View view = li.inflate(R.layout.transportationlistviewcustomeadaptr, null);
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CustomerListActivity.this);
							alertDialogBuilder.setView(view);
							alertDialogBuilder.setTitle("Customer Enquiry Detail");
							ImageView image = (ImageView) view.findViewById(R.id.imageViewcallimage);
							TextView phoneno = (TextView)view.findViewById(R.id.textViewContactNumber);
							TextView mttype = (TextView)view.findViewById(R.id.vrut);
							TextView dat = (TextView)view.findViewById(R.id.vwidth);
							TextView lodtyp = (TextView)view.findViewById(R.id.vnumber);
							TextView aproxld = (TextView)view.findViewById(R.id.vdname);
							
							phoneno.setText(mobilenumber[position]);
							mttype.setText("Material Type-"+mttypee[position]);
							dat.setText("Date-"+date[position]);
							lodtyp.setText("Load Type-"+lodetype[position]);
							aproxld.setText("Goods Wt-"+aproxload[position]);
							
							image.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									TelephonyManager telephonyManager = (TelephonyManager) CustomerListActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
									// The screen's one listener is registered on a tap of the call
									// icon and unregistered in onDestroy.
									telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
									Toast.makeText(CustomerListActivity.this, "call Making" + mobilenumber[position],Toast.LENGTH_LONG).show();
									try {
										String uri = "tel:" + mobilenumber[position];
										// ACTION_CALL starts the call directly instead of opening
										// the dialer. If starting it throws, for example when the
										// call permission is not granted, the catch shows a
										// failure toast.
										Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
										startActivity(callIntent);

									} catch (Exception e) {
										Toast.makeText(CustomerListActivity.this,"Your call has failed...",Toast.LENGTH_LONG).show();
										e.printStackTrace();
									}
								}
							});
							// set dialog message
							alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
								// The handler is empty because a dialog button closes the dialog
								// by itself. With setCancelable(false), OK is the only way to
								// close the dialog.
								@Override
								public void onClick(DialogInterface dialog, int id) {
									
								}
							});
							// create alert dialog
							AlertDialog alertD = alertDialogBuilder.create();
							alertD.show();
						
					}
				});
				// questionListIntent is never assigned in this class, so no service is stopped.
				if (questionListIntent != null) {
					stopService(questionListIntent);
				}

			}// end if block
		}// end try block
		catch (Exception ex) {

			ex.printStackTrace();
			Toast.makeText(CustomerListActivity.this, "Sorry...! Please try again", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Marks when a call goes off hook. No other state resets onCall, so once set it stays true.
	 */
	private class MyPhoneListener extends PhoneStateListener {
		private boolean onCall = false;

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			// CALL_STATE_OFFHOOK
			case TelephonyManager.CALL_STATE_OFFHOOK:
				onCall = true;
				break;
			default:
				break;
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
			// A cancelled task does not run onPostExecute, so the progress dialog has to be
			// dismissed here.
			mt.dialog.dismiss();
		}
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
	}
	// /////////////////////////OnBackPressButton call...............

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this screen, and the home screen is then started explicitly
		// so that back leads there.
		super.onBackPressed();
		Intent intent = new Intent(this,HomeMainActivity.class);
        startActivity(intent);
        finish();
	}


	/**
	 * Holds its own copy of the four search values and a progress dialog built on the UI thread in
	 * the constructor. The dialog is shown before the request and dismissed after the list is
	 * built.
	 */
	public class MyTask extends AsyncTask<String, Void, String> {

		private ProgressDialog dialog;
		private Activity context;
		String source,destination,dt,lodtyp;

		public MyTask(Activity context,String source,String destination,String dt,String lodtyp) {
			this.source=source;
			this.destination=destination;
			this.dt=dt;
			this.lodtyp=lodtyp;
			this.context = context;
			dialog = new ProgressDialog(context);

		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Loading Customer List.....");
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String url = Constant.WEB_SERVICES_URL + "TransporterViewCustomerEnquiryServlet";
			// The capacity of 2 is only an initial size; the list grows to hold the four form
			// fields.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("source", source));
			nameValuePairs.add(new BasicNameValuePair("desti", destination));
			nameValuePairs.add(new BasicNameValuePair("date", dt));
			nameValuePairs.add(new BasicNameValuePair("loadtype", lodtyp));
			System.out.println("in json show customer..."+source+destination+dt+lodtyp);
			RequestResposeClass rr = new RequestResposeClass();
			// Runs on the background thread, so the blocking HTTP call does not hold up the UI.
			// The raw body string goes to onPostExecute unchanged.
			String response = rr.sendHttpRequest(url, nameValuePairs);
			System.out.println("response is........>>" + response);
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			System.out.println("result.............>>" + result);
			// Back on the UI thread, the list is built before the dialog is dismissed.
			displayCustomerenquiryDetail(result);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

}
