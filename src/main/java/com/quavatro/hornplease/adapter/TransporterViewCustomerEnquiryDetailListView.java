/*
 * A list adapter that shows customer enquiries, one row per index of three parallel arrays holding
 * name, mobile number and pickup location. Rows are reused through a ViewHolder kept as the view's
 * tag, and the row count comes from the name array alone.
 */
package com.quavatro.hornplease.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavatro.hornplease.R;

public class TransporterViewCustomerEnquiryDetailListView extends BaseAdapter {
	Activity context;
	String[] name;
	String[] mobilenumber;
	String[] pickiplocation;
	String [] droplocation;

	public TransporterViewCustomerEnquiryDetailListView(Activity context,
			String[] name,
			String[] mobilenumber,
			String[] pickiplocation) {
		this.context = context;
		this.name = name;
		this.mobilenumber =mobilenumber;
		this.pickiplocation =pickiplocation;
		int i = 0;
		for(String Rname :name){
			System.out.println("\n\n\n Customer Names======>"+Rname+name[i]);
			i++;
		}

	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		ViewHolder holder;
		// A fresh row is inflated and its three text views cached in a new holder; recycled rows
		// skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.transporterviewcustomerenquirydetail,
					null);
			holder = new ViewHolder();
			
			
			holder.custname = (TextView) convertView.findViewById(R.id.textcustname);
			holder.mobilenumbert=(TextView) convertView.findViewById(R.id.textcontact);
			holder.pickuplocation=(TextView) convertView.findViewById(R.id.textfromto);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// All three arrays are indexed by the same position, so mobilenumber and pickiplocation
		// must be at least as long as name or this throws ArrayIndexOutOfBoundsException.
		holder.custname.setText(name[position]);
		holder.mobilenumbert.setText(mobilenumber[position]);
		holder.pickuplocation.setText(pickiplocation[position]);
        
        
     System.out.println("after set name /values.."+name[position]);
     System.out.println("customet id======>"+mobilenumber[position]);
		
		 return convertView;
	}
	
	
	private class ViewHolder {
		TextView custname;
		TextView mobilenumbert;
		TextView pickuplocation;
		

	}

	@Override
	public int getCount() {
		return name.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

}
