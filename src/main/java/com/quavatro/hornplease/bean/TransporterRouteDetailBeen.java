/*
 * A plain data holder for a route: its id, its from, to and via cities, and a single city, each
 * with a getter and setter. FromCity and Tocity are assigned without this. because the setter
 * parameters differ from them in case.
 */
package com.quavatro.hornplease.bean;

public class TransporterRouteDetailBeen {
	
	private String FromCity;
	private String Tocity;
	private String viacity;
	private String city;
	
	private int routid;

public int getRoutid() {
		return routid;
	}

	public void setRoutid(int routid) {
		this.routid = routid;
	}

public String getCity() {
	return city;
}

public void setCity(String city) {
	this.city = city;
}

public String getFromCity() {
	return FromCity;
}

public void setFromCity(String fromCity) {
	FromCity = fromCity;
}

public String getTocity() {
	return Tocity;
}

public void setTocity(String tocity) {
	Tocity = tocity;
}

public String getViacity() {
	return viacity;
}

public void setViacity(String viacity) {
	this.viacity = viacity;
}

}
