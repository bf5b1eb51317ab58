/*
 * Holds one transporter list entry, with name, address and contact number as strings, each exposed
 * only through a getter.
 */
package com.quavatro.hornplease.bean;

public class TranspoterListBean {
private String transporterName;
private String transporterAdress;
private String transporterContact;

public String getTransporterName() {
	return transporterName;
}

public String getTransporterAdress() {
	return transporterAdress;
}

public String getTransporterContact() {
	return transporterContact;
}
}
