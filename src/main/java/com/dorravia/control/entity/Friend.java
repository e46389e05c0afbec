package com.dorravia.control.entity;

import java.io.Serializable;

/**
 * A saved device of the logged-in user: its name, SMS number and command password.
 */
public class Friend implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String username;
	private String name;
	private String phone;
	private String password;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
