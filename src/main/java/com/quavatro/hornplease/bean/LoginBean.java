/*
 * Holds one user's login record: mobile number, password, user type, name and status. No setters
 * or constructor exist, so each field stays null unless it is written directly.
 */
package com.quavatro.hornplease.bean;

public class LoginBean {
private String mobilenumber;
private String password;
private String userType;
private String user_name;
private String status;

public String getMobilenumber() {
	return mobilenumber;
}

public String getPassword() {
	return password;
}

public String getUserType() {
	return userType;
}

public String getUser_name() {
	return user_name;
}

public String getStatus() {
	return status;
}
}
