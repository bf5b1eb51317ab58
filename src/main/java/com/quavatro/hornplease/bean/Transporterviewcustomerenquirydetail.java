/*
 * Holds one customer enquiry as strings: customer name and phone, pickup and drop places, type of
 * goods, date, load type and weight. With no setters or constructor, each field stays null unless
 * it is written directly.
 */
package com.quavatro.hornplease.bean;

public class Transporterviewcustomerenquirydetail {
private String custName;
private String phoneNumber;
private String pickuplocation;
private String droplocation;
private String typeofgood;
private String date;
private String loadtype;
private String weight;

public String getCustName() {
	return custName;
}

public String getPhoneNumber() {
	return phoneNumber;
}

public String getPickuplocation() {
	return pickuplocation;
}

public String getDroplocation() {
	return droplocation;
}

public String getTypeofgood() {
	return typeofgood;
}

public String getDate() {
	return date;
}

public String getLoadtype() {
	return loadtype;
}

public String getWeight() {
	return weight;
}
}
