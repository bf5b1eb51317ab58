/*
 * A plain data holder for one trip: its id, route text, vehicle name and travel date, plus the
 * same route id and city fields as TransporterRouteDetailBeen. Getters and setters copy values
 * without checks; the ints read 0 and the strings null until set.
 */
package com.quavatro.hornplease.bean;

public class TransporterTravlingDetailBean {

private	int id;
private String route;
private String vehicalName;
/**
 * The date is kept as text, so any format check or parsing is left to the callers.
 */
private String travlingdate;
private int routid;
private String FromCity;
private String Tocity;
private String city;
private String viacity;


public int getId() {
	return id;
}
public void setId(int id) {
	this.id = id;
}
public String getTravlingdate() {
	return travlingdate;
}
public void setTravlingdate(String travlingdate) {
	this.travlingdate = travlingdate;
}
public String getRoute() {
	return route;
}
public void setRoute(String route) {
	this.route = route;
}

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
public String getVehicalName() {
	return vehicalName;
}
public void setVehicalName(String vehicalName) {
	this.vehicalName = vehicalName;
}
}
