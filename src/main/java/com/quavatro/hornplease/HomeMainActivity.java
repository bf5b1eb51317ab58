/*
 * Sets up the home screen's layout and gives its action bar the logo, a fixed title and the colour
 * from Constant. It also maps each of the four entries of its options menu to the screen that
 * entry starts. Any other item goes to the framework's default handling.
 */
package com.quavatro.hornplease;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.quavatro.hornplease.Constant.Constant;

/**
 * Home screen: hosts the transport search (FindTransport) and opens the other screens from its
 * menu.
 */
public class HomeMainActivity extends FragmentActivity {

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_main);
		getActionBar().setIcon(R.drawable.logofinal);
		getActionBar().setTitle("Find Transport");
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor(Constant.ACTION_BAR_COLOR)));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Fills the menu from the home menu resource; returning true lets the menu be shown.
		getMenuInflater().inflate(R.menu.home, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each handled entry starts its screen and returns true, so the item is not passed on to
		// further handlers.
		switch (item.getItemId()) {
		case R.id.actioncustomerlist:
			startActivity(new Intent(this, CustomerListActivity.class));
			return true;
		case R.id.actionuserprofile:
			startActivity(new Intent(this, UserProfile.class));
			return true;
		case R.id.actionfeedback:
			startActivity(new Intent(this, FeedbackActivity.class));
			return true;
		case R.id.actionaboutus:
			startActivity(new Intent(this, AboutusActivity.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
