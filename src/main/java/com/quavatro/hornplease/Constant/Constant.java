/*
 * Holds app-wide static values; otp starts empty and ForgetPasswordOtp waits for it to be set
 * before showing it.
 */
package com.quavatro.hornplease.Constant;

public class Constant {
	
	public static String WEB_SERVICES_URL = "https://transport-service.example/SparkTransportationWebServicess/";
	public static String MAPS_API_URL = "https://maps.googleapis.com/maps/api/";
	public static String ACTION_BAR_COLOR = "#19B9E7";
	public static String otp="";
	 public static String TRANSPORTER_MOBILE_NUMBER=null;
}
