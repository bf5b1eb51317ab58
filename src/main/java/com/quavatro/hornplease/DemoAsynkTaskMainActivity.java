/*
 * Fires one background request when the screen is created, posting a fixed user name and email to
 * the TransporterList web service and printing the response; nothing from it reaches the screen.
 */
package com.quavatro.hornplease;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import com.quavatro.hornplease.Constant.Constant;
import com.quavatro.hornplease.Constant.RequestResposeClass;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DemoAsynkTaskMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demo_asynk_task_main);

		MyTask mt = new MyTask();
		mt.execute();
	}

	/**
	 * Only doInBackground is overridden, so there is no progress dialog and the result is
	 * discarded once printed.
	 */
	public class MyTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String url = Constant.WEB_SERVICES_URL + "TransporterList";
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(6);
			nameValuePairs.add(new BasicNameValuePair("user_name", "sample_user"));
			nameValuePairs.add(new BasicNameValuePair("email", "Email."));
			RequestResposeClass rr = new RequestResposeClass();
			String response = rr.sendHttpRequest(url, nameValuePairs);
			System.out.println("response is........>>" + response);
			return response;
		}

	}

}
