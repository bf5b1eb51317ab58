/*
 * A plain data holder for one enquiry's id, approximate weight, height and width, and the nature
 * of the goods, with a getter and setter per field and no checks; the int fields read 0 until set.
 */
package com.quavatro.hornplease.bean;

public class CustomerFullenquiryDetailBean {
   private int id;
   private int appxweight;
   private int appxheight;
   private int appxwidth;
   private String natureofgood;

public int getId() {
	return id;
}
public void setId(int id) {
	this.id = id;
}
public int getAppxweight() {
	return appxweight;
}
public void setAppxweight(int appxweight) {
	this.appxweight = appxweight;
}
public int getAppxheight() {
	return appxheight;
}
public void setAppxheight(int appxheight) {
	this.appxheight = appxheight;
}
public int getAppxwidth() {
	return appxwidth;
}
public void setAppxwidth(int appxwidth) {
	this.appxwidth = appxwidth;
}
public String getNatureofgood() {
	return natureofgood;
}
public void setNatureofgood(String natureofgood) {
	this.natureofgood = natureofgood;
}
}
