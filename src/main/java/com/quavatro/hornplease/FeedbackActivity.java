/*
 * Collects a name, email and feedback text, validates them when send is tapped, and posts them to
 * the transporter feedback web service on a background task. The click handler flags each bad
 * field, then sends only when all three pass, clearing the feedback box at once. setFeedback
 * checks the network and starts MyTaskReg. That task posts the values and, on the UI thread, reads
 * the success flag to either thank the user or put the text back.
 */
package com.quavatro.hornplease;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class FeedbackActivity extends Activity {	
	public EditText name,email,feedback;
	Button save;
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		getActionBar().setIcon(R.drawable.logofinal);
		getActionBar().setTitle("Feedback");
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Constant.ACTION_BAR_COLOR)));
		name = (EditText)findViewById(R.id.txtname);
		email = (EditText)findViewById(R.id.txtemail);
		feedback = (EditText)findViewById(R.id.txtfeedback);
		save = (Button)findViewById(R.id.send);
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String nm = name.getText().toString();
				// Each field is checked and flagged separately, so several errors can show at once
				// before the combined check below decides whether to send.
				if(!isValidName(nm)){
					name.setError("Please Enter Valid Name");
				}
				String em = email.getText().toString();
				if(!isValidemail(em)){
					email.setError("Please Enter Valid Email");
				}
				String cd = feedback.getText().toString();
				if(!isValidFeedback(cd)){
					feedback.setError("Please Enter Valid Source");
				}
				if(isValidFeedback(cd) && isValidemail(em) && isValidName(nm))
				{
					setFeedback(feedback.getText().toString());
					// The feedback field is cleared as soon as the request starts, before any
					// response arrives; it gets the text back if the sending fails.
					feedback.setText("");
				}
				else{
					Toast.makeText(FeedbackActivity.this, "Please Enter Valid Information", Toast.LENGTH_SHORT).show();
				}
			}
			private boolean isValidemail(String em) {
				String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
				Pattern pattern = Pattern.compile(EMAIL_PATTERN);
				Matcher matcher = pattern.matcher(em);
				return matcher.matches();
			}
			// Needs at least six characters; for example, Good! (five characters) is rejected.
			private boolean isValidFeedback(String cd) {
				return cd != null && cd.length() > 5;
			}
			// Needs at least four characters; for example, Ravi passes and Ram does not.
			private boolean isValidName(String nm) {
				return nm != null && nm.length() > 3;
			}
		});
		
	}
	
	
	/**
	 * message send task
	 */

	private void setFeedback(String feedback) {
		CheckInternetConnection con=new CheckInternetConnection();
		boolean internet=con.isNetworkAvailable(FeedbackActivity.this);
		if(internet==true)
		{
		
			// Name and email are read from their fields at this moment, while the feedback text
			// arrives as an argument. The constructor takes feedback before name and email.
			MyTaskReg mt = new MyTaskReg(FeedbackActivity.this, feedback,name.getText().toString(),email.getText().toString());		
		mt.execute();
		
		}
		else{
			// Without a network nothing is sent, and the feedback box, which the caller clears, is
			// not refilled here.
			Toast toast = Toast.makeText(FeedbackActivity.this, "Check internet connection",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
	public class MyTaskReg extends AsyncTask<String, Void, String> {
		private ProgressDialog dialog;
		private Activity context;
		String uname, email, feedback;

		public MyTaskReg(Activity context, String feedback, String uname,
				String email) {
			this.context = context;
			this.uname = uname;
			this.email = email;
			this.feedback = feedback;
			dialog = new ProgressDialog(context);

		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Registration.....");
			dialog.show();

		}

		@Override
		protected String doInBackground(String... params) {

			String url = Constant.WEB_SERVICES_URL
					+ "TransporterFeedbackServlet";
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(6);
			nameValuePairs.add(new BasicNameValuePair("user_name", uname));
			nameValuePairs.add(new BasicNameValuePair("email", email));
			nameValuePairs.add(new BasicNameValuePair("trfeedback", feedback));
			System.out.println("in json set transporterFeedback id" + uname);
			RequestResposeClass rr = new RequestResposeClass();
			String response = rr.sendHttpRequest(url, nameValuePairs);
			System.out.println("response is........>>" + response);

			return response;

		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			System.out.println("result.............>>" + result);
			
			// The thank-you toast is shown only when the service reports success.
			boolean sent = false;
			// Any parse failure, including a missing success key, leaves sent false and takes the
			// failure path.
			try {
				sent = new JSONObject(result).getBoolean("success");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (sent) {
				Toast.makeText(FeedbackActivity.this, "Thank you..feedback send sucessfully....",
						Toast.LENGTH_SHORT).show();
			} else {
				// Written through FeedbackActivity.this because the task's own feedback field,
				// holding the text that was sent, shadows the activity's EditText of the same
				// name.
				FeedbackActivity.this.feedback.setText(feedback);
				Toast.makeText(FeedbackActivity.this, "Sorry...! Please try again", Toast.LENGTH_SHORT).show();
			}
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

}
