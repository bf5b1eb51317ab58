/*
 * Shows a route between two place names passed in the intent and passes the booking on with its
 * distance. DownloadTask turns both names into coordinates with Geocoder, then asks the directions
 * web service for the route and keeps its distance text in km. Back on the UI thread it shows that
 * text, and mapeDisplay draws markers and a line and computes a straight-line distance. The Next
 * button and the actionnext menu item both turn the shown text into a kilometre number and, once a
 * distance is present, open CustomerBook with all received details. The coordinate fields are
 * written in the background and read by mapeDisplay only after the task completes.
 */
package com.quavatro.hornplease;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.quavatro.hornplease.Constant.Constant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets lint accept calls to newer APIs, such as checkSelfPermission in mapeDisplay.
 */
@SuppressLint("NewApi")
public class Map extends FragmentActivity{
	GoogleMap googleMap;
	ArrayList<LatLng> markerPoints;
	/**
	 * Set in mapeDisplay to the red pickup marker and the green drop marker.
	 */
	Marker sourceMarker, destinationMarker;
	/**
	 * km holds the distance text from the directions reply, such as "1,234 km", and stays null
	 * until DownloadTask finds one; str is the view text read on each Next press.
	 */
	String source, destii, date, truckType, goodType, aproxloade,strAddress,destiaAdd,km,str;
	/**
	 * Whole kilometres of the straight-line distance, set by CalculationByDistance.
	 */
	int kmInDec;
	Button next;
	TextView tvDistanceDuration;
	/**
	 * Written by the geocoding methods on the background thread and read by mapeDisplay; each
	 * stays 0.0 when its lookup fails.
	 */
	double sourceLatitude, sourceLongitude,destinationLatitude,destinationLongitude;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		try {
			getActionBar().setBackgroundDrawable(
					new ColorDrawable(Color.parseColor(Constant.ACTION_BAR_COLOR)));
			getActionBar().setDisplayShowTitleEnabled(false);
			getActionBar().setIcon(R.drawable.logofinal);

			next = (Button) findViewById(R.id.button1);

			Intent i = getIntent();
			// The destination arrives under the key "desti" but is passed on to CustomerBook as
			// "destii".
			source = i.getStringExtra("source");
			destii = i.getStringExtra("desti");
			date = i.getStringExtra("date");
			truckType = i.getStringExtra("truckType");
			goodType = i.getStringExtra("goodtype");
			aproxloade = i.getStringExtra("aproxload");

			System.out.println("From find load---------Source is..>"+source+destii+date+truckType+goodType+aproxloade);

			DownloadTask downloadTask = new DownloadTask();
			downloadTask.execute();
			
			
			
			// onPostExecute writes to this view; it runs on the UI thread only after onCreate has
			// returned, so the view has been found by then.
			tvDistanceDuration = (TextView) findViewById(R.id.textView1);
			
			Intent intent=getIntent();
			// These are the same extras as source and destii, kept for the Geocoder lookups.
			strAddress=intent.getStringExtra("source");
			destiaAdd=intent.getStringExtra("desti");

			next.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// The distance text in kilometres, for example "1,234 km" gives "1234".
					str=tvDistanceDuration.getText().toString();
					System.out.println("kilometer in on click..>>"+str);
					String kilometer=kilometer(str);
					
					Toast toast=Toast.makeText(Map.this, kilometer, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					// The view now shows the raw route text again, or nothing when km is null.
					tvDistanceDuration.setText(km);

					// A null km makes getText() return "".
					if ((tvDistanceDuration.getText().toString().equals("Searching..."))||(tvDistanceDuration.getText().toString().equals("")))  {

						Toast.makeText(Map.this, "Wait For Loading Map....", Toast.LENGTH_LONG).show();

					} else {
						
						Toast.makeText(Map.this, "Booking", Toast.LENGTH_LONG).show();
						

						// Besides the values received, CustomerBook gets the distance as a plain
						// number string, for example "1234".
						Intent i = new Intent(Map.this, CustomerBook.class);
						i.putExtra("source", source);
						i.putExtra("destii", destii);
						i.putExtra("date", date);
						i.putExtra("truckType", truckType);
						i.putExtra("goodtype", goodType);
						i.putExtra("aproxload", aproxloade);
						i.putExtra("kilometer", kilometer);

						startActivity(i);
					}

				}
			});

			
			// The places are looked up in DownloadTask, off the UI thread, and mapeDisplay runs
			// when it is done, because it reads the coordinate fields. If a lookup fails, those
			// fields stay 0.0.
			} catch (Exception e) {
			Toast.makeText(this, "Sorry...! Please try again", Toast.LENGTH_LONG).show();
		}
	}
 @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.map, menu);
		return true;
	}
	/**
	 * Runs from DownloadTask.onPostExecute. It puts a red pickup marker and a green drop marker on
	 * the geocoded points, joins them with a line, zooms to the pickup and then computes the
	 * straight-line distance.
	 */
	public void mapeDisplay() {

		// Getting reference to SupportMapFragment of the activity_main

		SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);

		// Getting Map for the SupportMapFragment
		googleMap = supportMapFragment.getMap();
		// Requires location permission at runtime
		if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			googleMap.setMyLocationEnabled(true);
		}
		// markers
		googleMap.getUiSettings().setZoomGesturesEnabled(true);
		LatLng city1 = new LatLng(sourceLatitude, sourceLongitude);
		sourceMarker = googleMap.addMarker(new MarkerOptions()
				.position(city1)
				.title("Pikup Location")
				.icon(BitmapDescriptorFactory
						.defaultMarker(BitmapDescriptorFactory.HUE_RED)));

		LatLng city2 = new LatLng(destinationLatitude, destinationLongitude);
		destinationMarker = googleMap.addMarker(new MarkerOptions()
				.position(city2)
				.title("Drop Location")
				.icon(BitmapDescriptorFactory
						.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
		// geodesic(true) draws the segment along the shortest path over the globe, so over long
		// distances it curves on the flat map.
		googleMap.addPolyline((new PolylineOptions()).add(city1, city2)
						.width(12)
				.color(Color.parseColor("#05b1fb")).geodesic(true));
		LatLng myCoordinates = new LatLng(sourceLatitude, sourceLongitude);
		// Zoom level 12 centres on the pickup point, not on the midpoint of the route.
		CameraUpdate yourLocation = CameraUpdateFactory.newLatLngZoom(
				myCoordinates, 12);
		googleMap.animateCamera(yourLocation);
		CalculationByDistance(city1, city2);
		
	}
	
	/**
	 * Geocoder may block on the network, so this runs from DownloadTask.doInBackground; of up to 5
	 * matches only the first is used. An empty list makes get(0) throw, which is caught, and the
	 * coordinates keep their previous value.
	 */
	public void getsourceLagitude(){
		
		Geocoder coder = new Geocoder(this);
		List<Address> address;

		try {
			address = coder.getFromLocationName(strAddress, 5);
			if (address != null) {
				Address location = address.get(0);
				sourceLatitude=location.getLatitude();
				sourceLongitude=location.getLongitude();
				System.out.println("..>>"+location.getLatitude()+"longitude..>>"+location.getLongitude());
			}
		} catch (Exception e) {
			e.printStackTrace();  

			
		}
	}
	
	/**
	 * Same lookup as getsourceLagitude, applied to the destination text.
	 */
	public void getDestinationLagitude(){
		Geocoder coder = new Geocoder(this);
		List<Address> address;

		try {
			address = coder.getFromLocationName(destiaAdd, 5);
			if (address != null) {
				Address location = address.get(0);
				destinationLatitude=location.getLatitude();
				destinationLongitude=location.getLongitude();
				System.out.println("..>>"+location.getLatitude()+"longitude..>>"+ location.getLongitude());
			}
		} catch (Exception e) {
			e.printStackTrace();  

			
		}
	}

	/**
	 * Haversine distance over a sphere of radius 6371 km. Two points one degree of latitude apart
	 * on one meridian give dLat 0.017453 rad, a = sin²(0.0087266) = 0.00007615, c = 0.017453, and
	 * a result of about 111.19 km.
	 */
	public double CalculationByDistance(LatLng StartP, LatLng EndP) {
		int Radius = 6371;// radius of earth in Km
		double lat1 = StartP.latitude;
		double lat2 = EndP.latitude;
		double lon1 = StartP.longitude;
		double lon2 = EndP.longitude;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dLon / 2) * Math.sin(dLon / 2);
		double c = 2 * Math.asin(Math.sqrt(a));
		double valueResult = Radius * c;
		// The pattern has no decimals or grouping, so 111.19 formats as "111"; ties round to even
		// by default, so 2.5 becomes "2".
		DecimalFormat newFormat = new DecimalFormat("####");
		
		kmInDec = Integer.valueOf(newFormat.format(valueResult));
		// The remainder after dividing the kilometre value by 1000, which is only logged; for
		// results under 1000 km it equals the value itself.
		double meter = valueResult % 1000;
		int meterInDec = Integer.valueOf(newFormat.format(meter));
		Log.i("Radius Value", "" + valueResult + "   KM  " + kmInDec
				+ " Meter   " + meterInDec);

		return Radius * c;
	}

	/**
	 * The distance text in kilometres without grouping: "1,234 km" gives "1234" and "850 m" gives
	 * "0.85". Any other text, such as "Searching...", comes back as it is.
	 */
	private String kilometer(String distance) {
		if (distance.endsWith(" km")) {
			return distance.substring(0, distance.length() - 3).replace(",", "");
		}
		if (distance.endsWith(" m")) {
			return String.valueOf(Float.parseFloat(distance.substring(0, distance.length() - 2).replace(",", "")) / 1000);
		}
		return distance;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// The menu item repeats the Next button's steps: convert the shown distance, check that
		// the route has loaded, then open CustomerBook.
		case R.id.actionnext:
			
			str=tvDistanceDuration.getText().toString();
			System.out.println("kilometer in on click..>>"+str);
			String kilometer=kilometer(str);
			
			Toast.makeText(this, kilometer, Toast.LENGTH_LONG).show();
			tvDistanceDuration.setText(km);

			if ((tvDistanceDuration.getText().toString().equals("Searching..."))||(tvDistanceDuration.getText().toString().equals("")))  {

				Toast.makeText(this, "Wait For Loading Map....", Toast.LENGTH_LONG).show();

			} else {
				
				Toast.makeText(this, "Booking", Toast.LENGTH_LONG).show();
				

				Intent i = new Intent(this, CustomerBook.class);
				i.putExtra("source", source);
				i.putExtra("destii", destii);
				i.putExtra("date", date);
				i.putExtra("truckType", truckType);
				i.putExtra("goodtype", goodType);
				i.putExtra("aproxload", aproxloade);
				i.putExtra("kilometer", kilometer);

				startActivity(i);
			}
			
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	

	/**
	 * Runs both geocoding lookups and the directions request off the UI thread, then shows the
	 * result and draws the map.
	 */
	class DownloadTask extends AsyncTask<String, Void, String> { 


		@Override
	    protected String doInBackground(String... url) {
			getsourceLagitude();
			getDestinationLagitude();
			String ret = null;
				// Timeouts are in milliseconds: 20 s to connect, 70 s between reads, and 70 s to
				// get a connection from the manager.
				int CONNECTION_TIMEOUT = 20 * 1000;
				int WAIT_TIMEOUT = 70 * 1000;
				HttpClient httpclient = new DefaultHttpClient();
				HttpParams params = httpclient.getParams();
				try {
					HttpConnectionParams.setConnectionTimeout(params,CONNECTION_TIMEOUT);
					HttpConnectionParams.setSoTimeout(params, WAIT_TIMEOUT);
					ConnManagerParams.setTimeout(params, WAIT_TIMEOUT);
					
					// The place names are URL-encoded, for example "New Delhi" becomes "New+Delhi".
					String desti=URLEncoder.encode(destii, "UTF-8");
					String origin=URLEncoder.encode(source, "UTF-8");
					// The route is requested by place names, not by the geocoded coordinates.
					String url1=Constant.MAPS_API_URL + "directions/json?origin="
							+ origin + "&destination=" + desti + "&sensor=false";

					HttpPost httpPost = new HttpPost(url1);

					HttpResponse response = httpclient.execute(httpPost);
					StatusLine statusLine = response.getStatusLine();
					// Only a 200 reply is read; any other status closes its body and throws an
					// IOException, which the catch below logs, leaving ret null.
					if(statusLine.getStatusCode() == HttpStatus.SC_OK){
	                    ByteArrayOutputStream out = new ByteArrayOutputStream();
	                    response.getEntity().writeTo(out);
	                    out.close();
	                    ret = out.toString();
	                    
	                } else{
	                    //Closes the connection.
	                	Log.w("HTTP1:", statusLine.getReasonPhrase());
	                    response.getEntity().getContent().close();
	                    throw new IOException(statusLine.getReasonPhrase());
	                }
				}catch (ClientProtocolException e) {
					Log.w("HTTP2:", e);
				} catch (IOException e) {
					Log.w("HTTP3:", e);
				}catch (Exception e) {
					Log.w("HTTP4:", e);
				}
				// Reached on success and after every caught failure, since the catches only log.
				httpclient.getConnectionManager().shutdown();
				
				
				
				try {
					// If the request failed, ret is null. The JSONObject constructor then throws a
					// NullPointerException, caught below, and km stays null.
					JSONObject job = new JSONObject(ret);
			// Every route and leg is visited and km is overwritten each time, so it ends as the
			// text of the last leg that has a distance; with one route of one leg, that is simply
			// that leg's distance.
			if(job.has("routes")) {
				JSONArray jar = job.getJSONArray("routes");
				for (int i = 0; i < jar.length(); i++) {
					JSONObject jobj = jar.getJSONObject(i);
					if (jobj.has("copyrights")) {
						System.out.println(jobj.getString("copyrights"));
					}
					if (jobj.has("legs")) {
						JSONArray json = jobj.getJSONArray("legs");
						for (int j = 0; j < json.length(); j++) {
							JSONObject job1 = json.getJSONObject(j);
							if (job1.has("distance")) {
								JSONObject jobjj = job1
										.getJSONObject("distance");
								System.out.println(jobjj.get("text"));
								km=(String) jobjj.get("text");
								System.out.println("kilometer......>>"+km);

							}
							// The duration text is only printed.
							if (job1.has("duration")) {
								JSONObject jobjj = job1
										.getJSONObject("duration");
								System.out.println(jobjj.get("text"));

							}
							
						
						}

					}
					
				}
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			// Returns the field, which onPostExecute then shows in the view.
			return km;
	    }
		// onPostExecute displays the results of the AsyncTask.
				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					
					// A null result leaves the view empty, which the Next check treats as not
					// loaded.
					tvDistanceDuration.setText(result);
					try {
						// Runs after doInBackground, so the coordinate fields it reads are already
						// written; any failure while drawing becomes a toast.
						mapeDisplay();
					} catch (Exception e) {
						Toast.makeText(Map.this, "Sorry...! Please try again", Toast.LENGTH_LONG).show();
					}
				}
    }
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity; HomeMainActivity is then opened on top.
		super.onBackPressed();
		startActivity(new Intent(this,HomeMainActivity.class));
		finish();
	}
	
}
