/*
 * Holds one transporter's profile as strings: mobile and alternet numbers, user and company name,
 * email, address and findFrom. Only getters exist, so each field stays null unless it is written
 * directly.
 */
package com.quavatro.hornplease.bean;

public class TransporterprofileDetailBean {
private String mobileNumber;
private String userName;
private String emailid;
private String companyName;
private String alternetMobileNumber;
private String findFrom;
private String adress;

public String getMobileNumber() {
	return mobileNumber;
}

public String getUserName() {
	return userName;
}

public String getEmailid() {
	return emailid;
}

public String getCompanyName() {
	return companyName;
}

public String getAlternetMobileNumber() {
	return alternetMobileNumber;
}

public String getFindFrom() {
	return findFrom;
}

public String getAdress() {
	return adress;
}
}
