/*
 * A list adapter that shows one row per transporter, taking the name, address and contact number
 * at the same index from three parallel arrays. getView reuses rows through a ViewHolder stored as
 * the view's tag. It slides each row in from below or from above, depending on whether the
 * position grew since the last row bound, which is kept in mLastPosition.
 */
package com.quavatro.hornplease.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavatro.hornplease.R;

@SuppressWarnings("unused")
public class DisplayTransporterlistviewAdapter extends BaseAdapter {
	Activity context;
	 /**
	  * The three arrays are read at the same position and getCount uses this array's length, so
	  * the other two must be at least as long.
	  */
	 String [] transporteName;
	 String[]transadress;
     String[]contactNumber;
	
	/**
	 * Position of the last row bound; getView compares it with the next position to pick the slide
	 * direction.
	 */
	private int mLastPosition;

     
	public DisplayTransporterlistviewAdapter(Activity context, 
			String[]transporteName, 
			String[]transadress,
			String[]contactNumber) {
        this.context = context;
        this.transporteName =transporteName;
       this.transadress = transadress;
       this.contactNumber=contactNumber;
        for(String Rname :transporteName){
        	System.out.println("\n\n\n Route Names======>"+Rname);
        }
       
   }

	@SuppressWarnings("unused")
	private class ViewHolder {
		TextView id;
		TextView adress;
		TextView contact;
		TextView trname;
		ImageView call;
		ImageView sms;

	}

	public int getCount() {
		return transporteName.length;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	
	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		System.out.println("before layoutInfleter................");
		LayoutInflater inflater = context.getLayoutInflater();
		System.out.println("after layoutInfleter................");
		ViewHolder holder;
		// Child views are inflated and looked up only for a new row; a recycled row already
		// carries its holder as its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.transporter_list_view_adapter,
					null);
			holder = new ViewHolder();
			
			
			holder.adress = (TextView) convertView.findViewById(R.id.textadress);
			holder.trname=(TextView) convertView.findViewById(R.id.texttransportername);
			holder.contact=(TextView) convertView.findViewById(R.id.textcontact);
			holder.call=(ImageView) convertView.findViewById(R.id.imageViewcall);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.adress.setText(transadress[position]);
         holder.contact.setText(contactNumber[position]);
         holder.trname.setText(transporteName[position]);
         // Example: binding row 5 after row 4 starts it 500 pixels below and animates it to 0 over
         // 300 ms, while row 3 after row 4 starts 500 pixels above; an equal position also slides
         // up from below.
         convertView.setTranslationY(mLastPosition <= position ? 500 : -500);
 		convertView.animate().setInterpolator(new DecelerateInterpolator(1.0f)).translationY(0).setDuration(300).setListener(null);
 		mLastPosition = position;
        
        
     System.out.println("after set name /values.."+transporteName[position]);
		
		 return convertView;
	}

}
