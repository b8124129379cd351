/*
 * Holds a clerk's id, code and name as strings; code and name can be read back, while id can only
 * be set through this class.
 */
package com.mivonia.business.zt.db.entity;

/**
 * A clerk as the server sends it and TAB_CLERK keeps it.
 */
public class Clerk {
	private String id;
	private String clerkCode;
	private String clerkName;

	public void setId(String id) {
		this.id = id;
	}

	public String getClerkCode() {
		return clerkCode;
	}

	public void setClerkCode(String clerkCode) {
		this.clerkCode = clerkCode;
	}

	public String getClerkName() {
		return clerkName;
	}

	public void setClerkName(String clerkName) {
		this.clerkName = clerkName;
	}
}
