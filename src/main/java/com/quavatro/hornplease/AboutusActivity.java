/*
 * Shows a static about page: onCreate styles the action bar, then joins six fixed paragraphs held
 * in string fields into one text view. It uses no input, network or saved state, and the text is
 * set once per creation.
 */
package com.quavatro.hornplease;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TextView;

import com.quavatro.hornplease.Constant.Constant;

public class AboutusActivity extends Activity {
	
	

	/**
	 * The single text view that receives every paragraph; it is looked up and filled only in
	 * onCreate.
	 */
	TextView aboutus;
	/**
	 * This is the first paragraph. Adjacent literals are joined exactly as written, so any space a
	 * reader sees between words must sit inside the quotes.
	 */
	String one =  "LoadLink.example being a unique cooperative gateway, goals in " +
			"connecting goods andautomobile owners for commercial, operative " +
			"and timely engagement of transport of goods. We agreement a " +
			"solution for both the Automobile owners and goods owners " +
			"(Customers) to post their supplies/goods free of charge and " +
			"Loadlink.example is the only one and single platform available " +
			"on date that offer choice to customers (goods owner)" +
			"for placing your own quotes (expected charge/prizes) for your " +
			"goods transport.";
	
		
String two ="We are a young and enthusiastic company. Nothing " +
		"motivates us more than using technology to bring the " +
		"competence and customer experience to the transportation/rental industry\u00a0" +
		"that you expect. LoadLink.example is the online gateway of" +
		"Example Energy Corp., India based concept Energy Company. We are " +
		"focused on low-carbon energy technologies and concepts.";
	
String three =  "We are not owned by a utility or tied to a manufacturer, so we are able to work " +
		"innovatively to create new projects/ concept towards green energy. This flexible approach has " +
		"been at the heart of our success because we can tailor concept to energy" +
		"needs and explore low carbon technologies/ ideas. We believe our independence " +
		"gives us a distinct advantage."; 

String four = "LoadLink.example website and android mobile application helps in providing vast" +
		"material/goods and Automobile information in real-time, which saves both time and" +
		"money. The easy online search options helps users (Customers) retrieve the " +
		"available automobile (tempo/truck/pickups) around you and freight (available empty space in vehicle) " +
		"information. The HornPlease also ensure that automobile (tempo/truck/pickups) owners save money spent " +
		"of wait-time at Transport offices or void trips. Automobile" +
		"owners can get real time information about available customer around " +
		"them and contact them using our mobile and website. " +
		"Also our GPS support ensures about exact location of goods and " +
		"available automobile. " +
		"Customers are encouraged to put there practical quotes and rate based on service provided. " +
		"Based on the quotes and ratings, customers can choose their preferred transport vehicle." +
		" A good rated automobile with low cost always on the top of the search results.";

String five = "Why Loadlink.example? Well, it all starts with the environmental and " +
		"monetary costs oftransportation. Close to 30% of the greenhouse " +
		"gases released in the world come from transportation. Each one kg " +
		"of diesel burned in an average automobile engine blows 3.2 kg of CO2" +
		"\u00a0out the exhaust and directly into Earth’s atmosphere. With a fuel " +
		"tank size of 70 to 500 litres, that’s 224 kg to  1600 kg of CO2" +
		"\u00a0you’ve releasing every time your fuel gauge hits empty. " +
		"The lesser diesel we burn, the better it is for our atmosphere.By posting " +
		"requirements of goods transportation by customer and posting available vehicles " +
		"by automobile owner on hornplease, we are making sure about on time " +
		"availability of customer (goods) and automobile vendor. This " +
		"helps in unnecessary void trips for automobile owner and for goods owner a " +
		"pointless new automobile booking, which results in efficient usage of available " +
		"transport system and avoid carbon emission with new bookings and void trips";

String six = "Getting it done" +
		"In this decade, Automobile ownership (Tempo/truck/mini vans) is increased and vehicle" +
		"occupancy is decreased. People are making more trips in their vehicles for good transport " +
		"and go back and forth farther empty.  According our survey, 60% of drivers who go back " +
		"and forth farther empty alone in their automobile each day" +
		" say they’re interested in the idea of loadlink.example " +
		"and that’s promising.";
@SuppressLint("NewApi")
@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the t__contactus layout, so that layout must contain a view with id textView2 or
		// findViewById below returns null.
		setContentView(R.layout.t__contactus);
		// getActionBar() returns null when the activity theme has no action bar, so these three
		// calls need a theme that provides one; @SuppressLint above only silences the lint
		// API-level warning.
		getActionBar().setIcon(R.drawable.logofinal);
		getActionBar().setTitle("About Horn Please");
		// Color.parseColor throws IllegalArgumentException if the shared colour constant is not a
		// form it recognises, such as #RRGGBB.
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Constant.ACTION_BAR_COLOR)));
		aboutus = (TextView)findViewById(R.id.textView2);
		// Two blank lines separate the paragraphs. Most separators end in a space, so those
		// paragraphs start indented by one character: one + "\n\n\n " + two puts " We are" at the
		// start of the second block. The separator before four has no space.
		aboutus.setText(one+ "\n\n\n "+two+"\n\n\n "+three+"\n\n\n"+four+"\n \n\n"+five+"\n\n\n "+six+"\n ");
		
	}

}
