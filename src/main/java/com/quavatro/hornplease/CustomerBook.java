/*
 * Shows a booking form filled from the launching intent's route, date, truck type, goods type,
 * load and distance, and estimates a fare as distance times a per-km rate chosen by truck type.
 * Tapping the enquiry button queues two background requests: MyTaskSendSms posts route, customer
 * and fares to SendSmsServlet, then MyTaskAdd posts the booking to CustomerBookingDetailServlet.
 * The SMS route comes from shared preferences saved by the find transporter screen, while the
 * booking uses the intent's route. TransporterListtActivity opens without waiting for either
 * reply.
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
import java.util.StringTokenizer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CustomerBook extends Activity {

	EditText sor, dest, dat, trtype, gtype, km, rate, exptret;

	String source;
	String desti;
	String date;
	Button btnenquiry;
	String truckType;
	String goodType;
	String paroxload;
	/**
	 * Trip distance in km, parsed once in onCreate and used for both the km display and the fare
	 * estimate.
	 */
	float kml = 0;
	String mno, username, sorr, destt;
	StringTokenizer st1, st2;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_book_detail);
		getActionBar().setIcon(R.drawable.logofinal);
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor(Constant.ACTION_BAR_COLOR)));
		bar.setDisplayShowTitleEnabled(false);

		final SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The login number and user name both default to an empty string, and both are sent with
		// the SMS and with the booking.
		mno = sharedPref.getString("loginMobileNumber", "");
		username = sharedPref.getString("registeruname", "");

		// Route stored by the find transporter screen
		sorr = sharedPref.getString("sourceforfindtransporter", "");
		destt = sharedPref.getString("destinationforfindtransporter", "");

		Intent i = getIntent();

		// Extra keys must match the sender exactly, including "destii", "goodtype" and
		// "aproxload"; a missing extra yields null.
		source = i.getStringExtra("source");
		desti = i.getStringExtra("destii");
		date = i.getStringExtra("date");
		truckType = i.getStringExtra("truckType");
		goodType = i.getStringExtra("goodtype");
		paroxload = i.getStringExtra("aproxload");

		String kilometer = i.getStringExtra("kilometer");
		System.out.println("From find load---------Source is..>" + source
				+ desti + date + truckType + goodType + kilometer + paroxload);

		// Float.parseFloat throws NullPointerException when the "kilometer" extra is missing and
		// NumberFormatException when it is not a number, so the caller must always supply it.
		kml = Float.parseFloat(kilometer);

		btnenquiry = (Button) findViewById(R.id.buttonEnquiry);
		sor = (EditText) findViewById(R.id.editTextSource);
		dest = (EditText) findViewById(R.id.editTextdestination);
		dat = (EditText) findViewById(R.id.editTextDate);
		trtype = (EditText) findViewById(R.id.editTexttruckType);
		gtype = (EditText) findViewById(R.id.editTextGoodType);
		km = (EditText) findViewById(R.id.editTextKm);
		rate = (EditText) findViewById(R.id.editTextAproximetRs);
		exptret = (EditText) findViewById(R.id.editTextEnterExpectedFright);

		sor.setText(source);
		dest.setText(desti);
		dat.setText(date);
		trtype.setText(truckType);
		gtype.setText(goodType);

		// Display only: a distance of 12.5 becomes "12.5\t -Km".
		km.setText(String.valueOf(kml) + "\t -" + "Km");

		// Approximate fare per km: 20 for small vehicles, 35 for larger ones
		if (truckType.equals("EECO") || truckType.equals("Three Wheeler"+ "   " +
				"(E.g.- PIAGGOI)") || truckType.equals("Four Wheeler Mini"+"   "+ "(E.g.- TATA   ACE)") || 
				truckType.equals("Pickup"+ "    "+ "(E.g.- MAHINDRA PICKUP)")) {

			float resu = kml * 20;

			rate.setText(String.valueOf(resu) + "\t -" + "Rs");

		}
		// This second group uses 35 per km, so 120 km gives 4200.0.
		if(truckType.equals("Tempo"+ "   "+"(E.g.- TATA  407)") ||
			truckType.equals("14 Feet"+ "   "+"(E.g.- TATA  1612)") ||
			truckType.equals("17 Feet"+ "   "+"(E.g.- TATA  TRAILER)") ||
			truckType.equals("Tanker"+ "    "+"(E.g.- TATA TANKER)")){
			
			float resu = kml * 35;
			rate.setText(String.valueOf(resu) + "\t -" + "Rs");
		}

		btnenquiry.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// nextToken(",") returns the first comma-separated part, used here only for
				// logging. A route with no text besides commas, such as an empty string, throws
				// NoSuchElementException, and a null route throws NullPointerException when the
				// tokenizer is built.
				StringTokenizer srce = new StringTokenizer(source);
				StringTokenizer desttt = new StringTokenizer(desti);
				System.out.println("source in string tokanizer..>"
						+ srce.nextToken(",")+ "\n destination using string tokanizer..>"+desttt.nextToken(","));
				
				final SharedPreferences sharedPref = PreferenceManager
						.getDefaultSharedPreferences(CustomerBook.this);
				SharedPreferences.Editor editor = sharedPref.edit();
				
				editor.commit();

				st1 = new StringTokenizer(source);
				st2 = new StringTokenizer(desti);
				System.out.println("source in string tokanizer..>"
						+ st1.nextToken(",")
						+ "\n destination using string tokanizer..>"
						+ st2.nextToken(","));
				Toast toast = Toast.makeText(CustomerBook.this, "Home",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// Uses the stored route sorr and destt rather than the intent's source and desti.
				sendMsgToTransporter(sorr, destt, mno, username);

				// The booking always goes out with load type "Partial_Load" and is queued after
				// the SMS task.
				submitCustomerBooking(source, desti, date, mno, username, paroxload,
						goodType, "Partial_Load");

				ProgressDialog dialog;
				dialog = new ProgressDialog(CustomerBook.this);
				dialog.setMessage("Searching.......");
				dialog.show();

				// Opened without waiting for either request; the search dialog is dismissed within
				// this same handler.
				Intent i = new Intent(CustomerBook.this,
						TransporterListtActivity.class);
				startActivity(i);
				dialog.dismiss();
			}

			// A local helper of the listener. Its parameter names shadow the outer fields, so the
			// values come from the arguments passed at the call above.
			private void submitCustomerBooking(String source2, String destti2,
					String date2, final String mno2, final String n2,
					String paroxload, String goodType, String loadtype) {

				CheckInternetConnection internetConnection = new CheckInternetConnection();
				boolean internet = internetConnection
						.isNetworkAvailable(CustomerBook.this);
				// With no network, nothing is posted and only a short toast appears.
				if (internet) {
					MyTaskAdd ts = new MyTaskAdd(CustomerBook.this, source2,
							destti2, date2, mno2, n2, paroxload, goodType,
							loadtype);
					ts.execute();

				} else {
					Toast.makeText(CustomerBook.this,
							"Sorry ..!! no internet connetion",
							Toast.LENGTH_SHORT).show();
				}

			}

		});

	}

	/**
	 * Reads the rate and expected fare fields at call time, so they must already hold their final
	 * text; nothing is sent without network.
	 */
	private void sendMsgToTransporter(String source2, String desti2,
			String mno2, String username) {

		CheckInternetConnection internetConnection = new CheckInternetConnection();
		boolean internet = internetConnection
				.isNetworkAvailable(CustomerBook.this);
		if (internet) {
			// trim removes only leading and trailing whitespace, so "2400.0\t -Rs" is sent with
			// its tab and suffix intact.
			String rt = rate.getText().toString();
			MyTaskSendSms sm = new MyTaskSendSms(CustomerBook.this, source2,
					desti2, username, mno2, rt.trim(), exptret.getText()
							.toString());
			sm.execute();

		} else {
			Toast.makeText(this, "Sorry......! No internet connetion", Toast.LENGTH_LONG).show();

		}

	}

	/**
	 * Carries the booking values given to its constructor; execute passes no arguments, so params
	 * goes unused.
	 */
	public class MyTaskAdd extends AsyncTask<String, Void, String> {

		String source, desti, date, mno, username, paroxload, goodType, loadtype;
		private Activity context;
		private ProgressDialog dialog;

		public MyTaskAdd(Activity context, String source, String desti,
				String date, String mno, String username, String paroxload,
				String goodType, String loadtype) {
			this.source = source;
			this.desti = desti;
			this.date = date;
			this.mno = mno;
			this.username = username;
			this.paroxload = paroxload;
			this.goodType = goodType;
			this.loadtype = loadtype;

			this.context = context;
			dialog = new ProgressDialog(context);
		}

		protected void onPreExecute() {
			dialog.setMessage("Verify otp.....");
			dialog.show();
		}

		protected String doInBackground(String... params) {
			// Fields go out under keys a to h in this order: source, destination, date, mobile
			// number, user name, approximate load, goods type and load type.
			String url = Constant.WEB_SERVICES_URL + "CustomerBookingDetailServlet";
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(6);

			nameValuePairs.add(new BasicNameValuePair("a", source));

			nameValuePairs.add(new BasicNameValuePair("b", desti));
			nameValuePairs.add(new BasicNameValuePair("c", date));

			nameValuePairs.add(new BasicNameValuePair("d", mno));
			nameValuePairs.add(new BasicNameValuePair("e", username));
			nameValuePairs.add(new BasicNameValuePair("f", paroxload));
			nameValuePairs.add(new BasicNameValuePair("g", goodType));
			nameValuePairs.add(new BasicNameValuePair("h", loadtype));

			RequestResposeClass rr = new RequestResposeClass();
			String response = rr.sendHttpRequest(url, nameValuePairs);
			System.out.println("response is........>>" + response);

			return response;
		}

		// The String parameter in onPostExecute is the String return type from
		// doInBackground();
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			System.out.println("result.............>>" + result);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	public class MyTaskSendSms extends AsyncTask<String, Void, String> {

		/**
		 * exrt ends up as the customer's expected fare, or as rt when none was typed.
		 */
		String source2, desti2, mno2, username, rt, exrt;
		private Activity context;
		private ProgressDialog dialog;

		public MyTaskSendSms(Activity context, String source2, String desti2,
				String username, String mno2, String rt, String exrt) {
			this.source2 = source2;
			this.desti2 = desti2;
			this.username = username;
			this.mno2 = mno2;
			this.rt = rt;
			this.exrt = exrt;

			// Without an expected fare, send the estimated rate instead
			if (exrt.equals("")) {
				this.exrt = rt;
				System.out.println("empty string........>>" + this.exrt);

			}

			this.context = context;
			dialog = new ProgressDialog(context);
		}

		protected void onPreExecute() {
			dialog.setMessage("Verify otp.....");
			dialog.show();
		}

		protected String doInBackground(String... params) {
			String url = Constant.WEB_SERVICES_URL + "SendSmsServlet";
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(6);

			// Keys are sent spelled exactly as written here, such as sorce and expcetrs.
			nameValuePairs.add(new BasicNameValuePair("sorce", source2));

			nameValuePairs.add(new BasicNameValuePair("destin", desti2));
			nameValuePairs.add(new BasicNameValuePair("custname", username));

			nameValuePairs.add(new BasicNameValuePair("monumber", mno2));
			nameValuePairs.add(new BasicNameValuePair("rate", rt));
			nameValuePairs.add(new BasicNameValuePair("expcetrs", exrt));

			System.out.println("customeexpeted prise.........>>" + exrt);

			RequestResposeClass rr = new RequestResposeClass();
			String response = rr.sendHttpRequest(url, nameValuePairs);
			System.out.println("response is........>>" + response);

			return response;
		}

		// The String parameter in onPostExecute is the String return type from
		// doInBackground();
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			System.out.println("result.............>>" + result);
			// Dismissed only if still showing, so a dialog that is already closed is left alone.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

}
