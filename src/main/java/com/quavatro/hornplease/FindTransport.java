/*
 * Builds a transport search form with pickup and drop fields that show place suggestions, a date
 * field filled from a date picker, and spinners for truck type, goods type and load unit. On
 * search, each address text must be longer than two characters. When a network is available, the
 * chosen values go as extras to the Map activity. The text before the first comma of each address,
 * and the full texts, are then saved to default shared preferences. Suggestions come from
 * autocomplete, which each adapter's filter runs off the UI thread; the filter swaps the results
 * into the adapter on the UI thread.
 */
package com.quavatro.hornplease;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.quavatro.hornplease.Constant.Constant;
import com.quavatro.hornplease.jsonservice.CheckInternetConnection;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment holding the search form; every view field below is bound in onCreateView and read later
 * by the click listeners.
 */
public class FindTransport extends Fragment {

	private AutoCompleteTextView source;
	private AutoCompleteTextView destination;
	Intent cityListIntent;
	/**
	 * Today's date, captured in onCreateView with a zero-based month as Calendar reports it, used
	 * to seed the picker built in onCreateDialog.
	 */
	private int day;
	private int month;
	private int year;
	ImageView calender;
	Spinner truckType;
	Spinner goodType;
	Button search;
	EditText aproximatload;
	EditText date;
	static String[] cityArray;
	ProgressBar pb;
	private Calendar cal;
	ProgressDialog dialog;
	String[] nameArray;
	int[] idArray;
	Object objAdapter;
	View rootView;
	View view;
	Spinner kgmt;
	private static final String LOG_TAG = "ExampleApp";

	/**
	 * Path pieces appended to Constant.MAPS_API_URL, giving place/autocomplete/json followed by
	 * the query string built in autocomplete.
	 */
	private static final String PLACES_API_BASE = "place";
	private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
	private static final String OUT_JSON = "/json";

	private static final String API_KEY = "YOUR_PLACES_API_KEY";

	int selectedId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is inflated with attachToRoot false because it is returned to the framework,
		// which attaches it itself.
		view = inflater
				.inflate(R.layout.activity_search_city_name, container, false);

		calender = (ImageView) view.findViewById(R.id.imageView1);
		cal = Calendar.getInstance();
		day = cal.get(Calendar.DAY_OF_MONTH);
		month = cal.get(Calendar.MONTH);
		year = cal.get(Calendar.YEAR);

		source = (AutoCompleteTextView) view.findViewById(R.id.editTextsource);
		destination = (AutoCompleteTextView) view.findViewById(R.id.editTextdest);

		// Each field gets its own adapter instance, so typing in one field never replaces the
		// suggestion list of the other.
		source.setAdapter(new GooglePlacesAutocompleteAdapter(getActivity(),
				R.layout.list_item));

		destination.setAdapter(new GooglePlacesAutocompleteAdapter(getActivity(),
				R.layout.list_item));

		aproximatload = (EditText) view.findViewById(R.id.editapproximateload);
		date = (EditText) view.findViewById(R.id.editdt);

		truckType = (Spinner) view.findViewById(R.id.truckT);
		goodType = (Spinner) view.findViewById(R.id.goodT);
		kgmt = (Spinner) view.findViewById(R.id.Spinner01);

		// The icon and the date field open the same picker; SelectDateFragment writes the chosen
		// date back by looking up R.id.editdt in the activity.
		calender.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				DialogFragment newFragment = new SelectDateFragment();
				newFragment.show(getFragmentManager(), "DatePicker");
			}
		});

		date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				DialogFragment newFragment = new SelectDateFragment();
				newFragment.show(getFragmentManager(), "DatePicker");
			}
		});

		// Spinners are filled before the search listener is set, since that listener reads
		// getSelectedItem from all three.
		selectTruckType();
		selectGoodType();
		selectkgmt();
		search = (Button) view.findViewById(R.id.buttonsearch);
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String fc = source.getText().toString();
				// Each field is checked and flagged separately, so one tap can mark both empty
				// fields with errors.
				if (isValidSource(fc) == false) {
					source.setError("Please Enter Pickup Location");
				}
				String tc = destination.getText().toString();
				if (isValidDesti(tc) == false) {
					destination.setError("Please Enter Your Drop Location");
				}
				// Validity is checked again here, and only both passing leads on to reading the
				// date, spinners and load.
				if (isValidSource(fc) && isValidDesti(tc)) {

					String dt = date.getText().toString();

					String tty = truckType.getSelectedItem().toString();
					String gty = goodType.getSelectedItem().toString();
					String kmt = kgmt.getSelectedItem().toString();
					String aproload = aproximatload.getText().toString();

					System.out.println("date " + dt + "\ntruck type" + tty
							+ "\n Goodtype:" + gty);
					Toast.makeText(getActivity(), aproload + kmt,
							Toast.LENGTH_LONG).show();

					if ((tty == "Select Truck Type")
							|| (gty == "Select Goods Type")) {
						Toast toastt = Toast
								.makeText(
										getActivity(),
										"Sorry..! select correct truck type and good type",
										Toast.LENGTH_LONG);
						toastt.setGravity(Gravity.CENTER, 0, 0);
						toastt.show();
					} else {
						Toast.makeText(getActivity(), "ok", Toast.LENGTH_SHORT)
								.show();

						// nextToken(",") later returns the text before the first comma, e.g.
						// "Pune, Maharashtra, India" gives "Pune"; text with no comma comes back
						// whole.
						StringTokenizer st1 = new StringTokenizer(fc);
						StringTokenizer st2 = new StringTokenizer(tc);

						dialog = new ProgressDialog(getActivity());
						dialog.setMessage("Searching.......");
						dialog.show();
						CheckInternetConnection internetConnection = new CheckInternetConnection();
						// Map starts only when a network is reported; the preferences below are
						// written in both cases.
						if (internetConnection.isNetworkAvailable(getActivity()) == true) {
							Intent i = new Intent(getActivity(), Map.class);
							i.putExtra("source", fc);
							i.putExtra("desti", tc);
							i.putExtra("date", dt);
							i.putExtra("truckType", tty);
							i.putExtra("goodtype", gty);
							// Load and unit are joined with no separator, e.g. "500" and "KG"
							// become "500KG".
							i.putExtra("aproxload", aproload + kmt);

							startActivity(i);

						} else {

							Toast toast = Toast.makeText(getActivity(),
									"Check Internet Connection...",
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
						// The progress dialog is shown and dismissed within this same click
						// handler, after the intent is sent or the toast is shown.
						dialog.dismiss();
						SharedPreferences prefsForSourceDest = PreferenceManager
								.getDefaultSharedPreferences(getActivity());
						SharedPreferences.Editor editor = prefsForSourceDest
								.edit();
						editor.putString("sourceforfindtransporter",
								st1.nextToken(","));
						editor.putString("destinationforfindtransporter",
								st2.nextToken(","));
						editor.putString("sourceorignalString", fc);
						editor.putString("destinationorignalstring", tc);

						// commit writes the four keys synchronously before the handler returns.
						editor.commit();
					}
				} else {
					Toast toast = Toast.makeText(getActivity(),
							"No Search Item.......", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

			}
		});

		return view;
	}

	/**
	 * Needs at least three characters, spaces included; null, "" and "ab" all fail. isValidDesti
	 * applies the same rule to the drop text.
	 */
	private boolean isValidSource(String fc) {

		if (fc != null && fc.length() > 2) {
			return true;
		} else

			return false;
	}

	private boolean isValidDesti(String tc) {

		if (tc != null && tc.length() > 2) {
			return true;
		} else

			return false;
	}

	/**
	 * Writes the picked date as MM/DD/YYYY; the picker's month is zero-based, so month index 2 and
	 * day 5 give "03/05/" followed by the year.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			// The four branches cover padding both parts, padding only the day, padding only the
			// month, and padding neither.
			if ((String.valueOf(selectedMonth + 1).length() == 1)
					&& (String.valueOf(selectedDay).length() == 1)) {
				date.setText("0" + (selectedMonth + 1) + "/0" + (selectedDay)
						+ "/" + selectedYear);
			} else if (String.valueOf(selectedDay).length() == 1) {

				date.setText((selectedMonth + 1) + "/" + "0" + (selectedDay)
						+ "/" + selectedYear);

			} else {
				if ((String.valueOf(selectedMonth + 1).length() == 1)) {

					date.setText("0" + (selectedMonth + 1) + "/"
							+ (selectedDay) + "/" + selectedYear);
				} else {

				date.setText((selectedMonth + 1) + "/"
						+ (selectedDay) + "/" + selectedYear);
			}
		}
		}
	};

	/**
	 * Builds a picker seeded with the date captured in onCreateView that reports to
	 * datePickerListener.
	 */
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog dp = new DatePickerDialog(getActivity(),
				datePickerListener, year, month, day);

		return dp;

	}

	/**
	 * Unit choices whose selected text is appended to the load value on search.
	 */
	private void selectkgmt() {
		List<String> list = new ArrayList<String>();
		list.add("KG");
		list.add("MT");
		list.add("LT");

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item, list);

		// Drop down layout style - list view with radio button
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		kgmt.setAdapter(dataAdapter);
	}

	/**
	 * Goods categories in display order; the first entry is prompt text rather than a category.
	 */
	private void selectGoodType() {
		List<String> list = new ArrayList<String>();
		list.add("Select Goods Type");
		list.add("Others/ General");
		list.add("Bardana jute/plastic");
		list.add("Building Materials");
		list.add("Chemicals");
		list.add("Coal And Ash");
		list.add("Container");
		list.add("Electronics/Cunsumer Durables");
		list.add("Fertilizers");
		list.add("Fruits and Vegetables");
		list.add("Furnitureand Wood Products");
		list.add("House Hold Goods");
		list.add("Industrial Equipments");
		list.add("Liquids in drums");
		list.add("Liquids/Oil");
		list.add("Machinery new/ Machinery old/Tools/Spares");
		list.add("Medicines/Medical material");
		list.add("Metals");
		list.add("metals/iron sheets/bars/scrap/other");
		list.add("mill jute oil");
		list.add("Packed Food");
		list.add("Plastic Pipes/ Plastic products");
		list.add("Powder/ Powder Bag/other");
		list.add("Printed Books/Paper rolls");
		list.add("Refrigerated Goods");
		list.add("Rice products/Agriculture Products");
		list.add("Scrap");
		list.add("Spices");
		list.add("Tectiles");
		list.add("Tyres And Rubber Product");
		list.add("Vehicles/ Automobiles/Auto Parts");
		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item, list);

		// Drop down layout style - list view with radio button
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		goodType.setAdapter(dataAdapter);
	}

	/**
	 * Truck choices in display order; the first entry is prompt text rather than a type.
	 */
	private void selectTruckType() {
		List<String> list = new ArrayList<String>();
		list.add("Select Truck Type");
		list.add("Three Wheeler   (E.g.- PIAGGOI)");
		list.add("EECO");
		list.add("Pickup    (E.g.- MAHINDRA PICKUP)");
		list.add("Four Wheeler Mini   (E.g.- TATA   ACE)");
		list.add("Tempo   (E.g.- TATA  407)");
		list.add("14 Feet   (E.g.- TATA  1612)");
		list.add("17 Feet   (E.g.- TATA  TRAILER)");
		list.add("Tanker    (E.g.- TATA TANKER)");
		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item, list);

		// Drop down layout style - list view with radio button
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		truckType.setAdapter(dataAdapter);
	}

	/**
	 * Blocking HTTP GET to the place autocomplete service, restricted to India by
	 * components=country:in, so it must run off the UI thread, as it does from performFiltering.
	 * It returns null on a URL or connection failure. On a JSON error it returns null if
	 * "predictions" could not be read, or the descriptions gathered before the failing entry.
	 */
	public static ArrayList<String> autocomplete(String input) {
		ArrayList<String> resultList = null;

		HttpURLConnection conn = null;
		StringBuilder jsonResults = new StringBuilder();
		try {
			// The input is URL-encoded so spaces and commas survive, and it is appended as the
			// last query parameter.
			String s = "&input=" + URLEncoder.encode(input, "utf8");
			URL url = new URL(Constant.MAPS_API_URL + PLACES_API_BASE + TYPE_AUTOCOMPLETE + OUT_JSON
					+ "?key=" + API_KEY + "&components=country:in"
					+ s);
			System.out.println("URL: " + url);
			conn = (HttpURLConnection) url.openConnection();
			InputStreamReader in = new InputStreamReader(conn.getInputStream());

			// Load the results into a StringBuilder
			int read;
			// The body is read in chunks of up to 1024 chars until read returns -1 at end of
			// stream.
			char[] buff = new char[1024];
			while ((read = in.read(buff)) != -1) {
				jsonResults.append(buff, 0, read);
			}
			in.close();
		} catch (MalformedURLException e) {
			Log.e(LOG_TAG, "Error processing Places API URL", e);
			return resultList;
		} catch (IOException e) {
			Log.e(LOG_TAG, "Error connecting to Places API", e);
			return resultList;
		} finally {
			// The finally block runs on success and also after the early returns in the catch
			// blocks, so the connection is always released.
			if (conn != null) {
				conn.disconnect();
			}
		}

		try {
			// Create a JSON object hierarchy from the results
			JSONObject jsonObj = new JSONObject(jsonResults.toString());
			JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");

			// Extract the Place descriptions from the results
			resultList = new ArrayList<String>(predsJsonArray.length());
			for (int i = 0; i < predsJsonArray.length(); i++) {
				System.out.println(predsJsonArray.getJSONObject(i).getString(
						"description"));
				System.out
						.println("============================================================");
				resultList.add(predsJsonArray.getJSONObject(i).getString(
						"description"));
			}
		} catch (JSONException e) {
			Log.e(LOG_TAG, "Cannot process JSON results", e);
		}

		return resultList;
	}

	/**
	 * Adapter that bypasses ArrayAdapter's own storage; getCount and getItem read resultList,
	 * which its filter replaces on each filtering pass.
	 */
	class GooglePlacesAutocompleteAdapter extends ArrayAdapter<String>
			implements Filterable {
		private ArrayList<String> resultList;

		public GooglePlacesAutocompleteAdapter(Context context,
				int textViewResourceId) {
			super(context, textViewResourceId);
		}

		@Override
		public int getCount() {
			// Before any results arrive, or after an empty pass, the list is null and a count of 0
			// keeps the dropdown empty.
			return resultList == null ? 0 : resultList.size();
		}

		@Override
		public String getItem(int index) {
			return resultList.get(index);
		}

		@Override
		public Filter getFilter() {
			// A new Filter is created on every getFilter call; each one writes into the same
			// adapter's resultList.
			Filter filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					FilterResults filterResults = new FilterResults();
					// A null constraint yields empty results with count 0, and no request is made.
					if (constraint != null) {
						// Retrieve the autocomplete results; the adapter's list is replaced
						// in publishResults, on the UI thread.
						ArrayList<String> resultList = autocomplete(constraint.toString());

						// Assign the data to the FilterResults
						if (resultList != null) {
							filterResults.values = resultList;
							filterResults.count = resultList.size();
						}
					}
					return filterResults;
				}

				@Override
				protected void publishResults(CharSequence constraint,
						FilterResults results) {
					// Results are swapped on the UI thread; a positive count refreshes the
					// dropdown, otherwise it is invalidated so stale suggestions disappear.
					resultList = (ArrayList<String>) results.values;
					if (results != null && results.count > 0) {
						notifyDataSetChanged();
					} else {
						notifyDataSetInvalidated();
					}
				}
			};
			return filter;
		}
	}

	/**
	 * Static nested dialog, so the framework can recreate it; it reaches the date field through
	 * the activity rather than the enclosing fragment.
	 */
	public static class SelectDateFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {

			// The picker always opens on today's date, not on the date last chosen.
			final Calendar calendar = Calendar.getInstance();
			int yy = calendar.get(Calendar.YEAR);
			int mm = calendar.get(Calendar.MONTH);
			int dd = calendar.get(Calendar.DAY_OF_MONTH);
			return new DatePickerDialog(getActivity(), this, yy, mm, dd);
		}

		public void onDateSet(DatePicker view, int yy, int mm, int dd) {
			// The lookup goes through the activity's view hierarchy, so the form fragment must be
			// attached when a date is set.
			EditText date = (EditText) getActivity().findViewById(R.id.editdt);

			// Same zero-padding rule as datePickerListener, e.g. month index 10 and day 3 give
			// "11/03/" followed by the year.
			if ((String.valueOf(mm + 1).length() == 1)
					&& (String.valueOf(dd).length() == 1)) {

				date.setText("0" + (mm + 1) + "/0" + dd + "/" + yy);
			} else {
				if (String.valueOf(dd).length() == 1) {

					date.setText((mm + 1) + "/" + "0" + dd + "/" + yy);
				} else {
					if (String.valueOf(mm + 1).length() == 1) {

						date.setText("0" + (mm + 1) + "/" + dd + "/" + yy);
					} else
						date.setText((mm + 1) + "/" + dd + "/" + yy);
				}
			}

		}
	}
}
