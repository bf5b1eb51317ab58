package com.quavatro.hornplease;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

/**
 * Splash screen that routes to Login or HomeMainActivity after a fixed delay.
 */
public class Welcome extends Activity {
	/**
	 * Delay in milliseconds, so 5000 holds the splash for five seconds.
	 */
	private static int SPLASH_TIME_OUT = 5000;
	ImageView image;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		getActionBar().hide();
		getActionBar().setIcon(R.drawable.logofinal);
		image = (ImageView)findViewById(R.id.imageView1);
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(this);
		// get Share prefences data
		final String mno = sharedPref.getString("loginMobileNumber", "");
		System.out.println(" mobile number at home page through share prefrences=>"
						+ mno);
		// Runs on the main thread after the delay. An empty stored number means no login was
		// saved, so Login opens; any other value goes straight home. Either way this activity
		// finishes, so Back doesn't return to the splash.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// This method will be executed once the timer is over
				// Start login if no number is stored, otherwise the main activity
				if(mno.equals("")){
				Intent i = new Intent(Welcome.this, Login.class);
				startActivity(i);
				// close this activity
				finish();	
				}else{
					Intent i = new Intent(Welcome.this, HomeMainActivity.class);
					startActivity(i);
					// close this activity
					finish();
				}
			}
		}, SPLASH_TIME_OUT);
		
	}
	
	//if we implement animation then we can use zoom 
	public void zoom()
	{
	  Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoom);
	  image.startAnimation(animation1);
	}
	

}
