/*
 * Plain data holder pairing a username and password with the time of login.
 */
package com.dorravia.control.entity;

import java.sql.Timestamp;

public class LoginUser {
	public String username;
	public String password;
	public Timestamp loginTime;
}
