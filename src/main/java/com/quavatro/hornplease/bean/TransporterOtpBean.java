/*
 * Holds the code and mobile number that ForgetPasswordOtp parses with Gson, which matches JSON
 * keys to these field names.
 */
package com.quavatro.hornplease.bean;

public class TransporterOtpBean {
private String otpnu;
private String mobileno;

public String getMobileno() {
	return mobileno;
}

public void setMobileno(String mobileno) {
	this.mobileno = mobileno;
}

public String getOtpnu() {
	return otpnu;
}

public void setOtpnu(String otpnu) {
	this.otpnu = otpnu;
}
}
